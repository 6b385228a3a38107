/*
 * Shows a fixed hint about verification codes that do not arrive, using CommonDialog with resource
 * texts, no cancel label, and back or outside-touch closing.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;

import com.zenvono.sdk.R;

/****
 * 收不到验证码的对话框
 */
public class CannotReceiveCodeDialog extends CommonDialog {

	public CannotReceiveCodeDialog(Activity context) {
		super(context,context.getString(R.string.cannot_receive_code),context.getString(R.string.cannot_receive_code_hint),null,context.getString(R.string.go_write));
		setCanceledOnTouchOutside(true);
        setCancelable(true);
    }


}
