/*
 * Checks the reset form and sends one of two requests: an SMS code request carrying the mobile
 * number, and a reset request carrying mobile, code and the MD5 of the new password. The SMS timer
 * is started from apiRequestStart. Success on a reset calls resetPwdSuccess, and success on an SMS
 * request shows a confirmation. A failure on either request shows the server's errMsg.
 */
package com.zenvono.sdk.function.secure.pwd;

import com.zenvono.lib.utils.MD5Util;
import com.zenvono.lib.utils.RegularUtils;
import com.zenvono.sdk.mvp.Presenter;

import java.util.HashMap;

public class PresenterFindPwd extends Presenter<ViewFindPwd>{

    public PresenterFindPwd(ViewFindPwd view){
        super(view);
    }

    @Override
    protected void apiRequestStart(String urlAction) {
        super.apiRequestStart(urlAction);
        if ("api/account/user/reset_password/sms".equals(urlAction)){
            // Starts when the request is sent, not when it succeeds, so the countdown runs even if
            // the SMS send later fails.
            view.startSmsTimer();
        }
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String msg, String data) {
        super.apiRequestSucceed(urlAction, msg, data);
        if ("api/account/user/reset_password/mobile".equals(urlAction)){
            view.resetPwdSuccess();
        }else if ("api/account/user/reset_password/sms".equals(urlAction)){
            view.hintMessage("验证码发送成功");
        }
    }

    @Override
    protected void apiRequestFail(String urlAction, int code, String errMsg, String data) {
        super.apiRequestFail(urlAction, code, errMsg, data);
        if ("api/account/user/reset_password/mobile".equals(urlAction)){
            view.hintMessage(errMsg);
        }else if ("api/account/user/reset_password/sms".equals(urlAction)){
            view.hintMessage(errMsg);
        }
    }

    public void sendCode(){
        String phone=view.getPhone();
        // The phone is checked for emptiness first, then for format, so an empty field gets the
        // enter-phone hint rather than the invalid-format one.
        if (phone.isEmpty()){
            view.hintMessage("请输入手机号");
        }else if (!RegularUtils.checkPhoneNumber(phone)){
            view.hintMessage("请输入正确的手机号");
        }else {
            HashMap<String ,Object> params=new HashMap<>();
            params.put("mobile",phone);
            model.request("api/account/user/reset_password/sms",params);
        }
    }

    public void resetPwd(){
        String phone=view.getPhone();
        if (phone.isEmpty()){
            view.hintMessage("请输入手机号");
        }else if (!RegularUtils.checkPhoneNumber(phone)){
            view.hintMessage("请输入正确的手机号");
        }else {
            // The code and password are read only after the phone passes. Each check stops at the
            // first failure, so a valid phone with an empty code shows the enter-code hint and
            // sends nothing.
            String code=view.getPhoneCode();
            if (code.isEmpty()){
                view.hintMessage("请输入验证码");
            }else {
                String password=view.getNewPwd();
                if (password.isEmpty()){
                    view.hintMessage("请输入密码");
                }else {
                    HashMap<String ,Object> params=new HashMap<>();
                    params.put("mobile",phone);
                    params.put("code",code);
                    // Only the MD5 digest of the password is sent. The phone and code are sent as
                    // typed.
                    params.put("password", MD5Util.getMD5(password));
                    model.request("api/account/user/reset_password/mobile",params);
                }
            }
        }
    }
}
