/*
 * Builds the password-change requests for each endpoint, hashing passwords with MD5, and routes
 * each response back to the view by matching the request path. Successes on any reset endpoint
 * report success, and the sms endpoint reports a sent code. Failures report the same way, except
 * the mobile reset, whose error data may carry a list of accounts; that list is shown for
 * selection and the reset is then retried by auth token.
 */
package com.zenvono.sdk.function.usercenter.mine.revisepwd;

import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.lib.utils.MD5Util;
import com.zenvono.sdk.entity.MultipleAccountItem;
import com.zenvono.sdk.mvp.Presenter;
import com.zenvono.sdk.net.ParamsX;
import com.ixrorix.sdk.libx.encrypt.EncryptX;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PresenterRevisePassword extends Presenter<ViewRevisePassword> {

	public PresenterRevisePassword(ViewRevisePassword iView) {
		super(iView);
	}

	//修改密码
	void revisePwd(boolean isFirst, String oldPwd, String newPwd) {
		HashMap<String, Object> params = new HashMap<>();
		// A first-time set sends only the new password; otherwise both old and new are sent, each
		// MD5-hashed.
		if (!isFirst) {//非首次修改密码
			params.put("old_password", EncryptX.md5().encode(oldPwd));
			params.put("new_password", EncryptX.md5().encode(newPwd));
		} else {
			params.put("password", EncryptX.md5().encode(newPwd));

		}
		model.request(isFirst ? "api/user/reset_password/initial" : "api/user/reset_password/old", params);
	}

	/**
	 * 获得验证码
	 */
	void getCode(String mobile) {
		model.request("api/user/reset_password/sms", null);
	}

	/**
	 * 修改密码
	 */
	void revisePwdUsePhone(String code, String newPwd) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("code", code);
		params.put("password", MD5Util.getMD5(newPwd));
		model.request("api/user/reset_password/mobile", params);
	}

	/**
	 * 根据登陆凭证修改密码
	 */
	void resetPasswordByAuthToken(String authToken, String newPwd) {
		model.request("api/user/reset_password/authtoken",
				ParamsX.on().put("authtoken", authToken).put("password", MD5Util.getMD5(newPwd)).map());
	}

	/**
	 * API请求失败
	 */
	@Override
	protected void apiRequestFail(String urlAction, int errCode, String errMsg, String data) {
		super.apiRequestFail(urlAction, errCode, errMsg, data);
		if ("api/user/reset_password/authtoken".equals(urlAction)
				|| "api/user/reset_password/old".equals(urlAction)
				|| "api/user/reset_password/initial".equals(urlAction)) {
			view.notifyReviseResult(false, errMsg);

		} else if ("api/user/reset_password/sms".equals(urlAction)) {
			view.onGetCode(false);
		} else if ("api/user/reset_password/mobile".equals(urlAction)) {
			// The failure data is parsed as JSON; a missing or empty "list" or a parse error falls
			// back to a plain failure report.
			try {
				JSONObject jsonObject = new JSONObject(data);
				String listStr = jsonObject.optString("list");
				// optString returns "" rather than null when the key is missing
				if (listStr == null || listStr.isEmpty()) {
					view.notifyReviseResult(false, errMsg);
				} else {
					List<MultipleAccountItem> list = JsonUtils.toList(jsonObject.optString("list"), MultipleAccountItem.class);

					if (list.size() > 0) {
						((ViewRevisePassword) view).multipleResetPassword(list);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				view.notifyReviseResult(false, errMsg);
			}
		}
	}

	/**
	 * API请求成功
	 */
	@Override
	protected void apiRequestSucceed(String urlAction, String msg, String data) {
		super.apiRequestSucceed(urlAction, msg, data);
		// The mobile reset path is listed here but not in the failure group above, because its
		// failure may carry an account list and is handled on its own.
		if ("api/user/reset_password/authtoken".equals(urlAction)
				|| "api/user/reset_password/mobile".equals(urlAction)
				|| "api/user/reset_password/old".equals(urlAction)
				|| "api/user/reset_password/initial".equals(urlAction)) {
			view.notifyReviseResult(true, msg);

		} else if ("api/user/reset_password/sms".equals(urlAction)) {
			view.onGetCode(true);
		}
	}
}
