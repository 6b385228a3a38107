/*
 * Confirmation step shown after the privacy terms are declined: it loads a cancel-guide page into
 * an embedded WebView and offers two buttons. Cancel closes every activity in the task and then
 * kills the process. Confirm only dismisses this dialog, leaving whatever opened it on screen.
 * Links tapped inside the page open in a separate web screen through RouteManager instead of
 * navigating the embedded view.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.manager.RouteManager;
import com.ixrorix.sdk.core.FusionHelper;

import java.util.Locale;

public class UserPrivacyCancelDialog extends BDialog {

    private WebView mWebView;

    public UserPrivacyCancelDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected String getDialogDesc() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_user_registertion_cancel, null);
        setContentView(viewGroup);
        AppUtils.dialogWindow(mActivity, this, 320);

        TextView btnCancel = findViewById(R.id.btn_cancle);
        Button btnConfirm = findViewById(R.id.btn_confirm);

        btnCancel.setOnClickListener(v -> {
            // 退出应用
            mActivity.finishAffinity();
            // finishAffinity only finishes the activities; killing the process by its own pid also
            // ends the app itself.
            android.os.Process.killProcess(android.os.Process.myPid());
        });
        btnConfirm.setOnClickListener(v -> {
            dismiss();
        });


        mWebView = findViewById(R.id.webView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                RouteManager.startActivityWeb(mActivity, view.getTitle(), url);
                // Returning true stops the WebView from loading the link itself after the route
                // call.
                return true;
            }
        });

        // The path carries the pid as a string and the cid as an integer. For pid "abc" and cid 7
        // it ends in "support/guide_cancel.abc.7". Locale.ROOT keeps the digits in plain ASCII
        // whatever the device language.
        String privacy_url = "https://sdk.example/" + String.format(
                Locale.ROOT,
                "support/guide_cancel.%1$s.%2$d",
                FusionHelper.get().getFusion().getPid(),
                ZenvoNoGame.getInstance().getParameter().getCid()
        );

        mWebView.loadUrl(privacy_url);
    }

}
