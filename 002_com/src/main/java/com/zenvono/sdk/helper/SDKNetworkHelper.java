/*
 * Static network steps of SDK start-up, each taking Runnables that the caller chains into the next
 * step. readyRid resolves a RID from shared preferences or the api/real_rid endpoint.
 * requestInitData posts device and WiFi details to api/app/init and stores the parsed InitData on
 * the ZenvoNoGame instance. checkGameUpdate may show an update dialog, and checkMediaReport sets
 * the report mode on the parameter. Request errors in readyRid and requestInitData go through
 * checkRetryReq, whose dialog re-runs the same call; other failures fall through to the
 * continuation or to the failure runnable.
 */
package com.zenvono.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenvono.lib.utils.DeviceUtils;
import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.lib.utils.NetworkUtil;
import com.zenvono.lib.utils.PhoneUtil;
import com.zenvono.lib.utils.SpUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.ZenvoNoParameter;
import com.zenvono.sdk.entity.InitData;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.net.ParamsX;
import com.zenvono.sdk.support.dialog.GameUpdateDialog;
import com.zenvono.sdk.support.dialog.InitNetErrorDialog;
import com.ixrorix.sdk.libx.HttpX;
import com.ixrorix.sdk.libx.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKNetworkHelper {

    private static final String TAG = "SDKNetworkHelper";

    /**
     * The dialog is shown only when the Activity exists and is not finishing. Otherwise nothing
     * else runs, so the caller's continuation is never called from this error. Each time the
     * dialog fires its retry listener, retry runs once, and retry re-issues a whole request that
     * can come back here on a new error.
     */
    public static void checkRetryReq(Activity context, int code, String msg, Runnable retry) {
        Logger.warn(TAG, "网络请求失败，code: " + code + ", msg: " + msg);
        
        if (null != context && !context.isFinishing()) {
            var dialog = new InitNetErrorDialog(context, code, msg);
            dialog.setOnRetryListener(() -> {
                Logger.info(TAG, "用户点击重试");
                retry.run();
            });
            dialog.show();
        } else {
            Logger.warn(TAG, "Activity不可用，无法显示重试对话框");
        }
    }

    /**
     * The RID is looked up in the SP_CONFIG store first; a non-empty value is copied to parameter
     * and callback runs without any request. Otherwise the RID is fetched and saved under the same
     * store and key, so later starts take the cached path.
     */
    public static void readyRid(final Activity activity, final ZenvoNoParameter parameter, final Runnable callback) {
        Logger.info(TAG, "开始准备RID");
        
        final String __rid = SpUtil.getString("SP_CONFIG", "__rid");
        if (!TextUtils.isEmpty(__rid)) {
            Logger.info(TAG, "从本地缓存获取RID: " + __rid);
            parameter.setRrid(__rid);
            callback.run();
            return;
        }

        Logger.info(TAG, "本地无RID缓存，准备从服务器获取");
        
        // build params
        final var x = ParamsX.on();

        if (!TextUtils.isEmpty(parameter.getBdVid())) {
            x.put("clickid", parameter.getBdVid());
            Logger.info(TAG, "使用百度ClickId: " + parameter.getBdVid());
        } else if (!TextUtils.isEmpty(parameter.getGdtClickId())) {
            x.put("clickid", parameter.getGdtClickId());
            Logger.info(TAG, "使用广点通ClickId: " + parameter.getGdtClickId());
        } else if (!TextUtils.isEmpty(parameter.getHwTrackId())) {
            try {
                x.put("clickid", new JSONObject(parameter.getHwTrackId()));
                Logger.info(TAG, "使用华为TrackId");
            } catch (JSONException e) {
                Logger.error(TAG, "解析华为TrackId失败: " + e.getMessage());
            }
        }

        AFApiCore.opsRequest("api/real_rid", x.map(), new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String result) {
                try {
                    final var data = new JSONObject(result);
                    // getJSONObject throws when the data object is missing, which lands in the
                    // catch. An absent or empty rid leaves parameter unchanged and caches nothing.
                    final var rid = data.getJSONObject("data").optString("rid", "");
                    
                    if (!TextUtils.isEmpty(rid)) {
                        Logger.info(TAG, "从服务器获取RID成功: " + rid);
                        parameter.setRrid(rid);
                        SpUtil.save("SP_CONFIG", "__rid", rid);
                    } else {
                        Logger.warn(TAG, "服务器返回的RID为空");
                    }
                    
                } catch (JSONException e) {
                    Logger.error(TAG, "解析RID数据失败: " + e.getMessage());
                }
                // callback runs both after a good response and after a parse failure, so a bad
                // response does not block start-up; only onError withholds it.
                callback.run();
            }

            @Override
            public void onError(int code, String msg) {
                Logger.error(TAG, "获取RID失败，code: " + code + ", msg: " + msg);
                // The retry calls readyRid again from the top, so the cache is re-checked before a
                // new request.
                checkRetryReq(activity, code, msg, () -> readyRid(activity, parameter, callback));
            }
        });
    }

    /**
     * sucCb runs only when the response has code 0 and its data string parses into InitData. A
     * non-zero code, a null parse result, or an exception while handling the response ends in one
     * failCb call.
     */
    public static void requestInitData(final Context context, final Runnable failCb, final Runnable sucCb) {
        Logger.info(TAG, "开始请求初始化数据");
        
        var map = new HashMap<String, Object>();
        // The MAC and WiFi details go in as the text of a JSON object, not as a nested map.
        map.put("wifi_mac", buildMacInfo(context).toString());
        map.put("device_info", DeviceUtils.getDeviceInfo(context));
        
        Logger.info(TAG, "初始化请求参数准备完成");
        AFApiCore.coreRequest("api/app/init", map, new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String src) {
                Logger.info(TAG, "收到初始化数据响应");
                
                try {
                    var json = new JSONObject(src);
                    var code = json.getInt("code");
                    
                    if (code == 0) {
                        // The data value is read as text, so InitData is built from that JSON
                        // string and the same string is kept on rawData.
                        var dataStr = json.getString("data");
                        var data = JsonUtils.fromJson(dataStr, InitData.class);
                        
                        if (data == null) {
                            Logger.error(TAG, "初始化数据解析失败");
                            failCb.run();
                            return;
                        }
                        
                        data.rawData = dataStr;
                        ZenvoNoGame.getInstance().setInitData(data);
                        // The ticket goes to the parameter held by ZenvoNoGame, not the one passed
                        // to the initializer.
                        ZenvoNoGame.getInstance().getParameter().setTicket(data.ticket);
                        
                        Logger.info(TAG, "初始化数据保存成功");
                        
                        // 保存扩展数据
                        if (data.extdata != null) {
                            AFApiCore.putExtData(data.extdata);
                            Logger.info(TAG, "扩展数据保存成功");
                        }
                        
                        // This return keeps control from falling through to the failCb call below.
                        sucCb.run();
                        return;
                        
                    } else {
                        Logger.error(TAG, "初始化请求返回失败，code: " + code);
                    }
                    
                } catch (Exception e) {
                    Logger.error(TAG, "处理初始化数据异常: " + e.getMessage());
                }
                failCb.run();
            }

            @Override
            public void onError(int code, String msg) {
                Logger.error(TAG, "初始化请求失败，code: " + code + ", msg: " + msg);
                
                // A retry dialog needs the Activity held by ZenvoNoGame; without one the request
                // fails at once through failCb.
                var activity = ZenvoNoGame.getInstance().getActivity();
                if (activity != null) {
                    checkRetryReq(activity, code, msg, () -> requestInitData(context, failCb, sucCb));
                } else {
                    failCb.run();
                }
            }
        });
    }
    
    /**
     * Adds the device MAC and, when WiFi info is available, the SSID and BSSID, skipping null
     * fields. An exception keeps the fields added so far, and the object is still returned,
     * possibly empty.
     */
    private static JSONObject buildMacInfo(Context context) {
        var json = new JSONObject();

        try {
            json.put("deviceMac", PhoneUtil.getAdresseMAC(context));

            final var wifi = NetworkUtil.getWifiInfo(context);
            if (null != wifi) {
                if (wifi.getSSID() != null)
                    json.put("wifiName", wifi.getSSID());
                if (wifi.getBSSID() != null)
                    json.put("wifiMac", wifi.getBSSID());
                Logger.info(TAG, "WiFi信息获取成功");
            } else {
                Logger.warn(TAG, "未获取到WiFi信息");
            }
        } catch (Exception e) {
            Logger.error(TAG, "构建MAC信息异常: " + e.getMessage());
        }

        return json;
    }

    public static void checkGameUpdate(final Activity activity) {
        Logger.info(TAG, "开始检查游戏更新");
        
        // The request is sent with no parameters and its result is not chained, so start-up
        // continues whether or not it succeeds.
        AFApiCore.coreRequest("api/update/apk", null, new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String result) {
                try {
                    final var json = new JSONObject(result);
                    // An update dialog appears only when data.update has url, app_version and
                    // is_force. A missing key throws JSONException, which is logged as no update.
                    // An is_force of 1 makes the update forced; any other number does not.
                    final var data = json.getJSONObject("data").getJSONObject("update");
                    final var url = data.getString("url");
                    final var version = data.getString("app_version");
                    final var forceUpdate = data.getInt("is_force") == 1;

                    Logger.info(TAG, "检测到游戏更新，版本: " + version + ", 强制更新: " + forceUpdate);

                    if (null != activity && !activity.isFinishing()) {
                        var dialog = new GameUpdateDialog(activity, url, version, forceUpdate);
                        dialog.show();
                    } else {
                        Logger.warn(TAG, "Activity不可用，无法显示更新对话框");
                    }
                            
                } catch (JSONException e) {
                    Logger.info(TAG, "无游戏更新或解析更新数据失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                Logger.warn(TAG, "检查游戏更新失败，code: " + code + ", msg: " + msg);
            }
        });
    }

    /**
     * cb runs after a response whether or not it parses, and also after a request error, so the
     * caller proceeds in each of these cases.
     */
    public static void checkMediaReport(final ZenvoNoParameter parameter, final Runnable cb) {
        Logger.info(TAG, "开始检查媒体上报配置");
        
        AFApiCore.opsRequest("api/app/report/config", ParamsX.on()
                .put("appid", parameter.getMediaId()).map(), new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String result) {
                try {
                    final var json = new JSONObject(result);
                    final var data = json.getJSONObject("data");
                    // WebSocket reporting is chosen only for report_type 2. A missing report_type
                    // defaults to 1, which sets false on parameter. On a parse failure or request
                    // error, setWsMediaReport is not called and parameter keeps its earlier value.
                    final var report = data.optInt("report_type", 1) == 2;
                    
                    parameter.setWsMediaReport(report);
                    Logger.info(TAG, "媒体上报配置获取成功，上报方式: " + (report ? "WebSocket" : "HTTP"));
                    
                } catch (JSONException e) {
                    Logger.error(TAG, "解析媒体上报配置失败: " + e.getMessage());
                }
                cb.run();
            }

            @Override
            public void onError(int code, String msg) {
                Logger.warn(TAG, "获取媒体上报配置失败，code: " + code + ", msg: " + msg + "，使用默认配置");
                cb.run();
            }
        });
    }
    
}
