/*
 * Shows a first-run terms dialog whose WebView loads a guide page, with a URL built from the
 * fusion pid and the SDK parameter cid. Links tapped in the page open in a separate web activity.
 * Cancel kills the process, and confirm only notifies the FirstIn listener. That listener must be
 * set through setFirstIn before the user confirms.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.manager.RouteManager;
import com.ixrorix.sdk.core.FusionHelper;

import java.util.Locale;

/**
 * The dialog never dismisses itself, so closing it after confirmation is left to the FirstIn
 * listener.
 */
public class FirstRegistrationDialog extends BDialog {
    public FirstIn firstIn;
    private WebView mWebView;
    private Activity activity;
    private String privacyUrl;
    private String protocolUrl;

    public FirstRegistrationDialog(Activity activity, String privacyUrl, String protocolUrl) {
        super(activity);
        this.activity = activity;
        this.privacyUrl = privacyUrl;
        this.protocolUrl = protocolUrl;
    }

    @Override
    protected String getDialogDesc() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_user_registertion, null);
        setContentView(viewGroup);

        AppUtils.dialogWindow(mActivity, this, 320);

        Button btnCancel = (Button) findViewById(R.id.btn_cancle);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);

        // Declining the terms terminates the app
        btnCancel.setOnClickListener(v -> android.os.Process.killProcess(android.os.Process.myPid()));
        btnConfirm.setOnClickListener(v -> {
            // With no listener set, a confirm tap does nothing and the dialog stays open.
            if (null != firstIn) {
                firstIn.onInGame();
            }
        });

        mWebView = (WebView) findViewById(R.id.webView);

        // Links inside the guide page open in a separate web activity
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                RouteManager.startActivityWeb(mActivity, view.getTitle(), url);
                // Returning true stops the WebView from loading the link itself, so the guide page
                // stays on screen.
                return true;
            }
        });

        // Locale.ROOT keeps the cid digits ASCII whatever the device locale. For example, pid
        // "abc" and cid 7 give the path support/guide.abc.7.
        String privacy_url = "https://game-sdk.example/" + String.format(Locale.ROOT, "support/guide.%1$s.%2$d",
                FusionHelper.get().getFusion().getPid(), Integer.valueOf(ZenvoNoGame.getInstance().getParameter().getCid()));
        mWebView.loadUrl(privacy_url);
    }

    public void setFirstIn(FirstIn firstIn) {
        this.firstIn = firstIn;
    }

    public interface FirstIn {
        void onInGame();
    }
}
