/*
 * Fetches login records page by page from "api/user/login/records", COUNT rows per page, and turns
 * the JSON "list" array into LoginRecord objects for the view. A failed request or any parsing
 * exception ends in view.loadMoreError. A page shorter than COUNT also triggers setNoMore after
 * its rows are handed over.
 */
package com.zenvono.sdk.function.usercenter.mine.loginrecord;

import com.zenvono.sdk.entity.LoginRecord;
import com.zenvono.sdk.mvp.Presenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresenterLoginRecord extends Presenter<ViewLoginRecord> {

    /**
     * Page size sent to the server, and also the last-page test. A page of 20 rows means more may
     * follow; a page of 7 means this was the last.
     */
    private static final int COUNT = 20;

    public PresenterLoginRecord(ViewLoginRecord v) {
        super(v);
    }

    public void getLoginRecords(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", COUNT);
        model.request("api/user/login/records", params);
    }

    @Override
    protected void apiRequestFail(String urlAction, int errCode, String errMsg, String data) {
        super.apiRequestFail(urlAction, errCode, errMsg, data);
        if (urlAction.equals("api/user/login/records")) {
            view.loadMoreError(errMsg);
        }
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String msg, String data) {
        if (urlAction.equals("api/user/login/records")) {
            try {

                JSONObject jsonObject = new JSONObject(data);
                JSONArray array = jsonObject.getJSONArray("list");
                ArrayList<LoginRecord> records = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    LoginRecord record = LoginRecord.newWithJson(array.getJSONObject(i));
                    records.add(record);
                }
                view.addLoginRecord(records);
                // Runs after addLoginRecord, so the last page's rows are shown before load-more is
                // turned off. An empty array also ends up here.
                if (array.length() < COUNT)
                    view.setNoMore();
            } catch (Exception e) {
                view.loadMoreError("解析数据错误！");
            }
        }
    }
}
