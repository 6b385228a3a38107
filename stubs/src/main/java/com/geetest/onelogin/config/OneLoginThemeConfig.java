/*
 * Stand-in for the carrier one-click login SDK (GeeTest OneLogin): the look of the auth page
 * (dialog size, status and nav bar, logo, number, login button, privacy check box and clauses).
 * Sizes are dp, text sizes sp, colours ARGB ints, images drawable names.
 */
package com.geetest.onelogin.config;

/**
 * Each Builder setter copies its arguments, one group of the page's look at a time, into the
 * private fields of the single config object the builder creates with itself, and returns the
 * builder so calls chain; any group never set keeps Java's defaults (0, false or null), and build
 * hands back that same object rather than a copy.
 */
public class OneLoginThemeConfig {

    // 弹窗模式
    private boolean dialogTheme;
    private int dialogWidth, dialogHeight, dialogOffsetX, dialogOffsetY;
    private boolean dialogBottom, webViewDialogTheme;
    // 状态栏
    private int statusBarColor, navigationBarColor;
    private boolean statusBarDarkMode;
    // 导航栏
    private int navColor, navHeight;
    private boolean navHidden, navReturnHidden;
    private String navText, privacyNavText;
    private int navTextColor, navTextSize, privacyNavTextColor, privacyNavTextSize;
    private boolean navTextBold;
    private String navReturnImg;
    private int navReturnWidth, navReturnHeight, navReturnOffsetX;
    private boolean navReturnImgHidden;
    // Logo
    private String logoImg;
    private int logoWidth, logoHeight, logoOffsetY, logoOffsetYBottom, logoOffsetX;
    private boolean logoHidden;
    // 号码栏
    private int numberColor, numberSize, numberOffsetY, numberOffsetYBottom, numberOffsetX;
    // 一键登录按钮
    private String loginButtonImg, loginButtonText, loadingImg;
    private int loginButtonWidth, loginButtonHeight, loginButtonOffsetY, loginButtonOffsetYBottom,
            loginButtonOffsetX, loginButtonTextColor, loginButtonTextSize;
    private int loadingWidth, loadingHeight, loadingOffsetRight;
    // 隐私条款
    private String uncheckedImg, checkedImg;
    private boolean privacyCheckBoxHidden;
    private int privacyCheckBoxWidth, privacyCheckBoxHeight;
    private int privacyBaseColor, privacyClauseColor, privacyTextSize;
    private String clauseName1, clauseUrl1, clauseName2, clauseUrl2, clauseName3, clauseUrl3;
    private int privacyWidth, privacyOffsetY, privacyOffsetYBottom, privacyOffsetX;
    private boolean privacyCenter;

    private OneLoginThemeConfig() {
    }

    public static class Builder {

        private final OneLoginThemeConfig config = new OneLoginThemeConfig();

        public Builder setDialogTheme(boolean dialogTheme, int width, int height, int offsetX, int offsetY,
                                      boolean bottom, boolean webViewDialogTheme) {
            config.dialogTheme = dialogTheme;
            config.dialogWidth = width;
            config.dialogHeight = height;
            config.dialogOffsetX = offsetX;
            config.dialogOffsetY = offsetY;
            config.dialogBottom = bottom;
            config.webViewDialogTheme = webViewDialogTheme;
            return this;
        }

        public Builder setStatusBar(int statusBarColor, int navigationBarColor, boolean darkMode) {
            config.statusBarColor = statusBarColor;
            config.navigationBarColor = navigationBarColor;
            config.statusBarDarkMode = darkMode;
            return this;
        }

        public Builder setAuthNavLayout(int navColor, int navHeight, boolean navHidden, boolean navReturnHidden) {
            config.navColor = navColor;
            config.navHeight = navHeight;
            config.navHidden = navHidden;
            config.navReturnHidden = navReturnHidden;
            return this;
        }

        /**
         * Title of the auth page's nav bar, then the title of the privacy page opened from it.
         */
        public Builder setAuthNavTextView(String navText, int navTextColor, int navTextSize, boolean navTextBold,
                                          String privacyNavText, int privacyNavTextColor, int privacyNavTextSize) {
            config.navText = navText;
            config.navTextColor = navTextColor;
            config.navTextSize = navTextSize;
            config.navTextBold = navTextBold;
            config.privacyNavText = privacyNavText;
            config.privacyNavTextColor = privacyNavTextColor;
            config.privacyNavTextSize = privacyNavTextSize;
            return this;
        }

        public Builder setAuthNavReturnImgView(String img, int width, int height, boolean hidden, int offsetX) {
            config.navReturnImg = img;
            config.navReturnWidth = width;
            config.navReturnHeight = height;
            config.navReturnImgHidden = hidden;
            config.navReturnOffsetX = offsetX;
            return this;
        }

        /**
         * offsetY is measured from the nav bar's bottom, offsetYBottom from the page's bottom.
         */
        public Builder setLogoImgView(String img, int width, int height, boolean hidden,
                                      int offsetY, int offsetYBottom, int offsetX) {
            config.logoImg = img;
            config.logoWidth = width;
            config.logoHeight = height;
            config.logoHidden = hidden;
            config.logoOffsetY = offsetY;
            config.logoOffsetYBottom = offsetYBottom;
            config.logoOffsetX = offsetX;
            return this;
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetYBottom, int offsetX) {
            config.numberColor = color;
            config.numberSize = size;
            config.numberOffsetY = offsetY;
            config.numberOffsetYBottom = offsetYBottom;
            config.numberOffsetX = offsetX;
            return this;
        }

        public Builder setLogBtnLayout(String img, int width, int height, int offsetY, int offsetYBottom, int offsetX) {
            config.loginButtonImg = img;
            config.loginButtonWidth = width;
            config.loginButtonHeight = height;
            config.loginButtonOffsetY = offsetY;
            config.loginButtonOffsetYBottom = offsetYBottom;
            config.loginButtonOffsetX = offsetX;
            return this;
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            config.loginButtonText = text;
            config.loginButtonTextColor = color;
            config.loginButtonTextSize = size;
            return this;
        }

        public Builder setLogBtnLoadingView(String img, int width, int height, int offsetRight) {
            config.loadingImg = img;
            config.loadingWidth = width;
            config.loadingHeight = height;
            config.loadingOffsetRight = offsetRight;
            return this;
        }

        public Builder setPrivacyCheckBox(String uncheckedImg, String checkedImg, boolean hidden, int width, int height) {
            config.uncheckedImg = uncheckedImg;
            config.checkedImg = checkedImg;
            config.privacyCheckBoxHidden = hidden;
            config.privacyCheckBoxWidth = width;
            config.privacyCheckBoxHeight = height;
            return this;
        }

        public Builder setPrivacyClauseView(int baseColor, int clauseColor, int textSize) {
            config.privacyBaseColor = baseColor;
            config.privacyClauseColor = clauseColor;
            config.privacyTextSize = textSize;
            return this;
        }

        /**
         * Up to three clauses, each a name and its URL; a null name leaves the clause out.
         */
        public Builder setPrivacyClauseText(String name1, String url1, String name2, String url2,
                                            String name3, String url3) {
            config.clauseName1 = name1;
            config.clauseUrl1 = url1;
            config.clauseName2 = name2;
            config.clauseUrl2 = url2;
            config.clauseName3 = name3;
            config.clauseUrl3 = url3;
            return this;
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetYBottom, int offsetX, boolean center) {
            config.privacyWidth = width;
            config.privacyOffsetY = offsetY;
            config.privacyOffsetYBottom = offsetYBottom;
            config.privacyOffsetX = offsetX;
            config.privacyCenter = center;
            return this;
        }

        public OneLoginThemeConfig build() {
            return config;
        }
    }
}
