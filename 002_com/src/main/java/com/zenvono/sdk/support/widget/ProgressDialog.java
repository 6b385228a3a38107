/*
 * Progress dialog whose message view is inflated in the constructor and attached in onCreate, so
 * setMessage works before show(). finishAll closes every showing instance tracked in BDialog's
 * sDialogs.
 */
package com.zenvono.sdk.support.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;

import java.lang.ref.WeakReference;

public class ProgressDialog extends BDialog {
    private TextView tvMsg;
    private View mainView;

    public ProgressDialog(Activity mActivity) {
        super(mActivity);
        mainView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_progress, null);
        tvMsg = (TextView) mainView.findViewById(R.id.tv_msg);
    }

    public void setMessage(CharSequence message) {
        tvMsg.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mainView);
    }


    /**
     * Dismiss listeners are cleared first so closing does not trigger them, and isPreDismissAll is
     * true only while the loop runs. A cleared weak reference gives null, which instanceof
     * rejects.
     */
    public static void finishAll() {
        isPreDismissAll = true;
        Dialog dialog;
        for (WeakReference<BDialog> weakReference : sDialogs) {
            dialog = weakReference.get();
            if (dialog instanceof ProgressDialog) {
                if (dialog.isShowing()) {
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                }
            }
        }
        isPreDismissAll = false;
    }
}
