/*
 * Uploads a Base64 avatar through the shared model and routes server replies back to the view.
 * Failures show the server's message; successes for the avatar action pass the returned avatar to
 * the view.
 */
package com.zenvono.sdk.function.usercenter;

import com.zenvono.sdk.mvp.Presenter;
import com.ixrorix.sdk.libx.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PresenterUserCenter extends Presenter<ViewUserCenter> {

    public PresenterUserCenter(ViewUserCenter iView) {
        super(iView);
    }

    /**
     * 更改头像
     * @param imageBase64 头像图片的Base64数据
     */
    void updateAvatar(String imageBase64) {
        Logger.info("PresenterUserCenter", "imageBase64 = " + imageBase64);
        HashMap<String, Object> parama = new HashMap<>();
        parama.put("type", "bindata");
        parama.put("avatar", imageBase64);
        // The action string is also the key that apiRequestSucceed matches before parsing the
        // reply.
        model.request("api/user/set_avatar", parama);
    }


    @Override
    protected void apiRequestFail(String urlAction, int errCode, String errMsg, String data) {
        super.apiRequestFail(urlAction, errCode, errMsg, data);
        view.sendMsg(errMsg);
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String msg, String data) {
        super.apiRequestSucceed(urlAction, msg, data);

        if("api/user/set_avatar".equals(urlAction)){
            try {
                // A reply without an avatar key yields an empty string for the view, not an error;
                // only malformed JSON reaches the catch.
                String avatar = new JSONObject(data).optString("avatar", "");
                view.updateAvatar(avatar);
            } catch (JSONException e) {
                view.sendMsg("上传头像失败");
            }
        }
    }
}
