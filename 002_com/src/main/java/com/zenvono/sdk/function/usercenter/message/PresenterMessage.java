/*
 * Converts the message screen's requests into model.wsRequest calls and routes each result back by
 * its action path. A successful list call parses the "list" field into messages for updateList,
 * while a parse error or a failed list call goes to failedList. A successful read or delete
 * triggers a new list request, so the screen refreshes through updateList. Read and delete send
 * the ids as a JSON integer array under "ids".
 */
package com.zenvono.sdk.function.usercenter.message;

import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.sdk.entity.close.ZenvonoMessage;
import com.zenvono.sdk.mvp.Presenter;
import com.zenvono.sdk.net.ParamsX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PresenterMessage
 */
public class PresenterMessage extends Presenter<ViewMessage> {
    public PresenterMessage(ViewMessage view) {
        super(view);
    }

    @Override
    protected void apiRequestStart(String action) {
        super.apiRequestStart(action);
    }

    @Override
    protected void apiRequestSucceed(String action, String msg, String data) {
        super.apiRequestSucceed(action, msg, data);
        if ("api/user/message/list".equals(action)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Parses only the "list" field; any exception here, including invalid JSON in
                // data, is reported to the view as a failed list.
                List<ZenvonoMessage> messages = JsonUtils.toList(jsonObject.optString("list"), ZenvonoMessage.class);
                view.updateList(messages);
            } catch (Exception e) {
                e.printStackTrace();
                view.failedList();
            }
        } else if ("api/user/message/read".equals(action) || "api/user/message/delete".equals(action)) {
            reqMessageList();
        }
    }

    @Override
    protected void apiRequestFail(String action, int code, String message, String data) {
        super.apiRequestFail(action, code, message, data);
        if ("api/user/message/list".equals(action)) {
            view.failedList();
        }
    }

    /**
     * pull request from server for message list
     */
    public void reqMessageList() {
        model.wsRequest("api/user/message/list", null);
    }

    /**
     * request read
     *
     * @param messageId messageId
     */
    public void reqMessageRead(String messageId) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(messageId);
        // Sends a single id through the batch path as a one-element list.
        reqMoreMessageRead(ids);
    }

    /**
     * biu biu biu message read from server
     *
     * @param messageIds messageIds
     */
    public void reqMoreMessageRead(ArrayList<String> messageIds) {
        JSONArray ids = new JSONArray();
        for (String id : messageIds) {
            // Every id must be a decimal integer string, for example ["12","7"] becomes [12,7]; a
            // non-numeric id throws NumberFormatException before any request is sent.
            ids.put(Integer.parseInt(id));
        }
        model.wsRequest("api/user/message/read", ParamsX.on()
                .put("ids", ids)
                .map());
    }

    /**
     * biu biu biu message delete from server
     *
     * @param messageIds messageIds
     */
    public void reqMoreMessageDelete(ArrayList<String> messageIds) {
        JSONArray ids = new JSONArray();
        for (String id : messageIds) {
            // Same conversion as the read request: ids are sent as integers, and parsing fails
            // before the request on a non-numeric id.
            ids.put(Integer.parseInt(id));
        }
        model.wsRequest("api/user/message/delete", ParamsX.on()
                .put("ids", ids)
                .map());
    }
}
