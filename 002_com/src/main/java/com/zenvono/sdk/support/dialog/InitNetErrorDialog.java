/*
 * Shows a two-button alert whose message, cancel label and confirm label are fixed at construction
 * and bound to the views in onCreate. Each button is hidden when its label is empty. Taps go to an
 * optional OnDialogClickListener that is read at click time.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.StringUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.listener.OnDialogClickListener;

public class InitNetErrorDialog extends BDialog {

    private String msg;
    private String cancel;
    private String confirm;
    private OnDialogClickListener onDialogClickListener;

    private TextView tv_alert_msg;
    private TextView tv_cancel;
    private TextView tv_affirm;
    private TextView tv_alert_title;

    public InitNetErrorDialog(Activity mActivity, String msg,String cancel,String confirm) {
        super(mActivity);
        this.msg = msg;
        this.cancel = cancel;
        this.confirm = confirm;
    }

    /**
     * Can be set before or after the dialog is shown, because the click handlers read this field
     * only when a button is tapped. With no listener, cancel still dismisses and confirm does
     * nothing.
     */
    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_init_net_error);
        AppUtils.dialogWindow(mActivity, this, 320);
        tv_alert_msg = findViewById(R.id.tv_alert_msg);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_affirm = findViewById(R.id.tv_affirm);

        // When msg is empty, the layout's own text stays in place. Scrolling is enabled only for a
        // supplied message.
        if(StringUtil.noEmpty(msg)){
            tv_alert_msg.setText(msg);
            tv_alert_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // An empty label removes the button with GONE rather than leaving it blank. This is how
        // the caller gets a one-button dialog.
        if(StringUtil.noEmpty(cancel)){
            tv_cancel.setText(cancel);
        }else{
            tv_cancel.setVisibility(View.GONE);
        }

        if(StringUtil.noEmpty(confirm)){
            tv_affirm.setText(confirm);
        }else{
            tv_affirm.setVisibility(View.GONE);
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, so onCancel runs with the dialog already closing.
                InitNetErrorDialog.this.dismiss();
                if (onDialogClickListener != null) onDialogClickListener.onCancel();
            }
        });

        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike cancel, confirm does not dismiss, so the dialog stays up until the
                // listener or other code closes it.
                if (onDialogClickListener != null) onDialogClickListener.onConfirm();
            }
        });
    }
}
