/*
 * Screen for changing the logged-in user's password, which picks one of two panels in onCreate: a
 * phone-code form when the user has a mobile number, otherwise an old/new password form. Each form
 * checks its input locally and only then hands it to the presenter, which answers through
 * notifyReviseResult, onGetCode or multipleResetPassword. The new password is kept in mNewPwd at
 * each submit so it can be resent for whichever account the user picks if the server returns
 * several accounts.
 */
package com.zenvono.sdk.function.usercenter.mine.revisepwd;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.MultipleAccountItem;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.function.web.FragmentWeb;
import com.zenvono.sdk.listener.OnDialogClickListener;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.support.TimeCount;
import com.zenvono.sdk.support.dialog.CannotReceiveCodeDialog;
import com.zenvono.sdk.support.dialog.MultipleAccountSelectDialog;

import java.util.List;

/**
 * 类功能描述：修改密码
 **/
public class FragmentRevisePassword extends MFragment<PresenterRevisePassword> implements ViewRevisePassword {

	/**
	 * Created only in setUpMobile, so it stays null on the password-only panel; onDestroy checks
	 * for that, while onGetCode relies on the phone panel being shown.
	 */
	private TimeCount mTimeCount;
	private Button mGetCodeView;


	/**
	 * Last password submitted from either panel; reused by multipleResetPassword after the server
	 * returns an account list.
	 */
	private String mNewPwd;

	@Override
	protected PresenterRevisePassword instancePresenter() {
		return new PresenterRevisePassword(this);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_revise_pwd;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		UserInfo userInfo = UserManager.getInstance().getLoginUser();

		// An empty or null mobile number chooses the password-only panel; the chosen panel is
		// inflated into the fragment's root view before its setup method looks up the child views.
		if (TextUtils.isEmpty(userInfo.getMobile())) {
			getActivity().getLayoutInflater().inflate(R.layout.panel_revise_pwd_normal, (ViewGroup) getView(), true);
			setUpNormal();
		} else {
			getActivity().getLayoutInflater().inflate(R.layout.panel_revise_pwd_use_phone, (ViewGroup) getView(), true);
			setUpMobile();
		}
	}

	/*通过手机号获取验证码修改密码*/
	private void setUpMobile() {
		final View view = getView();
		final EditText phoneView = (EditText) view.findViewById(R.id.et_phone);

		//用户已绑定手机号，该入口只能使用手机修改密码
		final UserInfo userInfo = UserManager.getInstance().getLoginUser();
		// The number is shown masked and the field disabled, and the code request below reads the
		// stored number rather than this text.
		phoneView.setText(AppUtils.hideTelPhone(userInfo.getMobile()));
		phoneView.setEnabled(false);

		Button codeGetView = (Button) view.findViewById(R.id.btn_getcode);
		mTimeCount = new TimeCount(getActivity(), codeGetView);
		codeGetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled at once so repeated taps send no extra requests; onGetCode re-enables
				// it on failure and starts the countdown on success.
				v.setEnabled(false);
				presenter.getCode(userInfo.getMobile());
			}
		});
		mGetCodeView = codeGetView;

		final EditText codeView = (EditText) view.findViewById(R.id.et_code);
		final EditText pwdView = (EditText) view.findViewById(R.id.et_pwd);
		final EditText againPwdView = (EditText) view.findViewById(R.id.et_again_pwd);

		Button submit = (Button) view.findViewById(R.id.btn_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeView.getText().toString().trim();
				String pwd = pwdView.getText().toString().trim();
				String againPwd = againPwdView.getText().toString().trim();

				// Checks run in order: code, both passwords filled, passwords equal; the first
				// failure shows its toast and nothing is sent. Unlike the other panel, no length
				// limit is checked here.
				if (AppUtils.checkAuthCode(code)) {
					if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(againPwd)) {
						if (pwd.equals(againPwd)) {
							mNewPwd = pwd;
							presenter.revisePwdUsePhone(code, pwd);
						} else {
							ToastUtil.toastShort(getActivity(), R.string.af_new_passwd_diff_tip);
						}

					} else {
						ToastUtil.toastShort(getActivity(), R.string.af_new_passwd_empty_tip);
					}
				} else {
					ToastUtil.toastShort(getActivity(), R.string.need_input_correct_code);
				}
			}
		});

		View notReceiveCodeView = view.findViewById(R.id.tv_not_receive_code);
		notReceiveCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CannotReceiveCodeDialog(getActivity()).setOnDialogClickListener(new OnDialogClickListener() {
					@Override
					public void onConfirm() {
						//跳转至客服界面
						ActivityUserCenter activityUserCenter = (ActivityUserCenter) getActivity();
						// Reads the service page URL from the SDK's init data and assumes the host
						// activity is ActivityUserCenter.
						String kefu_url = ZenvoNoGame.getInstance().getInitData().service.page;
						activityUserCenter.showStackFragment(FragmentWeb.newInstance(kefu_url), "客服");
					}
				}).show();
			}
		});
	}

	/*修改密码，有旧密码时需输入旧密码*/
	private void setUpNormal() {
		final View view = getView();
		final EditText oldPwdEdit = (EditText) view.findViewById(R.id.et_old_pwd);
		final EditText newPwdEdit = (EditText) view.findViewById(R.id.et_new_pwd);
		final EditText retypePwdEdit = (EditText) view.findViewById(R.id.et_retype_pwd);
		final Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);

		UserInfo user = UserManager.getInstance().getLoginUser();
		boolean isFirst = false;
		// isFirst is true only when the user has regtype 1 or a mobile number and has not yet
		// reset a password; for example, regtype 1 with is_reset_password false hides the old
		// password field and makes the presenter use the initial-password request.
		if (user.getRegtype() == 1 || !TextUtils.isEmpty(user.mobile)) {
			if (user.is_reset_password) {
				//不是首次使用
				isFirst = false;
			} else {
				//第一次登陆设置密码
				isFirst = true;
			}
		} else {
			isFirst = false;
		}

		oldPwdEdit.setVisibility(isFirst ? View.GONE : View.VISIBLE);
		final boolean temp = isFirst;
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPwd = oldPwdEdit.getText().toString().trim();
				String newPwd = newPwdEdit.getText().toString().trim();
				String retypePwd = retypePwdEdit.getText().toString().trim();

				// Old-password checks are skipped when temp is true, since that field is hidden
				// then.
				if (TextUtils.isEmpty(oldPwd) && !temp) {
					ToastUtil.toastShort(getActivity(), R.string.af_old_passwd_empty_tip);
				} else if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(retypePwd)) {
					ToastUtil.toastShort(getActivity(), R.string.af_new_passwd_empty_tip);
				} else if (newPwd.length() < 6 || newPwd.length() > 20) {
					ToastUtil.toastShort(getActivity(), R.string.anfan_pwd_len);
				} else if (oldPwd.equals(newPwd) && !temp) {
					ToastUtil.toastShort(getActivity(), R.string.af_new_old_passwd_diff_tip);
				} else if (!newPwd.equals(retypePwd)) {
					ToastUtil.toastShort(getActivity(), R.string.af_new_passwd_diff_tip);
				}else {
					mNewPwd = newPwd;
					presenter.revisePwd(temp, oldPwd, newPwd);
				}
			}
		});
	}

	@Override
	public void notifyReviseResult(boolean isSuccess, String msg) {
		// Success shows a fixed message and failure shows the server message; either way the
		// screen is closed.
		ToastUtil.toastShort(getActivity(), isSuccess ? "修改密码成功" : msg);
		getActivity().onBackPressed();
	}


	@Override
	public void onGetCode(boolean isSuccess) {
		if (isSuccess) {
			mTimeCount.start();
		} else {
			ToastUtil.toastShort(getActivity(), "获取验证码失败，请重试！");
			mTimeCount.cancel();
			mGetCodeView.setEnabled(true);
		}
	}

	@Override
	public void multipleResetPassword(List<MultipleAccountItem> items) {
		new MultipleAccountSelectDialog(getActivity(), items, new MultipleAccountSelectDialog.OnItemSelectListener() {
			@Override
			public void onSelect(int position, MultipleAccountItem item) {
				// Resends the password kept in mNewPwd with the chosen account's auth token; the
				// result again arrives through notifyReviseResult.
				presenter.resetPasswordByAuthToken(item.authtoken, mNewPwd);
			}
		}).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null on the password-only panel, where setUpMobile never ran.
		if (mTimeCount != null)
			mTimeCount.cancel();
	}


}
