/*
 * Requests one page of recommended games and turns the response into HotGame objects for the view.
 * The request goes through the model with cur_page and page_num parameters. On success, the "list"
 * array is parsed and passed to updateList. A parse exception or a failed request calls
 * failedList. Responses for any other URL are ignored here.
 */
package com.zenvono.sdk.function.usercenter.game;

import com.zenvono.sdk.entity.close.HotGame;
import com.zenvono.sdk.mvp.Presenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresenterGame extends Presenter<ViewGame> {

    public PresenterGame(ViewGame iView) {
        super(iView);
    }

    @Override
    protected void apiRequestStart(String url) {
        super.apiRequestStart(url);
    }

    @Override
    protected void apiRequestSucceed(String url, String errMsg, String message) {
        super.apiRequestSucceed(url, errMsg, message);
        // The base presenter may route other endpoints here, so only this URL is parsed.
        if ("api/ext/recommend/get".equals(url)) {
            try {
                JSONObject object = new JSONObject(message);
                List<HotGame> list = new ArrayList<HotGame>();
                // With org.json, getJSONArray throws when "list" is missing or is not an array.
                // That exception is caught below and reported as failedList.
                JSONArray array = object.getJSONArray("list");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (jsonObject != null) {
                            HotGame game = new HotGame();
                            // Each field goes through formatJSON, so a missing or null key becomes
                            // an empty string rather than an error.
                            game.setDescription(formatJSON(jsonObject, "desc"));
                            game.setId(formatJSON(jsonObject, "id"));
                            game.setDown_url(formatJSON(jsonObject, "down_url"));
                            game.setVersion(formatJSON(jsonObject, "version"));
                            game.setPackage_name(formatJSON(jsonObject, "package"));
                            game.setFilesize(formatJSON(jsonObject, "size"));
                            game.setName(formatJSON(jsonObject, "pname"));
                            game.setCover(formatJSON(jsonObject, "icon"));
                            list.add(game);
                        }
                    }
                }
                // An empty array still produces a call to updateList with an empty list, which the
                // fragment treats as having no data.
                view.updateList(list);
            } catch (Exception e) {
                e.printStackTrace();
                view.failedList();
            }
        }
    }

    /**
     * Returns "" when the key is missing or null, or when reading it throws. getString turns
     * non-string values into text, so "id": 42 becomes "42".
     */
    private String formatJSON(JSONObject obj, String key) {
        String str = "";

        try {
            if (!obj.isNull(key)) {
                str = obj.getString(key);
            }
        } catch (Exception e) {

        }
        return str;
    }

    @Override
    protected void apiRequestFail(String url, int code, String errMsg, String message) {
        super.apiRequestFail(url, code, errMsg, message);
        if ("api/ext/recommend/get".equals(url)) {
            view.failedList();
        }
    }

    /**
     * The page number and page size are sent as cur_page and page_num; the answer comes back
     * through apiRequestSucceed or apiRequestFail.
     */
    public void reqGameList(int page, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cur_page", page);
        params.put("page_num", pageSize);
        model.opsRequest("api/ext/recommend/get", params);
    }
}
