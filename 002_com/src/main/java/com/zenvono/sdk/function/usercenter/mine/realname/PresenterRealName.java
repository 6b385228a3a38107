/*
 * Posts the name and ID number to the attest path and turns its result into a notifyNealNameVerify
 * callback.
 */
package com.zenvono.sdk.function.usercenter.mine.realname;

import com.zenvono.sdk.mvp.Presenter;

import java.util.HashMap;

/**
 * 实名制 IView 控制器
 *
 */
public class PresenterRealName extends Presenter<ViewRealName> {

    public PresenterRealName(ViewRealName iView) {
        super(iView);
    }

    /**
     * 设置实名制
     * @param idName 真实姓名
     * @param idNumber 身份证号
     */
    void setRealName(String idName, String idNumber) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", idName);
        map.put("card_no", idNumber);

        model.request("api/user/attest", map);
    }

    @Override
    protected void apiRequestFail(String urlAction, int code, String msg, String data) {
        super.apiRequestFail(urlAction, code, msg, data);
        // Only attest failures reach the view, with the server message; other paths get just the
        // base handling.
        if("api/user/attest".equals(urlAction)){
            view.notifyNealNameVerify(false, msg);
        }
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String msg, String data) {
        super.apiRequestSucceed(urlAction, msg, data);
        if("api/user/attest".equals(urlAction)){
            // On success the flag carries the outcome; the view ignores msg and shows its own text
            // instead.
            view.notifyNealNameVerify(true, msg);
        }
    }
}
