/*
 * Shows one notice as a dialog the user cannot cancel with the back key. The notice's HTML body
 * goes into a WebView, and its title and button text replace the layout defaults. Its button_value
 * decides what the confirm button does. Opening the dialog logs a start event with the notice's
 * title and id. Every dismiss logs the matching close event, so each notice shown gives a start
 * and close pair.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.entity.Notice2;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.manager.SchemeManager;
import com.zenvono.sdk.support.event.EventCollector;

/**
 * 文本类型公告
 */

public class NoticeTextDialog2 extends BDialog{

    private Notice2 mNotice;

    public NoticeTextDialog2(Activity activity, Notice2 notice) {
        super(activity);
        mNotice = notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCollector.sdkNoticeStart(mNotice.title,mNotice.id);
        setContentView(R.layout.dialog_text_notice);
        setCancelable(false);
        WebView webView = (WebView) findViewById(R.id.webView_content);

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // The body is loaded as an HTML string with no base URL, so relative links inside it have
        // nothing to resolve against.
        webView.loadDataWithBaseURL(null, mNotice.content, "text/html", "utf-8", null);
        
        View closeView = findViewById(R.id.rl_notice_close);
        TextView titleTextView = (TextView) findViewById(R.id.tv_notice_title);
        
        // With exactly this value the close control is hidden, and the dialog is also
        // non-cancelable, so the confirm button becomes the only way out.
        if (mNotice.button_value.equals("afsdk://go_finish")){
            closeView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(mNotice.title)) {
            titleTextView.setText(mNotice.title);
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button okView = (Button) findViewById(R.id.anfan_btn_confirm);
        if(!TextUtils.isEmpty(mNotice.button_text)) {
            okView.setText(mNotice.button_text);
        }
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = mNotice.button_value;
                if (url.startsWith("afsdk://")) {
                    SchemeManager.getInstance().parseScheme(mActivity, url);
                }else if (url.startsWith("http:") ||
                        url.startsWith("https:")) {
                    dismiss();
                    if(mNotice.button_type == 1){
                        RouteManager.startActivityWeb(mActivity, mNotice.title, url);
                    }else if (mNotice.button_type == 2) {
                        AppUtils.openBrowser(mActivity, url);
                    }
                } else if(url.startsWith("mqqopensdkapi")) {
                    Uri uri = Uri.parse(url);
                    String key = uri.getHost();
                    AppUtils.joinQQGroup(mActivity, key);
                }
                // Reached after every branch, including values that match no prefix, so any tap on
                // the confirm button closes the notice.
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Overridden so the close event is logged on every path that dismisses, including both
        // click handlers.
        super.dismiss();
        EventCollector.sdkNoticeClose(mNotice.title,mNotice.id);
    }
}
