/*
 * A generic alert with title, message, cancel and confirm buttons that reports taps to an
 * OnDialogClickListener. The constructors only store values. Views are looked up in onCreate, so
 * settings made before the first show are applied there, while hideCancel and setConfirm also
 * update the live views afterwards. A Spanned message takes priority over plain text, and its
 * links are rewritten to open the in-app web page. Plain text is made scrollable instead.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.StringUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.listener.OnDialogClickListener;
import com.zenvono.sdk.manager.RouteManager;

public class CommonDialog extends BDialog {

	/**
	 * These views stay null until onCreate, which is why the setters check them before use.
	 */
	private TextView tv_alert_title, tv_alert_msg,tv_cancel,tv_affirm;
	private String title,msg,cancel,confirm;
    private OnDialogClickListener onDialogClickListener;
    private boolean isHideCancel;
    private boolean isAutoDismiss = true;
    /**
     * When non-null, this replaces msg as the message shown.
     */
    private Spanned spanned;

    public CommonDialog(Activity mActivity,String msg) {
		super(mActivity);
		this.msg=msg;
	}
	public CommonDialog(Activity mActivity,String title,String msg) {
		super(mActivity);
		this.title=title;
		this.msg=msg;
	}
	public CommonDialog(Activity mActivity,String msg, String cancel, String confirm){
		super(mActivity);
		this.title=title;
		this.msg=msg;
		this.cancel=cancel;
		this.confirm=confirm;
	}
    public CommonDialog(Activity mActivity, Spanned spanned, String cancel, String confirm){
        super(mActivity);
        this.title=title;
        this.spanned=spanned;
        this.cancel=cancel;
        this.confirm=confirm;
    }
	public CommonDialog(Activity mActivity,String title,String msg,String cancel,String confirm){
		super(mActivity);
		this.title=title;
		this.msg=msg;
		this.cancel=cancel;
		this.confirm=confirm;
	}
    public CommonDialog(Activity mActivity,String title,Spanned spanned,String cancel,String confirm){
        super(mActivity);
        this.title=title;
        this.spanned=spanned;
        this.cancel=cancel;
        this.confirm=confirm;
    }
    public CommonDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener){
        this.onDialogClickListener=onDialogClickListener;
        return this;
    }

    /**
     * Before the first show it is applied in onCreate; after that it changes the button at once.
     */
    public CommonDialog hideCancel(boolean isHideCancel){
        this.isHideCancel=isHideCancel;
        if(tv_cancel!=null){
            tv_cancel.setVisibility(isHideCancel?View.INVISIBLE:View.VISIBLE);
        }
        return this;
    }

    /**
     * Relabels the confirm button, also while the dialog is showing (e.g. download progress).
     */
    public CommonDialog setConfirm(String confirm){
        this.confirm=confirm;
        if(tv_affirm!=null&&StringUtil.noEmpty(confirm)){
            tv_affirm.setText(confirm);
        }
        return this;
    }

    /**
     * false: the buttons only call the listener and the dialog stays open until the listener
     * dismisses it. Default true.
     */
    public CommonDialog setAutoDismiss(boolean isAutoDismiss){
        this.isAutoDismiss=isAutoDismiss;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        AppUtils.dialogWindow(mActivity, this, 320);
        tv_alert_title = (TextView) findViewById(R.id.tv_alert_title);
        tv_alert_msg = (TextView) findViewById(R.id.tv_alert_msg);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_affirm = (TextView) findViewById(R.id.tv_affirm);

        // Title, cancel and confirm text replace the layout's own text only when
        // StringUtil.noEmpty accepts them. Otherwise the layout defaults remain.
        if(StringUtil.noEmpty(title)){
            tv_alert_title.setText(StringUtil.filterEmpty(title));
        }

        // The link rewrite runs after setText because it reads the text back from the view.
        // LinkMovementMethod is needed for the ClickableSpans to receive taps at all.
        if(spanned!=null){
            tv_alert_msg.setText(spanned);
            handleHtmlClickAndStyle(mActivity,tv_alert_msg);
            tv_alert_msg.setMovementMethod(LinkMovementMethod.getInstance());
        }else if(StringUtil.noEmpty(msg)){
            tv_alert_msg.setText(msg);
            // Lets a long plain message scroll inside the fixed-size text view.
            tv_alert_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        if(StringUtil.noEmpty(cancel)){
            tv_cancel.setText(cancel);
        }

        if(StringUtil.noEmpty(confirm)){
            tv_affirm.setText(confirm);
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With auto dismiss (the default) the dialog is closed before the callback, so
                // the listener sees it already closed.
                if(isAutoDismiss){
                    dismiss();
                }
                if(onDialogClickListener!=null){
                    onDialogClickListener.onCancel();
                }
            }
        });

        // Uses the same order as cancel: dismiss first when auto-dismiss is on, then notify the
        // listener.
        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isAutoDismiss){
                    dismiss();
                }
                if(onDialogClickListener!=null){
                    onDialogClickListener.onConfirm();
                }
            }
        });

        // Applies a hideCancel call made before the views existed. INVISIBLE keeps the button's
        // space, so the confirm button does not shift.
        tv_cancel.setVisibility(isHideCancel?View.INVISIBLE:View.VISIBLE);
    }

    // Replaces the plain URL spans with spans that open the in-app web page
    private void handleHtmlClickAndStyle(Context context,TextView textview) {
        // Only a Spanned text is processed. Each URLSpan is removed and replaced by a
        // CustomURLSpan over the same range, read from the original text. For example, a link over
        // characters 5 to 10 becomes a CustomURLSpan over 5 to 10 with the same URL. The rebuilt
        // text is then set back on the view.
        CharSequence text = textview.getText();
        if(text instanceof Spanned) {
            Spanned sp = (Spanned) text;
            URLSpan[] oldUrlSpans = sp.getSpans(0, text.length(), URLSpan.class);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            for (URLSpan oldUrlSpan :oldUrlSpans){
                spannableStringBuilder.removeSpan(oldUrlSpan);
                CustomURLSpan customURLSpan = new CustomURLSpan(context,oldUrlSpan.getURL());
                spannableStringBuilder.setSpan(customURLSpan,sp.getSpanStart(oldUrlSpan),sp.getSpanEnd(oldUrlSpan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textview.setText(spannableStringBuilder);
        }
    }

    /**
     * The context is cast to Activity on click. It works here because handleHtmlClickAndStyle is
     * given mActivity.
     */
    private class CustomURLSpan extends ClickableSpan {

        private String mUrl;
        private Context mContext;

        CustomURLSpan(Context context,String url){
            mUrl=url;
            mContext=context;
        }

        @Override
        public void onClick(View view) {
            RouteManager.startActivityWeb((Activity) mContext,"",mUrl);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws links in a fixed colour with no underline, overriding the default link style.
            ds.setColor(Color.parseColor("#1e5494"));
            ds.setUnderlineText(false);
        }
    }
}
