/*
 * A dialog that offers three choices when a payment is being closed. The service row opens the
 * customer service page in ActivityFloatWeb and leaves the dialog open. Cancel dismisses the
 * dialog and notifies the listener. Wait only dismisses the dialog.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.function.web.ActivityFloatWeb;

public class PayCloseDialog extends BDialog {
    /**
     * May be null, in which case cancel only dismisses the dialog.
     */
    private final PayCloseListener payCloseListener;
    /**
     * Kept so that the service page can be started from this activity.
     */
    private final Activity activity;

    public PayCloseDialog(Activity act, PayCloseListener closeListener) {
        super(act);
        this.activity = act;
        this.payCloseListener = closeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sw_dialog_pay_close);

        LinearLayout linearService = (LinearLayout) findViewById(R.id.linearService);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        Button btnWait = (Button) findViewById(R.id.btn_wait);

        linearService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityFloatWeb.start(activity, ZenvoNoGame.getInstance().getInitData().service.page);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before end is called.
                dismiss();
                if (payCloseListener != null) {
                    payCloseListener.end();
                }
            }
        });
        btnWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * end is called only from the cancel button.
     */
    public interface PayCloseListener {
        void end();
    }
}
