/*
 * Sends the bind and unbind phone requests through the model and routes the server answers back to
 * ViewBoundPhone. Each mode has its own SMS path and confirm path, chosen by the boolean flag. The
 * success handler tells them apart by the same path strings, so a renamed path must be changed in
 * both places.
 */
package com.zenvono.sdk.function.usercenter.mine.phone;

import com.zenvono.sdk.mvp.Presenter;

import java.util.HashMap;

/**
 * 绑定/解绑 手机号的控制器
 *
 */
public class PresenterBoundPhone extends Presenter<ViewBoundPhone> {

    public PresenterBoundPhone(ViewBoundPhone iView) {
        super(iView);
    }

    /**
     * 获取绑定手机的验证码
     * @param isBind 是否进行绑定操作
     * @param phoneNumber 手机号
     */
    public void getBindPhoneNumberCode(boolean isBind, String phoneNumber){
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", phoneNumber);
        // Both modes send the number under the same "mobile" key; only the path differs.
        if(isBind)
            model.request("api/user/bind_mobile/sms", map);
        else{
            model.request("api/user/unbind_mobile/sms", map);
        }
    }

    /**
     * 绑定手机
     * @param isBoundPhone 进行绑定还是解绑操作
     * @param phone 手机号
     * @param code 手机验证码
     */
    public void boundPhone(boolean isBoundPhone, String phone, String code){
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        if(isBoundPhone)
            model.request("api/user/bind_mobile/bind", map);
        else{
            model.request("api/user/unbind_mobile/unbind", map);
        }
    }

    @Override
    protected void apiRequestFail(String urlAction, int code, String msg, String data) {
        super.apiRequestFail(urlAction, code, msg, data);
        // A failure on any path shows the server message, and the countdown is not started.
        view.sendMsg(msg);
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String msg, String data) {
        super.apiRequestSucceed(urlAction, msg, data);
        if ("api/user/bind_mobile/bind".equals(urlAction)) {
            view.updatePhoneNumber(true);
        }else if("api/user/unbind_mobile/unbind".equals(urlAction)){
            view.updatePhoneNumber(false);
        }
        else if("api/user/bind_mobile/sms".equals(urlAction) ||
                "api/user/unbind_mobile/sms".equals(urlAction)){
            // Either SMS path starts the countdown in the view.
            view.startGetSmsAuthCode();
        }
    }
}
