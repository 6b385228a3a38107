package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.entity.Notice;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.manager.SchemeManager;

public class NoticeTextDialog extends BDialog {
    private Notice mNotice;

    public NoticeTextDialog(Activity mActivity, Notice notice) {
        super(mActivity);
        mNotice = notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_notice);
        setCancelable(false);
        WebView webView = findViewById(R.id.webView_content);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Passes the content as an HTML string with a null base URL, so the notice's relative
        // links and resources have no page address to resolve against.
        webView.loadDataWithBaseURL(null, mNotice.getContent(), "text/html", "utf-8", null);

        View closeView = findViewById(R.id.rl_notice_close);
        if (mNotice.getButtonUrl().equals("afsdk://go_finish")) closeView.setVisibility(View.GONE);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button okView = (Button) findViewById(R.id.anfan_btn_confirm);
        // Without button text, the layout's default label is kept.
        if (!TextUtils.isEmpty(mNotice.getButtonContent())) {
            okView.setText(mNotice.getButtonContent());
        }
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = mNotice.getButtonUrl();

                if (url.startsWith("afsdk://")) {
                    SchemeManager.getInstance().parseScheme(mActivity, url);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (mNotice.getBtnOpenMethod().equals("0")) {
                        RouteManager.startActivityWeb(mActivity, mNotice.title, url);
                    } else {
                        AppUtils.openBrowser(mActivity, url);
                    }
                } else if (url.startsWith("mqqopensdkapi")) {//处理qq群
                    Uri uri = Uri.parse(url);
                    String key = uri.getHost();
                    AppUtils.joinQQGroup(mActivity, key);
                }
                dismiss();
            }
        });
    }
}
