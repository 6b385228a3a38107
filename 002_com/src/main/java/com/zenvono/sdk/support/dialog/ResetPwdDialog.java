/*
 * Sets a new password for the logged-in account. The username field is filled from the login user
 * and locked, and the two password fields are validated. The MD5 of the password is then posted
 * with the user's uid to the "api/user/reset_password/initial" endpoint. On success it shows a
 * toast, calls UserManager.userExpire and closes; on error it shows the server message and stays
 * open for another try. mCancelable controls both back-key cancelling and whether the cancel row
 * is shown.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvono.lib.utils.MD5Util;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.net.UserPlainTextResult;
import com.zenvono.sdk.support.widget.ProgressDialog;

import java.util.HashMap;

/**
 * 重置密码对话框
 */

public class ResetPwdDialog extends BDialog{

    private boolean mCancelable;
    private String mPhone;
    /**
     * Progress shown while the request runs; it cannot be cancelled and both callbacks close it.
     */
    private ProgressDialog mLoadDialog;

    public ResetPwdDialog(Activity activity, boolean cancelable) {
        super(activity);
        mCancelable = cancelable;
        mLoadDialog = new ProgressDialog(activity);
        mLoadDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reset_pwd);
        setCancelable(mCancelable);
        setupViews();
    }

    private void setupViews(){
        final EditText userNameEdit = (EditText) findViewById(R.id.et_username);
        final EditText pwdEdit = (EditText) findViewById(R.id.et_pwd);
        final EditText againPwdEdit = (EditText) findViewById(R.id.et_again_pwd);
        // A logged-in user is needed when the views are set up; the field is disabled, so only the
        // password fields can be edited.
        userNameEdit.setText(UserManager.getInstance().getLoginUser().getUsername());
        userNameEdit.setEnabled(false);

        Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
        Button affirmBtn = (Button) findViewById(R.id.btn_affirm);
        ((View)cancelBtn.getParent()).setVisibility(mCancelable ? View.VISIBLE : View.GONE);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        affirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd = pwdEdit.getText().toString().trim();
                String againPwd = againPwdEdit.getText().toString().trim();

                // Validation stops at the first failure. The order is: either field empty, then
                // the first field outside 6 to 20 characters after trimming, then a mismatch. A
                // 5-character password fails the length check before the two fields are compared.
                // The second field is not length-checked, but it must equal the first to pass.
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(againPwd)){
                    ToastUtil.toastShort(mActivity,R.string.af_new_passwd_empty_tip);
                    return;
                }
                if (pwd.length() < 6 || pwd.length() > 20) {
                    ToastUtil.toastShort(mActivity, R.string.anfan_pwd_len);
                    return;
                }
                if (!pwd.equals(againPwd)) {  //若两次新密码不相同
                    ToastUtil.toastShort(mActivity, R.string.af_new_passwd_diff_tip);
                    return;
                }else{
                    mLoadDialog.show();
                    UserInfo userInfo = UserManager.getInstance().getLoginUser();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // The username parameter carries the uid, not the displayed username, and the
                    // password is sent as an MD5 hash of the trimmed text.
                    params.put("username", userInfo.uid);
                    params.put("password", MD5Util.getMD5(pwd));
                    AFApiCore.coreRequest("api/user/reset_password/initial", params, new UserPlainTextResult() {
                        @Override
                        protected void onResult(String msg, String data) {
                            mLoadDialog.dismiss();
                            ToastUtil.toastShort(mActivity,"修改密码成功");
                            // The session is expired after the change, before the dialog closes.
                            UserManager.getInstance().userExpire();
                            dismiss();
                        }

                        @Override
                        public void onError(int code, String msg, String HttpResult) {
                            mLoadDialog.dismiss();
                            ToastUtil.toastShort(mActivity, msg);
                        }
                    });
                }
            }
        });
    }
}
