/*
 * Shows a web page inside the SDK in a WebView, set up from arguments that carry a URL, an
 * optional referer, an optional recharge bean and a single-page flag, and exposes a JavaScript
 * bridge to the page. The WebViewClient records each page start in pageUrl and hands each
 * navigation to SchemeManager. The WebChromeClient sends upload requests to an image picker; the
 * picked image comes back through onActivityResult, is saved to a cache file, and that file's Uri
 * goes to the pending upload callback. The bridge gives out the token and role only while pageUrl
 * has the same scheme and authority as the opening URL. payResult and exit close the page through
 * finish, and a back press walks the page history unless the single-page flag is set.
 */
package com.zenvono.sdk.function.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.FileUtil;
import com.zenvono.lib.utils.PhoneUtil;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BFragment;
import com.zenvono.sdk.entity.BusBeans;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.manager.SchemeManager;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.manager.FileManager;
import com.zenvono.sdk.support.db.dao.UserDao;
import com.ixrorix.sdk.libx.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import real.droid.livebus.LiveBus;

public class FragmentWeb extends BFragment {

    /**
     * Appended to the WebView's default user agent, followed by the app version, in
     * updateWebViewSettings.
     */
    public static final String USER_AGENT = "/zenvono_mobile_android_sdk";
    /**
     * Argument keys shared by the newInstance factories and onCreate.
     */
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    public static final String REFERER = "REFERER";
    public static final String RECHARGE_BEAN = "RECHARGE_BEAN";
    public static final String SINGLE_H5_PAGE = "SINGLE_H5_PAGE";
    /**
     * Name under which the bridge object is exposed to page scripts, so a page calls its methods
     * as sdk.requestToken() and so on.
     */
    public static final String WINDOW_INTERFACE_NAME = "sdk";
    private WebView webview;
    /**
     * Null unless a factory passed one; payResult's success branch depends on whether it is set.
     */
    private BusBeans.RechargeBean mRechargeBean;
    /**
     * Read from the arguments in onCreate; when true, a back press skips the web history.
     */
    private boolean isSingleH5Page;
    /**
     * The page the WebView shows now, kept for the bridge, which runs off the UI thread.
     */
    private volatile String pageUrl;

    /**
     * Returns the URL the fragment was opened with, not the current page; onOpenedSite compares
     * against it. Every factory here sets the arguments this reads.
     */
    public String getUrl() {
        return getArguments().getString(FragmentWeb.URL);
    }

    /**
     * Sets only the URL, so onCreate finds no referer, a null recharge bean and a single-page flag
     * of false.
     */
    public static FragmentWeb newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(FragmentWeb.URL, url);
        FragmentWeb fragmentWeb = new FragmentWeb();
        fragmentWeb.setArguments(bundle);
        return fragmentWeb;
    }

    /**
     * Passes a null referer, so no Referer header is sent on the first load.
     */
    public static FragmentWeb newInstance(String url, BusBeans.RechargeBean bean, boolean flag) {
        return newInstance(url, null, bean, flag);
    }

    public static FragmentWeb newInstance(String url, String referer, BusBeans.RechargeBean bean, boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putString(FragmentWeb.URL, url);
        bundle.putString(FragmentWeb.REFERER, referer);
        bundle.putBoolean(SINGLE_H5_PAGE, flag);
        bundle.putSerializable(RECHARGE_BEAN, bean);
        FragmentWeb fragmentWeb = new FragmentWeb();
        fragmentWeb.setArguments(bundle);
        return fragmentWeb;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_subweb;
    }

    @Override
    protected void onCreate() {
        // Settings and the bridge are installed before loadUrl, so the first page already runs
        // with JavaScript and the sdk object.
        webview = (WebView) getView().findViewById(R.id.webview);
        updateWebViewSettings();
        webview.addJavascriptInterface(new MyJavaScript(), WINDOW_INTERFACE_NAME);
        String url = getArguments().getString(URL);
        String referer = getArguments().getString(REFERER);
        Map<String, String> webViewHead = new HashMap<>();
        // The Referer header is added only when one was supplied; it applies to this first request
        // only.
        if (referer != null) {
            webViewHead.put("Referer", referer);
        }
        // Seeds pageUrl before loading, so a bridge call that comes before the first onPageStarted
        // is checked against the opening URL.
        pageUrl = url;
        webview.loadUrl(url, webViewHead);
        mRechargeBean = (BusBeans.RechargeBean) getArguments().getSerializable(RECHARGE_BEAN);
        isSingleH5Page = getArguments().getBoolean(SINGLE_H5_PAGE, false);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns SchemeManager's answer: true means the URL was handled and the WebView
                // does not load it, and false lets the WebView load it.
                return SchemeManager.getInstance().parseScheme(getActivity(), url);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            // These openFileChooser overloads carry no @Override. All three funnel into the
            // two-argument form, which stores the single-Uri callback and opens the picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                mUploadMessage = uploadMsg;
                getPicFromLocal();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true commits to answering filePathCallback later, which
                // onActivityResult or cancelPicCallback does.
                mUploadMessageArray = filePathCallback;
                getPicFromLocal();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                Activity activity = FragmentWeb.this.getActivity();
                // The page title is forwarded only when the host activity is an ActivityWeb.
                if (activity instanceof ActivityWeb) {
                    ((ActivityWeb) activity).setTitle(title);
                }
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // Shows the alert text as a toast, but only while the activity exists and is not
                // finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ToastUtil.toastShort(getActivity(), message);
                }
                return false;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String s, String s2, String s3, JsPromptResult jsPromptResult) {
                return super.onJsPrompt(webView, s, s2, s3, jsPromptResult);
            }
        });
    }

    /**
     * Protected so a subclass can change the setup. Example user agent: the default string, then
     * /zenvono_mobile_android_sdk, then PhoneUtil.app_version. The calls guarded by SDK_INT exist
     * only from those API levels on.
     */
    protected void updateWebViewSettings() {
        WebSettings webSetting = webview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setGeolocationEnabled(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        String userAgentString = webSetting.getUserAgentString();
        webSetting.setUserAgentString(userAgentString + USER_AGENT + PhoneUtil.app_version);
    }

    /**
     * Asks for an image from external media. If no app can take the request, or anything throws,
     * the pending callbacks are answered with null so the page is not left waiting.
     */
    private void getPicFromLocal() {
        try {
            Intent innerIntent = new Intent();
            innerIntent.setAction(Intent.ACTION_PICK);
            innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            if (innerIntent.resolveActivity(getActivity().getPackageManager())
                    != null) {
                startActivityForResult(innerIntent, CODE_PHOTO_REQUEST);
            } else {
                cancelPicCallback();
            }
        } catch (Exception e) {
            cancelPicCallback();
            ToastUtil.toastShort(getActivity(), "获取图片失败");
        }
    }

    /**
     * Set by the chooser paths; cancelPicCallback clears whichever is set after answering it.
     */
    private ValueCallback<Uri> mUploadMessage;//回调图片路径
    private ValueCallback<Uri[]> mUploadMessageArray;//回调图片路径
    /**
     * Request code that ties the picker result in onActivityResult back to getPicFromLocal.
     */
    private static final int CODE_PHOTO_REQUEST = 1001;

    /**
     * A null answer tells the WebView the pick was cancelled. Clearing each field afterwards means
     * this method answers a callback at most once.
     */
    private void cancelPicCallback() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadMessageArray != null) {
            mUploadMessageArray.onReceiveValue(null);
            mUploadMessageArray = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles three outcomes: RESULT_OK with a Uri decodes and saves the image; RESULT_OK
        // without data cancels; any other result for this request code cancels. Other request
        // codes are left alone.
        if (requestCode == CODE_PHOTO_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                    if (bitmap == null) {
                        cancelPicCallback();
                        return;
                    }
                    // The file name is the current time in milliseconds plus .jpg, inside the
                    // image cache directory.
                    final String imagePaths = FileManager.getInstance().getImageCacheDir() + "/" + System.currentTimeMillis() + ".jpg";
                    FileUtil.saveFile(getActivity(), imagePaths, bitmap, new FileUtil.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            Uri _result = Uri.fromFile(new File(imagePaths));
                            Logger.info(getTag(), "result::" + _result);
                            if (mUploadMessage != null) {
                                mUploadMessage.onReceiveValue(_result);
                            } else if (mUploadMessageArray != null) {
                                mUploadMessageArray.onReceiveValue(new Uri[]{_result});
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    cancelPicCallback();
                }
            } else {
                cancelPicCallback();
            }
        } else if (requestCode == CODE_PHOTO_REQUEST) {
            cancelPicCallback();
        }
    }

    /**
     * WebView runs bridge methods on a thread of its own, not the UI thread. That is why pageUrl
     * is volatile and payResult posts its work with runOnUiThread.
     */
    private class MyJavaScript {
        /**
         * The login token and role go only to a page of the site that the SDK opened.
         */
        private boolean onOpenedSite() {
            // Compares scheme and authority only, so any path on the opening site passes. A page
            // on the same host but another port fails, because the authority includes the port.
            Uri page = Uri.parse(pageUrl);
            Uri opened = Uri.parse(getUrl());
            return TextUtils.equals(page.getScheme(), opened.getScheme()) && TextUtils.equals(page.getAuthority(), opened.getAuthority());
        }

        @JavascriptInterface
        public void exit() {
            finish();
        }

        @JavascriptInterface
        public void download(String url) {
            Activity activity = getActivity();
            if (activity != null) {
                // Opens the link outside the WebView; the call is dropped when the fragment has no
                // activity.
                AppUtils.openBrowser(activity, url);
            }
        }

        @JavascriptInterface
        public void login(String user) {

        }

        @JavascriptInterface
        public String requestToken() {
            // Returns an empty string, never null, when the page is off-site or nobody is logged
            // in.
            if (!onOpenedSite()) {
                return "";
            }
            return UserManager.getInstance().getLoginUser() == null ? "" : UserManager.getInstance().getLoginUser().getToken();
        }

        @JavascriptInterface
        public String getGameId() {
            // Not gated by onOpenedSite, so any loaded page can read the app id.
            return ZenvoNoGame.getInstance().getParameter().getAppId();
        }

        @JavascriptInterface
        public String getRole() {
            try {
                UserInfo userInfo = UserManager.getInstance().getLoginUser();
                // Builds the JSON only for the opened site with a logged-in user who has role
                // info; any other case, or any exception, returns an empty string.
                if (onOpenedSite() && userInfo != null && userInfo.getRoleInfo() != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("_token", userInfo.getToken());
                    jsonObject.put("_roleId", userInfo.getRoleInfo().role_id);
                    jsonObject.put("_roleName", userInfo.getRoleInfo().role_name);
                    jsonObject.put("_roleLevel", userInfo.getRoleInfo().role_level);
                    jsonObject.put("_roleLevelName", userInfo.getRoleInfo().role_name);
                    jsonObject.put("_zoneId", userInfo.getRoleInfo().zone_id);
                    jsonObject.put("_zoneName", userInfo.getRoleInfo().zone_name);
                    jsonObject.put("_shiftLevel", userInfo.getRoleInfo().shift_level);
                    return jsonObject.toString();
                }
            } catch (Exception e) {

            }
            return "";
        }

        @JavascriptInterface
        public void payResult(final boolean is_success, final String message, final String data) {
            final Activity activity = getActivity();
            if (!isDetached() && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (is_success) {
                                if (mRechargeBean != null) {
                                    UserInfo userInfo = UserManager.getInstance().getLoginUser();
                                    userInfo.addBalance(mRechargeBean.amount);
                                    LiveBus.get(BusBeans.RechargeBean.class).setValue(mRechargeBean);
                                } else {
                                    activity.setResult(101);
                                }
                                ToastUtil.toastShort(activity, "支付成功");
                            } else {
                                ToastUtil.toastShort(activity, "支付失败");
                                activity.setResult(102);
                            }
                        } catch (Exception e) {
                            ToastUtil.toastShort(activity, "支付失败");
                            activity.setResult(102);
                        } finally {
                            finish();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void updateUserInfo(boolean isChange, String data) {
            // Parses data as JSON and copies only the keys present onto the logged-in user, then
            // saves the user through UserDao. Malformed JSON changes nothing. A bad value partway
            // through leaves earlier setters applied in memory but not saved.
            if (isChange) {
                try {
                    UserInfo userInfo = UserManager.getInstance().getLoginUser();
                    if (userInfo == null) {
                        return;
                    }
                    JSONObject joData = new JSONObject(data);
                    if (joData.has("mobile")) userInfo.setMobile(joData.getString("mobile"));
                    if (joData.has("is_real")) userInfo.setIs_real(joData.getBoolean("is_real"));
                    if (joData.has("real_name")) userInfo.setReal_name(joData.getString("real_name"));
                    if (joData.has("card_no")) userInfo.setCard_no(joData.getString("card_no"));
                    if (joData.has("sub_nickname")) userInfo.setSub_nickname(joData.getString("sub_nickname"));
                    if (joData.has("username")) userInfo.setUsername(joData.getString("username"));
                    UserDao.getInstance(getActivity()).insertUser(userInfo);
                } catch (Exception e) {

                }
            }
        }
    }

    private void finish() {
        // Does nothing once the fragment is detached or has no activity, so a late call from the
        // posted payResult runnable has no effect.
        if (isDetached() || getActivity() == null) {
            return;
        }
        Activity activity = getActivity();
        // Inside the user center only this fragment is popped, and the activity stays open; any
        // other host activity is finished.
        if (activity instanceof ActivityUserCenter) {
            ActivityUserCenter userCenter = (ActivityUserCenter) activity;
            userCenter.popStackFragment();
        } else {
            activity.finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean intercepted = false;
        // Goes back in the web history when there is one and the single-page flag is off;
        // otherwise it returns the base class's answer.
        if (webview.canGoBack() && !isSingleH5Page) {
            webview.goBack();
        } else {
            intercepted = super.onBackPressed();
        }
        return intercepted;
    }


    /**
     * A host that shows the page's title.
     */
    public interface ITitleSetInterface {
        void setTitle(String title);
    }
}
