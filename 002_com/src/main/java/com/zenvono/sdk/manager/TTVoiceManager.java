/*
 * Sends the logged-in player into a voice chat room through the TTAuthChannelManager library. init
 * stores the Application used for later toasts and initialises the library with the app id. goRoom
 * asks the backend for a room tied to the player's zone and role. When the reply says there is
 * none, auth obtains a channel from the library with the returned key, joins it as owner and
 * reports it through reportRoom; otherwise the existing channel is joined directly. Every library
 * callback that gets a code and message routes it to downloadTTVoice, which shows the message and
 * calls the library's download routine.
 */
package com.zenvono.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.net.ParamsX;
import com.quwan.api.TTAuthChannelManager;
import com.quwan.api.authResult.AuthChannelInfoResp;
import com.quwan.api.common.UserLevel;
import com.ixrorix.sdk.libx.HttpX;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TTVoiceManager {

    private static final TTVoiceManager sINSTANCE = new TTVoiceManager();

    private Application mApp;
    private String mAppId;
    /**
     * Holds the last result delivered to auth's listener; reportRoom reads its key, channel id and
     * display id.
     */
    private AuthChannelInfoResp mAuthChannelInfoResp;
    private TTVoiceManager() {

    }

    public synchronized static TTVoiceManager getInstance() {
        return sINSTANCE;
    }

    public void init(Application application, String appId) {
        mApp = application;
        mAppId = appId;
        TTAuthChannelManager.getInstance().init(mApp, mAppId);
    }

    private void auth(String matchKey, Activity activity) {
        // Each auth call installs a fresh listener before the request below, so the result of that
        // request reaches this code.
        TTAuthChannelManager.getInstance().setListener(authChannelInfoResp -> {
            mAuthChannelInfoResp = authChannelInfoResp;
            if (mAuthChannelInfoResp.getCode() != 0) {
                ToastUtil.toastShort(mApp, mAuthChannelInfoResp.getMsg());
            } else {
                // The new channel is joined at owner level and reported to the backend right away;
                // the report does not wait for the join callback.
                TTAuthChannelManager.getInstance().toChannel(mApp, mAuthChannelInfoResp.getChannelId(), UserLevel.LEVEL_OWNER, (code, msg) -> downloadTTVoice(msg));
                reportRoom();
            }
        });
        TTAuthChannelManager.getInstance().authChannelInfo(activity, matchKey, (code, msg) -> downloadTTVoice(msg));
    }

    public void goRoom(Activity activity) {
        // Enters the room lookup with no extra parameters.
        goRoom(activity, null);
    }

    public void goRoom(Activity activity, HashMap<String, Object> hashMap) {
        UserInfo userInfo = UserManager.getInstance().getLoginUser();
        // A logged-in user with a chosen role is required; otherwise only a toast appears and no
        // request is sent.
        if (userInfo == null || userInfo.roleInfo == null) {
            ToastUtil.toastShort(mApp, "请进入游戏后再操作");
        } else {
            ParamsX paramsX = ParamsX.on().put("zone_id", userInfo.roleInfo.zone_id).put("role_id", userInfo.roleInfo.role_id);
            if (null != hashMap) {
                // Extra entries, such as the query values from an opentt link, are added after
                // zone_id and role_id.
                paramsX.put(hashMap);
            }
            AFApiCore.coreRequest("api/services/ttchat/room/get", paramsX.map(), new HttpX.IPlainTextResult() {
                @Override
                public void onResult(String data) {
                    try {
                        JSONObject jsonResult = new JSONObject(data);
                        // A non-zero code shows the server's message and stops here.
                        if (jsonResult.optInt("code") != 0) {
                            ToastUtil.toastShort(activity, jsonResult.optString("message"));
                        } else {
                            JSONObject jsonObject = jsonResult.getJSONObject("data");
                            // A missing result field throws, and the exception is only printed. A
                            // missing channel_id reads as 0.
                            int result = jsonObject.getInt("result");
                            String key = jsonObject.optString("key");
                            int channel_id = jsonObject.optInt("channel_id");
                            boolean is_chairman = jsonObject.optBoolean("is_chairman");
                            if (result == 1) {// 没有语音房
                                auth(key, activity);
                            } else {
                                // Any result other than 1 joins the returned channel: as owner
                                // when is_chairman is true, otherwise as a normal member.
                                TTAuthChannelManager.getInstance().toChannel(activity, channel_id, is_chairman ? UserLevel.LEVEL_OWNER : UserLevel.LEVEL_NORMAL, (code, msg) -> downloadTTVoice(msg));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(int code, String response) {
                    Log.e("TTVoice", response);
                }
            });
        }
    }

    public void reportRoom() {
        // Sends the matched key and the channel ids to the backend; both the reply and any error
        // are discarded.
        AFApiCore.coreRequest("api/services/ttchat/room/create", ParamsX.on().put("key", mAuthChannelInfoResp.getMatchKey()).put("channel_id", mAuthChannelInfoResp.getChannelId()).put("display_id", mAuthChannelInfoResp.getDisplayId()).map(), new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String data) {
            }

            @Override
            public void onError(int code, String response) {
            }
        });
    }

    private void downloadTTVoice(String msg) {
        // Shows the library's message before asking it to download the voice app.
        ToastUtil.toastShort(mApp, msg);
        TTAuthChannelManager.getInstance().authDownloadAPK(true);
    }

}
