/*
 * Sends the activity list and mark-as-read requests through the inherited model and routes list
 * responses back to the view. Responses arrive in the overridden callbacks, keyed by the endpoint
 * string.
 */
package com.zenvono.sdk.function.usercenter.activity;

import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.sdk.entity.ActivityList;
import com.zenvono.sdk.mvp.Presenter;
import com.zenvono.sdk.net.ParamsX;

import java.util.HashMap;

import org.json.JSONArray;

public class PresenterActivity extends Presenter<ViewActivity> {
    public PresenterActivity(ViewActivity view) {
        super(view);
    }

    void getActivities(int page, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cur_page", page);
        params.put("page_num", count);
        model.wsRequest("api/user/activity/list", params);
    }

    /**
     * Wraps a single id in a one-element JSON array so it goes through the same ids payload as
     * marking several at once.
     */
    void activityRead(int id) {
        JSONArray array = new JSONArray();
        array.put(id);
        activityRead(array);
    }

    void activityRead(JSONArray ids) {
        model.wsRequest("api/user/activity/read", ParamsX.on().put("ids", ids).map());
    }

    @Override
    protected void apiRequestFail(String urlAction, int errCode, String errMessage, String data) {
        super.apiRequestFail(urlAction, errCode, errMessage, data);
        // Only the list endpoint is forwarded to the view; read results get only the base
        // handling. A failure reaches the view as null, which it treats as its failure signal.
        if ("api/user/activity/list".equals(urlAction)) {
            view.addActivity(null);
        }
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String message, String data) {
        super.apiRequestSucceed(urlAction, message, data);
        if ("api/user/activity/list".equals(urlAction)) {
            ActivityList activityList = JsonUtils.fromJson(data, ActivityList.class);
            view.addActivity(activityList.getList());
        }
    }
}
