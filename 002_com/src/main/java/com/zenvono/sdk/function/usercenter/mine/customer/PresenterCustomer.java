/*
 * Sends the two customer-service requests and routes their replies to ViewCustomer.
 * getQuestionData fetches the question types and submit posts a feedback entry; both go through
 * the shared model, and apiRequestSucceed and apiRequestFail pick the callback by comparing the
 * url action. Every reply to the types request ends in one setQuestionDate call, with a map or
 * null, and every feedback reply ends in one submitResponse call.
 */
package com.zenvono.sdk.function.usercenter.mine.customer;

import android.text.TextUtils;

import com.zenvono.sdk.mvp.Presenter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresenterCustomer extends Presenter<ViewCustomer>{

    public PresenterCustomer(ViewCustomer iView) {
        super(iView);
    }

    void submit(String id, String content) {
        HashMap<String, Object> params = new HashMap<>();
        // An empty or null id list is sent as "0", so a feedback entry with no chosen type still
        // carries a type value.
        params.put("question_type_id", TextUtils.isEmpty(id)?"0":id);
        params.put("content", content);
        model.request("api/user/feedback/question", params);
    }

    void getQuestionData(){
        // The types request carries no parameters.
        model.request("api/user/question_type/get",null);
    }

    @Override
    protected void apiRequestFail(String urlAction, int errCode, String errMsg, String data) {
        super.apiRequestFail(urlAction, errCode, errMsg, data);
        // After the base class handles the failure, the view is told through the callback that
        // matches the failed request; other actions are ignored here.
        if ("api/user/feedback/question".equals(urlAction)) {
            view.submitResponse(false);
        }else if ("api/user/question_type/get".equals(urlAction)){
            view.setQuestionDate(null);
        }
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String msg, String data) {
        super.apiRequestSucceed(urlAction, msg, data);
        if ("api/user/feedback/question".equals(urlAction)) {
            view.submitResponse(true);
        }else if ("api/user/question_type/get".equals(urlAction)) {
            try {
                // Expects a reply object with a "list" array of objects holding a "type" name and
                // an "id" string, e.g. {"list":[{"id":"2","type":"Login"}]} becomes the map {2:
                // "Login"}.
                JSONArray arr = new JSONObject(data).getJSONArray("list");
                HashMap<Integer,String> params=new HashMap<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = (JSONObject) arr.get(i);
                    String name = obj.getString("type");
                    // The id comes as text and is parsed to int; a repeated id overwrites the
                    // earlier name, and a non-numeric id throws, which lands in the catch below.
                    int id = Integer.parseInt(obj.getString("id"));
                    params.put(id, name);
                }
                // The view gets the parsed types, or null when none were parsed or the reply
                // could not be parsed, as on the fail path.
                if (params.size()>0) {
                    view.setQuestionDate(params);
                } else {
                    view.setQuestionDate(null);
                }
            } catch (Exception e) {
                view.setQuestionDate(null);
            }
        }
    }
}
