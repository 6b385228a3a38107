/*
 * Shows a web page in a FragmentWeb, set up entirely from intent extras: title, URL, referer,
 * single-page flag, recharge bean and fullscreen flag. Back and close buttons both go through
 * onBackPressed, which asks the fragment first and only finishes with result code 103 when it
 * agrees. When the game parameters hold a small-game bean with a URL, the header bar is hidden and
 * a loaded icon that simply finishes the activity is shown instead.
 */
package com.zenvono.sdk.function.web;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.lib.utils.ImageDownloader;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.ZenvoNoParameter;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BActivity;
import com.zenvono.sdk.entity.BusBeans;

public class ActivityWeb extends BActivity {

    public static final String KEY_TITLE = "TITLE";
    public static final String KEY_FULLSCREEN = "fullscreen";

    private FragmentWeb mFragmentWeb;
    private ImageView ivBack;
    private ImageView ivClose;
    private ImageView ivSmallGameIcon;
    private TextView tvTitle;
    private View llHeader;

    @Override protected int getLayoutResID() {
        return R.layout.activity_web;
    }

    @Override protected String getPageDesc() {
        return null;
    }

    /**
     * Views must be looked up before init, which attaches listeners and text to them.
     */
    @Override protected void onCreate() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        llHeader = findViewById(R.id.ll_header);
        // This is the small-game icon view with id iv_close, not ivClose.
        ivSmallGameIcon = (ImageView) findViewById(R.id.iv_close);
        init();
    }

    @SuppressLint("JavascriptInterface")
    private void init() {
        ivBack.setOnClickListener(v -> onBackPressed());
        ivClose.setOnClickListener(view -> onBackPressed());

        String title = getIntent().getStringExtra(KEY_TITLE);

        // Not fullscreen: pad the window so the page is shown inset from the edges
        boolean paramFullScreen = getIntent().getBooleanExtra(KEY_FULLSCREEN, true);
        if (!paramFullScreen) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            boolean byWidth = dm.widthPixels > dm.heightPixels;
            // Longer side gets a quarter, shorter a sixth: on 1920x1080 landscape this gives 480
            // left/right and 180 top/bottom; on 1080x1920 portrait 180 and 480.
            int paddingByWith = byWidth ? dm.widthPixels / 4 : dm.widthPixels / 6;
            int paddingByHeight = byWidth ? dm.heightPixels / 6 : dm.heightPixels / 4;
            getWindow().getDecorView().setPadding(paddingByWith, paddingByHeight, paddingByWith, paddingByHeight);
        }

        tvTitle.setText(title);
        String url = getIntent().getStringExtra("URL");
        String referer = getIntent().getStringExtra("REFERER");
        boolean single = getIntent().getBooleanExtra("SINGLE_H5_PAGE", false);
        BusBeans.RechargeBean rechargeBean = (BusBeans.RechargeBean) getIntent().getSerializableExtra("RECHARGE_BEAN");
        mFragmentWeb = FragmentWeb.newInstance(url, referer, rechargeBean, single);
        // mFragmentWeb is set here and must exist before any back press, because onBackPressed
        // calls it without a null check.
        getFragmentManager().beginTransaction().add(R.id.container, mFragmentWeb).show(mFragmentWeb).commit();

        ZenvoNoParameter.SmallGameBean smallGameBean = ZenvoNoGame.getInstance().getParameter().getSmallGameBean();
        //小游戏跳转H5详情直接隐藏标题栏
        if (smallGameBean != null && !TextUtils.isEmpty(smallGameBean.url)) {
            llHeader.setVisibility(View.GONE);
            ImageDownloader.get(this).loadBitmap(smallGameBean.icon, ivSmallGameIcon);
            ivSmallGameIcon.setOnClickListener(v -> finish());
        }
    }

    @Override public void onBackPressed() {
        // When the fragment returns false the press ends here and the activity stays open.
        if (mFragmentWeb.onBackPressed()) {
            // The result is set before super finishes so the caller receives 103; closing through
            // the small-game icon calls finish without setting it.
            setResult(103);
            super.onBackPressed();
        }
    }

    /**
     * Takes a String, so it adds an overload beside Activity.setTitle; the null check covers calls
     * made before onCreate has found tvTitle.
     */
    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }
}
