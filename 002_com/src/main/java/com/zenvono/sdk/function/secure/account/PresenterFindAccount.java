/*
 * Asks for the device's account list through model.opsRequest and turns that request's lifecycle
 * into view callbacks. Start shows loading. Success closes loading, then parses the "list" field
 * into NativeLoginRecord objects. Failure reports reqNativeLogFailed. Other actions only reach the
 * superclass handlers.
 */
package com.zenvono.sdk.function.secure.account;

import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.sdk.entity.close.NativeLoginRecord;
import com.zenvono.sdk.mvp.Presenter;

import java.util.List;

import org.json.JSONObject;

public class PresenterFindAccount extends Presenter<ViewFindAccount>{


    public PresenterFindAccount(ViewFindAccount view){
        super(view);
    }

    @Override
    protected void apiRequestStart(String urlAction) {
        super.apiRequestStart(urlAction);
        if ("api/app/device/account_list".equals(urlAction)){
            view.loading("加载中");
        }
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String msg, String ret) {
        super.apiRequestSucceed(urlAction, msg, ret);
        if ("api/app/device/account_list".equals(urlAction)){
            try {
                // closeLoad runs before parsing, so bad JSON moves the view to state 2 and then to
                // state 1 through reqNativeLogFailed.
                view.closeLoad();
                JSONObject json=new JSONObject(ret);
                // A missing "list" field, a ret that is not a JSON object, or a list that cannot
                // be converted all throw into the catch and count as failures.
                String listJson=json.getString("list");
                List<NativeLoginRecord> list=JsonUtils.toList(listJson,NativeLoginRecord.class);
                view.reqNativeLogSuccess(list);
            }catch (Exception e){
                view.reqNativeLogFailed();
            }
        }
    }

    @Override
    protected void apiRequestFail(String urlAction, int errCode, String errMsg, String data) {
        super.apiRequestFail(urlAction, errCode, errMsg, data);
        if ("api/app/device/account_list".equals(urlAction)){
            view.reqNativeLogFailed();
        }
    }

    public void reqNativeLog(){
        // Sends the request with no parameters.
        model.opsRequest("api/app/device/account_list", null);
    }

}
