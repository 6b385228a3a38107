/*
 * Requests spending records from "api/user/consume" and top-up records from "api/user/f_recharge",
 * both with page and page_size parameters. Each answer is routed by its urlAction to the matching
 * view method. Failures reach the view as a null list; successes pass through
 * PayRecord.getJsonFromString first.
 */
package com.zenvono.sdk.function.usercenter.mine.payrecord;

import com.zenvono.sdk.entity.PayRecord;
import com.zenvono.sdk.mvp.Presenter;

import java.util.HashMap;
import java.util.List;

public class PresenterPayRecord extends Presenter<ViewPayRecord> {

    public PresenterPayRecord(ViewPayRecord view) {
        super(view);
    }

    void getPayRecord(int page, int pageCount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", pageCount);
        model.request("api/user/consume", params);
    }

    void getRechargeRecord(int page, int pageCount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", pageCount);
        model.request("api/user/f_recharge", params);
    }

    @Override
    protected void apiRequestFail(String urlAction, int errCode, String errMsg, String data) {
        super.apiRequestFail(urlAction, errCode, errMsg, data);
        // Passing null lets the fragment tell a failed request apart from an empty page.
        if ("api/user/consume".equals(urlAction)) {
            view.updatePayRecord(null);
        } else if ("api/user/f_recharge".equals(urlAction)) {
            view.updateRechargeRecord(null);
        }
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String msg, String data) {
        // Both endpoints share one parsing step; only the view callback differs.
        super.apiRequestSucceed(urlAction, msg, data);
        if ("api/user/consume".equals(urlAction)
                || "api/user/f_recharge".equals(urlAction)) {

            // Whatever getJsonFromString returns, including null, goes to the view unchanged, and
            // the fragment treats null as a failure.
            List<PayRecord> records = PayRecord.getJsonFromString(data);
            if ("api/user/consume".equals(urlAction)) {
                view.updatePayRecord(records);
            } else {
                view.updateRechargeRecord(records);
            }
        }
    }

}
