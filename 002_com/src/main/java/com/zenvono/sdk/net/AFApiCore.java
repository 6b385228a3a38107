/*
 * Builds and sends the SDK's server requests. Each request builds a fresh map of common
 * parameters: device identifiers, launch parameters, the login token, and any extra data stored
 * through putExtData. That map is added to AFAPIEncrypt together with the caller's map, and the
 * resulting encryptData bytes are posted asynchronously to one of three base addresses with the
 * action appended. Responses are logged, then handed to the caller's callback on the UI thread by
 * a wrapper. The extra-data map is static, so its entries go out with every later request until
 * they are removed.
 */
package com.zenvono.sdk.net;

import android.text.TextUtils;

import com.zenvono.lib.utils.PhoneUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.ZenvoNoParameter;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.manager.UserManager;
import com.ixrorix.sdk.libx.HttpX;
import com.ixrorix.sdk.libx.Logger;
import com.zenvono.libx.UiThreadX;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * SDK与服务器交互的核心类。
 * core(核心)与ops(运营)、ws(接口代理)使用不同的地址。
 */
public class AFApiCore {

    /**
     * Each base ends with a slash and request appends the action directly, so an action "a/b"
     * yields the base followed by a/b.
     */
    public static final String CORE_URL = "https://core.sdk-service.example/";
    public static final String OPS_URL = "https://ops.sdk-service.example/";
    public static final String WS_URL = "https://ws.sdk-service.example/";


    /**
     * Sent with every request: the body is declared as raw bytes and a JSON reply is asked for.
     */
    private static final HashMap<String, String> sDefaultHeader = new HashMap<>();
    /**
     * Shared by all requests until entries are removed, and sent as one JSON object under _extdata
     * whenever it is not empty.
     */
    private static final HashMap<String, Object> sExtData = new HashMap<>();

    static {
        sDefaultHeader.put("Content-Type", "application/octet-stream");
        sDefaultHeader.put("Accept", "application/json");
    }

    public static void putExtData(String key, String value) {
        sExtData.put(key, value);
    }

    /**
     * Copies every entry, and an existing key is overwritten, so the later value wins.
     */
    public static void putExtData(HashMap<String, Object> extData) {
        sExtData.putAll(extData);
    }

    /**
     * Keys that are not present are ignored, since HashMap.remove simply returns null for them.
     */
    public static void removeExtData(String... keys) {
        for (String key : keys) {
            sExtData.remove(key);
        }
    }

    /**
     * 收集公共参数
     *
     * @return 公共参数
     */
    public static HashMap<String, Object> collectCommonParams() {
        // A new map is built on each call, so _timestamp is the time of this request and changes
        // to identifiers or to the login user show up at once.
        HashMap<String, Object> map = new HashMap<>();
        ZenvoNoParameter parameter = ZenvoNoGame.getInstance().getParameter();
        map.put("_timestamp", System.currentTimeMillis());
        map.put("_rid", parameter.getRetailer());
        map.put("_oaid", parameter.getOaid());
        map.put("_device_id", PhoneUtil.device_id);
        map.put("_android_id", PhoneUtil.android_id);
        map.put("_imei", PhoneUtil.imei);
        map.put("_imei2", PhoneUtil.imei2);
        map.put("_os", "0");
        map.put("_app_version", PhoneUtil.app_version);
        map.put("_version", 8100);
        map.put("_package", ZenvoNoGame.getInstance().getApplicationContext().getPackageName());
        map.put("_cid", parameter.getCid());
        map.put("_ticket", parameter.getTicket());
        // _gid is sent only when positive and __rid only when non-empty, so otherwise the key is
        // absent rather than zero or blank.
        if (parameter.getGid() > 0) {
            map.put("_gid", parameter.getGid());
        }
        if (!TextUtils.isEmpty(parameter.getRrid())) {
            map.put("__rid", parameter.getRrid());
        }
        // The token comes from the current login user; with no user or an empty token, _token is
        // left out.
        UserInfo info = UserManager.getInstance().getLoginUser();
        String token = null;
        if (info != null) {
            token = info.token;
        }
        if (!map.containsKey("_token") && !TextUtils.isEmpty(token)) {
            map.put("_token", token);
        }
        map.put("_device_uuid",PhoneUtil.imei);
        map.put("_session_uuid",PhoneUtil.session_uuid);
        map.put("_app_uuid",PhoneUtil.app_uuid);
        // When no extra data is stored, the key is omitted instead of sending an empty object.
        if (!sExtData.isEmpty()) {
            map.put("_extdata", new JSONObject(sExtData));
        }
        return map;
    }

    /**
     * 请求服务器
     */
    public static HttpX.Cancelable request(String lastUrl, String action, HashMap<String, Object> map, HttpX.IPlainTextResult result) {
        HashMap<String, Object> common = collectCommonParams();
        // Common parameters are added first, then the caller's map, and the combined data is what
        // encrypt() turns into the request body.
        AFAPIEncrypt encrypt = AFAPIEncrypt.on().add(common).add(map);
        AFAPIEncrypt.EncryptBean encryptBean = encrypt.encrypt();

        // The action is appended as is, so an action that starts with a slash gives a double slash
        // after the base.
        String url = lastUrl + action;
        return HttpX.post(url).bytes(encryptBean.encryptData).headers(sDefaultHeader).requestAsync(new IPlainTextResultWrapper(url, result));
    }

    /**
     * 请求核心接口
     */
    public static HttpX.Cancelable coreRequest(String action, HashMap<String, Object> map, HttpX.IPlainTextResult result) {
        return request(CORE_URL, action, map, result);
    }

    /**
     * 请求运营接口
     */
    public static HttpX.Cancelable opsRequest(String action, HashMap<String, Object> map, HttpX.IPlainTextResult result) {
        return request(OPS_URL, action, map, result);
    }

    /**
     * 请求接口代理
     */
    public static HttpX.Cancelable wsRequest(String action, HashMap<String, Object> map, HttpX.IPlainTextResult result) {
        return request(WS_URL, action, map, result);
    }

    /**
     * Wraps the caller's callback. Each response is logged with its URL, then handed to the caller
     * on the UI thread.
     */
    private static class IPlainTextResultWrapper implements HttpX.IPlainTextResult {
        private final String url;
        private final HttpX.IPlainTextResult base;

        public IPlainTextResultWrapper(String url, HttpX.IPlainTextResult base) {
            this.url = url;
            this.base = base;
        }

        @Override
        public void onError(final int code, final String msg) {
            // Logging runs on the thread that delivered the response, before the callback is
            // posted to the UI thread.
            logResult(code ,msg);
            UiThreadX.run(new Runnable() {
                @Override
                public void run() {
                    base.onError(code, msg);
                }
            });
        }

        @Override
        public void onResult(final String data) {
            // onResult carries no status, so success is logged as code 200.
            logResult(200, data);
            UiThreadX.run(new Runnable() {
                @Override
                public void run() {
                    base.onResult(data);
                }
            });

        }

        private void logResult(int code ,String data) {
            StringBuilder builder = new StringBuilder();
            builder.append("url:" + url +", ");
            // Only the URL and the response are written to the log, never the request parameters.
            builder.append("request params:<encrypted>,");
            builder.append("response result:" + code + "," + data);
            Logger.info("AFApiCore", builder.toString());
        }
    }

}
