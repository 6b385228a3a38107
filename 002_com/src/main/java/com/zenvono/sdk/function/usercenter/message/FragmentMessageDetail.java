/*
 * Shows a single message's HTML content in a WebView under its title. The message arrives as a
 * Serializable argument and is read in onCreate, which sets up the page only when the message and
 * its content are both present. initWeb attaches clients that drive the top progress bar. They
 * also reload the HTML with a fresh history when back navigation returns to the blank page the
 * content was first loaded on.
 */
package com.zenvono.sdk.function.usercenter.message;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.lib.utils.PhoneUtil;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BFragment;
import com.zenvono.sdk.entity.close.ZenvonoMessage;

/**
 * FragmentMessageDetail
 */
public class FragmentMessageDetail extends BFragment {
    private ZenvonoMessage zenvonoMessage;
    private ProgressBar mPB;
    private WebView mWebView;

    public TextView mTvContentTitle;
    /**
     * loadDataWithBaseURL with a null base URL reports about:blank as the page URL, so
     * onPageFinished compares against this to find the content page.
     */
    public static final String HTML_TAG = "about:blank";
    /**
     * Keeps the HTML so it can be reloaded when navigation returns to the content page.
     */
    private String mHtml;
    /**
     * Set just before that reload, so the finish of the reload clears history instead of
     * triggering another reload.
     */
    private boolean mClearHistoryOnFinish;

    public static FragmentMessageDetail newInstance(ZenvonoMessage zenvonoMessage) {
        FragmentMessageDetail fragment = new FragmentMessageDetail();
        Bundle args = new Bundle();
        args.putSerializable("ZenvonoMessage", zenvonoMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_message_detail;
    }

    private static final String INTERFACE_NAME = "sdk";
    /**
     * Appended to the default user agent, followed by the app version, e.g. "<default
     * UA>/zenvono_mobile_android_sdk" then the version.
     */
    public static final String USER_AGENT = "/zenvono_mobile_android_sdk";

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate() {
        // The key matches the one newInstance uses; without these arguments getArguments returns
        // null here.
        zenvonoMessage = (ZenvonoMessage) getArguments().getSerializable("ZenvonoMessage");

        View view = getView();
        if (view != null && zenvonoMessage != null) {
            mHtml = zenvonoMessage.content;
            if (!TextUtils.isEmpty(mHtml)) {
                mPB = (ProgressBar) view.findViewById(R.id.progressBar_top);
                mWebView = (WebView) view.findViewById(R.id.webView);
                mTvContentTitle = (TextView)view.findViewById(R.id.tv_content_title);
                mTvContentTitle.setText(zenvonoMessage.title);
                //webview settings
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setBlockNetworkImage(false);
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                mWebView.getSettings().setLoadWithOverviewMode(true);
                mWebView.getSettings().setDomStorageEnabled(true);

                String originalUA = mWebView.getSettings().getUserAgentString();//获取默认ua
                mWebView.getSettings().setUserAgentString(originalUA + USER_AGENT + PhoneUtil.app_version);//设置默认+自定义ua
                if (Build.VERSION.SDK_INT >= 21) {
                    // Mixed-content mode exists from API 21, hence the version check.
                    mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }

                // Runs after the settings above, so its no-cache mode replaces LOAD_DEFAULT, and
                // it attaches the clients before the first load.
                initWeb();
                //此处当做html的写法
                mWebView.loadDataWithBaseURL(null, mHtml, "text/html", "utf-8", null);
            }
        }
    }

    /**
     * init web setting and data
     */
    private void initWeb() {
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the bar at 100 and otherwise shows it again and updates it, so a new page
                // load brings it back.
                if (100 == newProgress) {
                    mPB.setVisibility(View.GONE);
                } else {
                    if (mPB.getVisibility() == View.GONE)
                        mPB.setVisibility(View.VISIBLE);
                    mPB.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Shows the alert text as a toast; returning false leaves the WebView's default
                // alert handling in place.
                ToastUtil.toastShort(getActivity(), message);
                return false;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link loading inside this WebView.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mPB.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the bar half a second after the page finishes, on a Handler bound to the
                // calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPB.setVisibility(View.GONE);
                    }
                }, 500);
                WebBackForwardList backForwardList = mWebView.copyBackForwardList();
                int size = backForwardList.getSize();
                // back on the blank page: reload the html content with a fresh history
                if (mClearHistoryOnFinish) {
                    mClearHistoryOnFinish = false;
                    mWebView.clearHistory();
                } else if (mWebView.getUrl().equals(HTML_TAG) && size > 1 && !TextUtils.isEmpty(mHtml)) {
                    // Clearing once this reload finishes keeps back navigation from reaching the
                    // pages before it.
                    mClearHistoryOnFinish = true;
                    mWebView.loadDataWithBaseURL(null, mHtml, "text/html", "utf-8", null);
                }
            }
        });
    }

}
