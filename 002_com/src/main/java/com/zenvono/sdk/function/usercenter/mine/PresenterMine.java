package com.zenvono.sdk.function.usercenter.mine;

import com.zenvono.sdk.mvp.Presenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the mine page: requests the F-coin balance and reports failed requests to the view.
 */
public class PresenterMine extends Presenter<ViewMine> {

    public PresenterMine(ViewMine iView) {
        super(iView);
    }

    /**
     * Asks for the F-coin balance; the reply goes to ViewMine.setFbBalance (same request as
     * PresenterFB.requestFbBalance).
     */
    public void requestFbBalance() {
        model.request("api/user/info/balance", null);
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String msg, String data) {
        super.apiRequestSucceed(urlAction, msg, data);
        if ("api/user/info/balance".equals(urlAction)) {
            try {
                JSONObject jo = new JSONObject(data);
                // The balance is passed on as the raw string from the response.
                view.setFbBalance(jo.optString("balance"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void apiRequestFail(String urlAction, int errCode, String errMsg, String data) {
        super.apiRequestFail(urlAction, errCode, errMsg, data);
        // A null error message shows no toast.
        if (errMsg != null) {
            view.sendMsg(errMsg);
        }
    }
}
