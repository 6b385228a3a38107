/*
 * Binds a mobile number to the logged-in user in two server steps. The get-code button validates
 * the number and posts it to "api/user/bind_mobile/sms", and starts the TimeCount on that button
 * when the request succeeds. The confirm button validates both number and code, then posts them to
 * "api/user/bind_mobile/bind". On success it writes the number into the cached login user and
 * closes. mPhone is shared by both buttons, and each click reloads it from the edit text.
 * mTimeCount only exists after onCreate has run setUpViews, and onStop cancels it.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.net.UserPlainTextResult;
import com.zenvono.sdk.support.TimeCount;
import com.zenvono.sdk.support.widget.ProgressDialog;

import java.util.HashMap;

/***
 * 绑定手机号的对话框
 */
public class BoundPhoneDialog extends BDialog {

	/**
	 * Drives both back-key cancelling and the visibility of the cancel button's row.
	 */
	private boolean mCancelable = false;
	/**
	 * The progress dialog cannot be cancelled, so it covers the bind request until one of its two
	 * callbacks dismisses it.
	 */
	private ProgressDialog mLoadDialog;
	private TimeCount mTimeCount;

	private String mPhone;

	public BoundPhoneDialog(Activity mActivity, boolean cancelable) {
		super(mActivity);
		mCancelable = cancelable;
		mLoadDialog = new ProgressDialog(mActivity);
		mLoadDialog.setCancelable(false);
	}

    @Override
    protected String getDialogDesc() {
        return "对话框-绑定手机号";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bound_phone);
		setCancelable(mCancelable);
        setUpViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown when the dialog is no longer visible, so it does not keep updating
        // the button after close.
        mTimeCount.cancel();
    }

    private void setUpViews() {
		final EditText phoneEdit = (EditText) findViewById(R.id.et_phone);
		final EditText codeEdit = (EditText) findViewById(R.id.et_code);
		final Button getCodeBtn = (Button)findViewById(R.id.btn_getcode);
        Button cancelBtn = (Button) this.findViewById(R.id.btn_cancel);
		Button affirmBtn = (Button) this.findViewById(R.id.btn_affirm);
        // The countdown is tied to the get-code button, which it drives after a successful SMS
        // request.
        mTimeCount = new TimeCount(mActivity, getCodeBtn);
		getCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhone = phoneEdit.getText().toString().trim();
				if (!AppUtils.checkPhoneNumber(mPhone)) {
					ToastUtil.toastShort(mActivity, R.string.need_input_phone);
					return;
				}
				// Disabled before the request so repeated taps cannot send several SMS requests.
				// Only the error path re-enables it here; on success the button is left to the
				// countdown.
				getCodeBtn.setEnabled(false);
				final HashMap<String,Object> param =new HashMap<String, Object>();
				param.put("mobile", mPhone);
				AFApiCore.coreRequest("api/user/bind_mobile/sms", param, new UserPlainTextResult(){
					@Override
					public void onError(int code, String msg, String data) {
						getCodeBtn.setEnabled(true);
						// The toast is skipped when the activity is gone or finishing, because the
						// dialog's context would no longer be usable.
						if (mActivity != null && !mActivity.isFinishing()) {
							ToastUtil.toastLong(BoundPhoneDialog.this.getContext(),msg);
						}
					}

					@Override
					protected void onResult(String msg, String data) {
						mTimeCount.start();
					}
				});
			}
		});
		((View) cancelBtn.getParent()).setVisibility(mCancelable?View.VISIBLE:View.GONE);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		affirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhone = phoneEdit.getText().toString().trim();
				String code = codeEdit.getText().toString().trim();
				// Both the number and the code are checked again here, since the user may have
				// edited the number after requesting the code.
				if (!AppUtils.checkPhoneNumber(mPhone)) {
					ToastUtil.toastShort(mActivity, R.string.need_input_phone);
					return;
				}
				if (!AppUtils.checkAuthCode(code)) {
					ToastUtil.toastShort(mActivity,R.string.need_input_correct_code);
					return;
				}
				mLoadDialog.show();
				final HashMap<String,Object> param =new HashMap<String, Object>();
				param.put("mobile",mPhone);
				param.put("code",code);
				AFApiCore.coreRequest("api/user/bind_mobile/bind", param, new UserPlainTextResult(){

					@Override
					protected void onResult(String msg, String data) {
						mLoadDialog.dismiss();
						ToastUtil.toastShort(mActivity,"绑定手机号成功");
						// Updates the cached login user so code that later reads its mobile field
						// sees the newly bound number.
						UserManager.getInstance().getLoginUser().mobile = mPhone;
						BoundPhoneDialog.this.dismiss();
					}

					@Override
					public void onError(int code, String msg, String data) {
						mLoadDialog.dismiss();
						ToastUtil.toastShort(mActivity,msg);
					}
				});
			}
		});
    }
}
