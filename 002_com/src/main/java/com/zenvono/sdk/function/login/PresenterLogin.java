/*
 * Drives the login screen: each public entry point reads input from the ViewLogin, builds a
 * parameter map and hands it to the inherited model under one action path, and the overridden
 * callbacks branch on that same path string to update the view. Every login success parses the
 * returned data into UserInfo, stores it in UserManager, tells the view, then notifies the
 * LoginManager listener, in that order. The SMS flow is two requests: sendCode asks for a code and
 * starts the view's timer on success, and loginByPhone submits the code.
 */
package com.zenvono.sdk.function.login;

import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.lib.utils.RegularUtils;
import com.zenvono.sdk.entity.MultipleAccountItem;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.manager.LoginManager;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.mvp.Presenter;
import com.zenvono.sdk.net.ParamsX;
import com.zenvono.sdk.support.event.EventCollector;
import com.ixrorix.sdk.libx.encrypt.EncryptX;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PresenterLogin extends Presenter<ViewLogin> {

    public PresenterLogin(ViewLogin iView) {
        super(iView);
    }

    @Override
    protected void apiRequestStart(String urlAction) {
        super.apiRequestStart(urlAction);

        // Only the phone and guest logins open the loading indicator here. loginByToken opens its
        // own, and the password and auth-token logins open none, though their success and failure
        // branches still call closeLoad.
        if ("api/account/mobile/login".equals(urlAction)
                || "api/account/guest/login".equals(urlAction)) {
            view.loading("提交中...");
        }
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String msg, String data) {
        super.apiRequestSucceed(urlAction, msg, data);

        if ("api/account/mobile/login".equals(urlAction)
                || "api/account/user/login".equals(urlAction)
                || "api/account/guest/login".equals(urlAction)
                || "api/account/authtoken/login".equals(urlAction)) {
            // Parsing, storing and both notifications share one try block, so an exception at any
            // step ends in a generic failure hint instead of a crash. Steps already done, such as
            // setting the login user, are not undone.
            try {
                view.closeLoad();

                UserInfo userInfo = JsonUtils.fromJson(data, UserInfo.class);
                UserManager.getInstance().setLoginUser(userInfo);

                view.loginSuccess();
                LoginManager.getInstance().getLoginListener().onLoginSuccess(userInfo);
            } catch (Exception e) {
                e.printStackTrace();
                view.hintMessage("登录失败");
            }
        } else if ("api/account/mobile/sms_login".equals(urlAction)) {
            view.hintMessage("验证码发送成功");
            view.startSmsTimer();
        } else if ("api/account/token/login".equals(urlAction)) {
            view.closeLoad();

            UserInfo userInfo = JsonUtils.fromJson(data, UserInfo.class);
            UserManager.getInstance().setLoginUser(userInfo);

            view.loginSuccess();
            LoginManager.getInstance().getLoginListener().onLoginSuccess(userInfo);
        }
    }

    @Override
    protected void apiRequestFail(String urlAction, int errCode, String errMsg, String data) {
        super.apiRequestFail(urlAction, errCode, errMsg, data);

        if ("api/account/user/login".equals(urlAction)
                || "api/account/guest/login".equals(urlAction)
                || "api/account/authtoken/login".equals(urlAction)
                || "api/account/token/login".equals(urlAction)) {
            view.closeLoad();
            view.hintMessage(errMsg);
        } else if ("api/account/mobile/login".equals(urlAction)) {
            view.closeLoad();
            // A failed phone login may carry a JSON object whose list field holds
            // MultipleAccountItem entries. list stays null when data is not JSON or the field does
            // not parse, and that falls through to the plain error message.
            List<MultipleAccountItem> list = null;
            try {
                list = JsonUtils.toList(new JSONObject(data).optString("list"), MultipleAccountItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A non-empty list makes the view offer the accounts to pick from instead of showing
            // errMsg.
            if (list != null && list.size() > 0) {
                view.multipleLogin(list);
            } else {
                view.hintMessage(errMsg);
            }
        } else if ("api/account/mobile/sms_login".equals(urlAction)) {
            view.hintMessage(errMsg);
        }
    }

    //账号密码登录
    public void loginByPwd() {
        String account = view.getAccount();
        // getAccount must not return null, since isEmpty is called on it. Length is counted in
        // chars, 6 to 20 inclusive: a 5-char account is rejected and a 20-char one passes.
        if (account.isEmpty()) {
            view.hintMessage("请输入账号");
            return;
        } else if (account.length() < 6 || account.length() > 20) {
            view.hintMessage("账号长度为6-20个字符");
            return;
        }

        String pwd = view.getPassword();
        if (pwd.isEmpty()) {
            view.hintMessage("请输入密码");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("username", account);
        // Only the EncryptX MD5 encoding of the password is sent, not the typed text.
        params.put("password", EncryptX.md5().encode(pwd));
        model.request("api/account/user/login", params);
    }

    //Token登录
    public void loginByToken(String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        model.request("api/account/token/login", params);
        // The indicator is shown after the request is issued, because apiRequestStart does not
        // show it for this action.
        view.loading("提交中...");
    }

    public void autoLogin() {
        // Guest login sends no parameters.
        model.request("api/account/guest/login", null);
    }

    public void sendCode() {
        String phone = view.getPhoneNumber();

        if (phone.isEmpty()) {
            view.hintMessage("请输入手机号");
            return;
        }
        // Emptiness is checked first so the empty case gets its own hint before the format check.
        if (!RegularUtils.checkPhoneNumber(phone)) {
            view.hintMessage("请输入正确的手机号");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        model.request("api/account/mobile/sms_login", params);
    }

    /**
     * 提交
     */
    public void loginByPhone() {
        String phone = view.getPhoneNumber();
        // Unlike sendCode, the phone format is not checked here, only that both fields are filled.
        if (phone.isEmpty()) {
            view.hintMessage("请输入手机号");
            return;
        }

        String code = view.getPhoneCode();
        if (code.isEmpty()){
            view.hintMessage("请输入验证码");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        model.request("api/account/mobile/login", params);

        // The event is recorded right after the request is issued, before any result is known, so
        // it also fires for logins that later fail.
        EventCollector.userLoginBySmsCode(phone, code);
    }

    public void loginByAuthToken( String authToken){
        model.request("api/account/authtoken/login", ParamsX.on()
                .put("authtoken",authToken).map());
    }

}
