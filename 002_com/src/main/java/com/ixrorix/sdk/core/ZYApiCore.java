/*
 * Builds JSON bodies for order creation and test payment, then post adds game_id, a seconds
 * timestamp and a sign before sending. The sign is computed over every field except sign, sorted
 * by key, with the game key from SDKProperties appended. The request is sent asynchronously to the
 * API base URL plus the action path, and both success and error are re-posted to the main looper.
 */
package com.ixrorix.sdk.core;

import android.os.Handler;
import android.os.Looper;

import com.ixrorix.sdk.BuildConfig;
import com.ixrorix.sdk.libx.HttpX;
import com.ixrorix.sdk.libx.encrypt.EncryptX;
import com.ixrorix.sdk.model.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Requests to the fusion server. Each body is JSON with game_id, a timestamp and a sign, the md5 of
 * the sorted "key=value&" pairs followed by the game key. Results arrive on the UI thread.
 */
public class ZYApiCore {

    /**
     * Bound to the main looper, so result callbacks run on the UI thread whatever thread HttpX
     * finishes on.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every request and filled once in the static block.
     */
    private static final HashMap<String, String> headers = new HashMap<>();

    static {
        headers.put("Content-Type", "application/json");
    }

    /**
     * 创建订单
     */
    public static void createOrder(OrderInfo orderInfo, String callbackUrl, HttpX.IPlainTextResult result) {
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", orderInfo.orderId);
            params.put("fee", String.valueOf(orderInfo.fee));
            params.put("subject", orderInfo.subject);
            params.put("body", orderInfo.body);
            params.put("zone_id", orderInfo.zoneId);
            params.put("zone_name", orderInfo.zoneName);
            params.put("role_id", orderInfo.roleId);
            params.put("role_name", orderInfo.roleName);
            params.put("role_level", String.valueOf(orderInfo.roleLevel));
            params.put("callback_url", callbackUrl == null ? "" : callbackUrl);
            params.put("openid", SDKCore.get().getUserInfo().openid);
        } catch (JSONException ignored) {
        }
        post("api/order/create", params, result);
    }

    /**
     * 测试支付
     */
    public static void payTest(String orderSn, HttpX.IPlainTextResult result) {
        JSONObject params = new JSONObject();
        try {
            params.put("order_sn", orderSn);
        } catch (JSONException ignored) {
        }
        post("api/order/pay_test", params, result);
    }

    /**
     * Example: game_id "1001", order_sn "A1", timestamp "100" and key "K" are signed as md5 of
     * "game_id=1001&order_sn=A1&timestamp=100&K"; TreeMap sorts keys in String order and optString
     * turns each value into text.
     */
    static String sign(JSONObject params, String gameKey) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // An existing sign is left out, so signing a body that already has one gives the same
            // result.
            if (!"sign".equals(key)) {
                sorted.put(key, params.optString(key));
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String key : sorted.keySet()) {
            builder.append(key).append('=').append(sorted.get(key)).append('&');
        }
        return EncryptX.md5().encode(builder.append(gameKey).toString());
    }

    private static void post(String action, JSONObject params, final HttpX.IPlainTextResult result) {
        SDKProperties properties = SDKProperties.get();
        try {
            // game_id and timestamp must be in place before sign is computed so they are covered
            // by it, and sign is put last.
            params.put("game_id", properties.getGameId());
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            params.put("sign", sign(params, properties.getGameKey()));
        } catch (JSONException ignored) {
        }
        // The action is appended to the base URL as is, so actions are given without a leading
        // slash.
        HttpX.post(BuildConfig.API_URL_FUIOSN + action)
                .bytes(params.toString().getBytes(StandardCharsets.UTF_8))
                .headers(headers)
                .requestAsync(new HttpX.IPlainTextResult() {
                    @Override
                    public void onResult(final String body) {
                        handler.post(() -> result.onResult(body));
                    }

                    @Override
                    public void onError(final int code, final String msg) {
                        handler.post(() -> result.onError(code, msg));
                    }
                });
    }
}
