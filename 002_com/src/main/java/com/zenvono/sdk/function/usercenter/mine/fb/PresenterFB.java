/*
 * Sends the pay-method and balance requests through the shared model, then routes each reply to
 * the matching ViewFB callback by its URL action string. Both replies are parsed from the data
 * string as a JSON object.
 */
package com.zenvono.sdk.function.usercenter.mine.fb;

import com.alibaba.fastjson.TypeReference;
import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.sdk.entity.close.ZenvonoPayMethod;
import com.zenvono.sdk.mvp.Presenter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PresenterFB extends Presenter<ViewFB> {

    public PresenterFB(ViewFB iView) {
        super(iView);
    }

    public void requestPayMethodList() {
        // No parameters are sent; the reply comes back to apiRequestSucceed or apiRequestFail
        // under this same path.
        model.request("api/pay/order/pay_method", null);
    }

    public void requestFbBalance() {
        model.request("api/user/info/balance", null);
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String msg, String data) {
        super.apiRequestSucceed(urlAction,msg,data);
        if ("api/pay/order/pay_method".equals(urlAction)) {
            try {
                JSONObject jo = new JSONObject(data);
                // optString gives "" when the key is absent; JsonUtils turns the object string
                // into a name-to-method map.
                String methodListStr = jo.optString("pay_methods");
                HashMap<String, ZenvonoPayMethod> map = JsonUtils.
                        fromJson(methodListStr, new TypeReference<HashMap<String, ZenvonoPayMethod>>() {});
                view.updatePayMethodList(map);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("api/user/info/balance".equals(urlAction)) {
            try {
                JSONObject jo = new JSONObject(data);
                String balance = jo.optString("balance");
                view.setFbBalance(balance);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void apiRequestFail(String urlAction, int errCode, String errMsg,String data) {
        // Only the pay-method failure reaches the view; a failed balance request keeps the
        // previous balance shown.
        super.apiRequestFail(urlAction,errCode,errMsg,data);
        // A failed pay method request is reported as having no pay methods.
        // This hides the selector and shows a toast.
        if ("api/pay/order/pay_method".equals(urlAction)) {
            view.updatePayMethodList(null);
        }
    }
}
