/*
 * Shows a red-packet message as HTML in a dialog, after turning each of its links into a span that
 * opens the SDK web page through RouteManager. The close icon and the confirm button share one
 * listener that only dismisses.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.manager.RouteManager;

/**
 * 红包消息弹窗：显示红包消息（可含 HTML 链接，链接在 SDK 网页中打开），确定或关闭即消失。
 */
public class RedPacketDialog extends BDialog {

    private final String msg;

    public RedPacketDialog(Activity activity, String msg) {
        super(activity);
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packet);
        AppUtils.dialogWindow(mActivity, this, 300);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.red_packet_title);

        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        // A null message becomes empty text, and the parsed spans pass through toInAppLinks before
        // they are shown.
        tvContent.setText(toInAppLinks(Html.fromHtml(msg == null ? "" : msg)));
        // Without a LinkMovementMethod the TextView does not pass taps to its ClickableSpans, so
        // the links would not react.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        findViewById(R.id.iv_close).setOnClickListener(close);
        findViewById(R.id.btn_confirm).setOnClickListener(close);
    }

    /**
     * Replaces the links of the message with spans that open the SDK's web page.
     */
    private CharSequence toInAppLinks(Spanned spanned) {
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // Spans are read from the unchanged original while only the builder is edited, so the loop
        // walks a fixed array. Start and end stay valid because the text itself never changes.
        for (URLSpan urlSpan : spanned.getSpans(0, spanned.length(), URLSpan.class)) {
            final String url = urlSpan.getURL();
            int start = spanned.getSpanStart(urlSpan);
            int end = spanned.getSpanEnd(urlSpan);
            // With the URLSpan gone, only the new span covers the range, so a tap no longer also
            // fires the URLSpan's own view intent.
            builder.removeSpan(urlSpan);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RouteManager.startActivityWeb(mActivity, "", url);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
