/*
 * Keeps one push connection open to a server over an OkHttp WebSocket and turns each incoming JSON
 * message into SDK screens, dialogs, float-ball badges or statistics reports. start() builds the
 * connect URL from the common request parameters and opens the socket. The listener callbacks post
 * to the UI thread, where handleMessage dispatches on "type" and the close and failure handlers
 * stop the socket or schedule a reconnect. A "hello" message is answered with a connection count
 * and starts a self-repeating heartbeat. The socket field, the pending reconnect and heartbeat
 * tasks, the pause flag and a server-supplied retry delay tie these paths together; stop() only
 * drops the current connection, while destroy() also turns reconnection off.
 */
package com.zenvono.sdk.support;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.base.BActivity;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.entity.Notice2;
import com.zenvono.sdk.function.web.ActivityWeb;
import com.zenvono.sdk.listener.OnDialogClickListener;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.net.IndulgeMessageHandler;
import com.zenvono.sdk.proxy.StatisticsProxy;
import com.zenvono.sdk.support.dialog.BoundPhoneDialog;
import com.zenvono.sdk.support.dialog.CommonDialog;
import com.zenvono.sdk.support.dialog.NoticeImageDialog2;
import com.zenvono.sdk.support.dialog.NoticeTextDialog2;
import com.zenvono.sdk.support.dialog.RealNameDialog;
import com.ixrorix.sdk.libx.GsonX;
import com.ixrorix.sdk.libx.Logger;
import com.zenvono.libx.UiThreadX;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaWebSocketCore {
    private static final String TAG = "MediaWebSocketCore";

    /**
     * Name of the SharedPreferences file that holds the per-day notice show counters; it comes
     * from WebSocketCore's class name, not this class's.
     */
    private static final String SP_NAME = WebSocketCore.class.getName();
    /**
     * Used for the read, write and connect timeouts; the ping interval is twice this, so 10
     * seconds.
     */
    private static final int TIMEOUT_INTERVAL = 5;// web socket 超时间隔 ,sec
    /**
     * Default delay passed to reconnect() after a failure when the server has not supplied one
     * through close code 4005; its unit is whatever UiThreadX.runDelay uses.
     */
    private static final int RECONNECT_INTERVAL = 100;//重连间隔

    /**
     * Cleared only by destroy() and never set back to true in this class; once it is false,
     * reconnect() stops the socket without scheduling start().
     */
    private boolean isReconnectEnabled = true;
    private final OkHttpClient mClient;
    private WebSocket webSocket;

    /**
     * Each holds only the most recently scheduled task, so stop() can cancel that one; scheduling
     * a new task overwrites the reference.
     */
    private CancelableCall reconnectCall;
    private CancelableCall heartbeatCall;

    private SharedPreferences preferences;
    /**
     * While true, notices of types 1 and 4, toasts and "open" pages are skipped, but dialogs are
     * still shown.
     */
    private boolean isPaused;
    /**
     * Incremented on each "hello" and sent back as connection_num; reset to 0 only by destroy().
     */
    private long reconnectCount = 0;
    /**
     * Day stamp for the notice counter keys, so show limits start over each calendar day; a key
     * looks like "<day>_7" for notice id 7.
     */
    private SimpleDateFormat noticeFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
    /**
     * One-shot retry delay taken from a 4005 close reason; -1 means none is pending, and onFailure
     * uses it once and then resets it to -1.
     */
    private int reasonInterval = -1;

    /**
     * One client is shared by every connection this singleton opens.
     */
    private MediaWebSocketCore() {
        mClient = new OkHttpClient.Builder()
                .readTimeout(TIMEOUT_INTERVAL, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_INTERVAL, TimeUnit.SECONDS)
                .pingInterval(TIMEOUT_INTERVAL * 2, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_INTERVAL, TimeUnit.SECONDS)
                .build();
    }

    private static MediaWebSocketCore instance;

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls cannot build
     * two.
     */
    public synchronized static MediaWebSocketCore getInstance() {
        if (instance == null) {
            instance = new MediaWebSocketCore();
        }
        return instance;
    }

    // Scheduled task that is skipped once cancelled
    private abstract static class CancelableCall implements Runnable {

        /**
         * Set by cancel(); a task that is already posted still runs, but run() then skips call().
         */
        private boolean isCancel;

        public void cancel() {
            isCancel = true;
        }

        @Override
        public final void run() {
            if (!isCancel)
                call();
        }

        protected abstract void call();

    }

    /**
     * Does nothing while a socket exists, so repeated calls never open a second connection; once
     * stop() has set the field to null, the next call connects again.
     */
    public synchronized void start() {
        if (webSocket == null) {
            StringBuilder url = new StringBuilder();
            url.append("wss://push.gameservice.example/connect?");
            Map<String, Object> params = AFApiCore.collectCommonParams();
            // Each common parameter whose value is not a JSONObject is appended as key=value&
            // (e.g. {a=1, b=x} gives "a=1&b=x&"); JSONObject values are left out of the query.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof JSONObject) {
                    continue;
                }
                url.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // This fixed parameter closes the query, so the trailing "&" from the loop is always
            // followed by a pair.
            url.append("_v=20230628");
            Request request = new Request.Builder()
                    .get().url(url.toString())
                    .build();

            // OkHttp connects asynchronously and calls the listener on its own threads, so each
            // handler that shows UI or changes state posts its work to the UI thread.
            webSocket = mClient.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    super.onOpen(webSocket, response);
                    Logger.info(TAG, "onOpen");
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    super.onMessage(webSocket, text);
                    Logger.info(TAG, "onMessage:" + text);
                    // handleMessage opens dialogs and activities, so it must run on the UI thread.
                    UiThreadX.run(() -> {
                        handleMessage(text);
                    });
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    super.onMessage(webSocket, bytes);
                    Logger.info(TAG, "onMessage:" + bytes);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    super.onClosing(webSocket, code, reason);
                    Logger.info(TAG, "onClosing==> code:" + code + ",reason:" + reason);
                    UiThreadX.run(() -> {
                        handleCloseCodeReason(code, reason);
                    });
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    super.onClosed(webSocket, code, reason);
                    Logger.info(TAG, "onClosed==> code:" + code + ",reason:" + reason);
                    UiThreadX.run(() -> {
                        handleCloseCodeReason(code, reason);
                    });
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    super.onFailure(webSocket, t, response);
                    Logger.error(TAG, "onFailure:" + t.getMessage());
                    UiThreadX.run(() -> {
                        if (reasonInterval >= 0) {
                            reconnect(reasonInterval);
                            reasonInterval = -1;
                        } else {
                            reconnect(RECONNECT_INTERVAL);
                        }
                    });
                }
            });
        }
    }

    /**
     * Code 4005 carries a numeric retry delay in its reason (a non-numeric reason leaves
     * reasonInterval unchanged). Code 4006 toasts the reason and calls destroy(), which disables
     * reconnection. Every code ends with stop().
     */
    private void handleCloseCodeReason(int code, String reason) {
        switch (code) {
            case 4005:
                try {
                    reasonInterval = Integer.parseInt(reason);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4006:
                ToastUtil.toastShort(ZenvoNoGame.getInstance().getApplication(), reason);
                destroy();
                break;
            default:
                break;
        }
        stop();
    }

    /**
     * Zero-delay reconnect, used by onResume.
     */
    private void reconnect() {
        reconnect(0);
    }

    /**
     * stop() first closes the socket and cancels the previous reconnect task, so among tasks
     * scheduled here only the newest one can still run start().
     */
    private void reconnect(int interval) {
        stop();
        if (isReconnectEnabled) {
            UiThreadX.runDelay(reconnectCall = new CancelableCall() {
                @Override
                public void call() {
                    // start() itself returns at once if another path has already opened a socket.
                    start();
                }
            }, interval);
        }
    }

    /**
     * Each tick sends one heartbeat and, while a socket exists, schedules the next tick with the
     * same interval; stop() cancels the latest tick, which ends the chain.
     */
    private void heartbeat(long heartbeatInterval) {
        if (heartbeatInterval > 0) {
            UiThreadX.runDelay(heartbeatCall = new CancelableCall() {
                @Override
                protected void call() {
                    // Produces {"type":"heartbeat","data":{}}.
                    MessageBuilder builder = MessageBuilder.create("heartbeat");
                    sendMsg(builder.toMsg());
                    if (webSocket != null) {
                        heartbeat(heartbeatInterval);
                    }
                }
            }, heartbeatInterval);
        }
    }

    /**
     * Listeners registered with WebSocketHelper receive every non-empty raw message before
     * parsing, even if it is not valid JSON. Any exception, such as bad JSON, a null data object
     * or getString on a missing key, is caught below, so a bad message only aborts its own
     * handling. Unknown types fall through the switch and are ignored.
     */
    public void handleMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        WebSocketHelper.onMessage(message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            String type = jsonObject.optString("type");
            // "data" is read both as an object and as an array; whichever shape does not match is
            // null. Object-based cases use jsonData, and "multi" uses the array.
            JSONObject jsonData = jsonObject.optJSONObject("data");
            JSONArray jsonDataArr = jsonObject.optJSONArray("data");
            switch (type) {
                case "attest":
                    // Skipped while a RealNameDialog is already open, so repeated attest messages
                    // do not stack dialogs; "closable" defaults to false.
                    if (!BDialog.isContains(RealNameDialog.class)) {
                        BActivity.finishAll();
                        new RealNameDialog(
                                ZenvoNoGame.getInstance().getActivity(),
                                jsonData.optBoolean("closable", false)
                        ).show();
                    }
                    break;
                case "indulge":
                    BActivity.finishAll();
                    IndulgeMessageHandler.handleIndulgeMessage(
                            jsonData.optInt("code"),
                            jsonData.optString("content")
                    );
                    break;
                case "hello":
                    // The count increases before the reply, so the first hello sends
                    // {"type":"hello","data":{"connection_num":1}}. The heartbeat starts only when
                    // the server gives a positive interval.
                    reconnectCount++;
                    MessageBuilder builder = MessageBuilder.create("hello");
                    builder.put("connection_num", reconnectCount);
                    sendMsg(builder.toMsg());
                    long heartbeatInterval = jsonData.optLong("heartbeat_interval");
                    if (heartbeatInterval > 0) {
                        heartbeat(heartbeatInterval);
                    }
                    break;
                case "logout":
                    // getString throws if "message" is missing, so no dialog appears. The dialog
                    // is not cancelable, so only the confirm button, which calls changeUser(),
                    // closes it.
                    String tipMsg = jsonData.getString("message");
                    BActivity.finishAll();
                    CommonDialog dialog = new CommonDialog(ZenvoNoGame.getInstance().getActivity(), "提示信息", tipMsg, "", "确定")
                            .hideCancel(true);
                    dialog.setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            UserManager.getInstance().changeUser();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                    break;
                case "new_message":
                case "new_activity":
                case "new_gamegift":
                case "ucuser_badge":
                    // All four badge types share one priority order: messages, then activities,
                    // then gifts. For example, message_num 0, activity_num 3 and gamegift_num 5
                    // give go_activity. If all three counts are zero, nothing is added. Type 2 is
                    // the same type "red_point" sets.
                    int msgCount = jsonData.optInt("message_num");
                    int activityCount = jsonData.optInt("activity_num");
                    int giftCount = jsonData.optInt("gamegift_num");
                    String redPointUrl = "";
                    if (msgCount > 0) {
                        redPointUrl = "afsdk://go_message";
                    } else if (activityCount > 0) {
                        redPointUrl = "afsdk://go_activity";
                    } else if (giftCount > 0) {
                        redPointUrl = "afsdk://go_gift";
                    }
                    if (!redPointUrl.isEmpty()) {
                        FloatBall.getFloatBall().addFloatBallConfig(
                                new FloatBall.FloatBallConfig(2, redPointUrl)
                        );
                    }
                    break;
                case "notice":
                    // A positive show_times caps how often a notice is shown per day. With
                    // show_times 2, the first two deliveries today are shown and the third breaks
                    // out here. The counter is saved before the display branches, so a type 1 or 4
                    // notice skipped while paused still uses up a showing. Zero or less means no
                    // cap and no counter.
                    Notice2 notice = JsonUtils.fromJson(jsonData.toString(), Notice2.class);
                    if (preferences == null) {
                        preferences = ZenvoNoGame.getInstance().getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                    }
                    if (notice.show_times > 0) {
                        String noticeKey = noticeFormat.format(System.currentTimeMillis()) + "_" + notice.id;
                        int showTimes = preferences.getInt(noticeKey, 0);
                        if (showTimes >= notice.show_times) {
                            break;
                        }
                        preferences.edit().putInt(noticeKey, ++showTimes).apply();
                    }
                    BActivity.finishAll();
                    // Types 1 and 4 open web pages only when not paused; types 2 and 3 show
                    // dialogs regardless. Other types do nothing after finishAll().
                    if (notice.type == 1 && !isPaused) {
                        RouteManager.startActivityWeb(
                                ZenvoNoGame.getInstance().getActivity(),
                                notice.title,
                                notice.url
                        );
                    } else if (notice.type == 2) {
                        new NoticeImageDialog2(ZenvoNoGame.getInstance().getActivity(), notice).show();
                    } else if (notice.type == 3) {
                        new NoticeTextDialog2(ZenvoNoGame.getInstance().getActivity(), notice).show();
                    } else if (notice.type == 4 && !isPaused) {
                        Activity act = ZenvoNoGame.getInstance().getActivity();
                        act.startActivity(new Intent(act, ActivityWeb.class)
                                .putExtra("URL", notice.url)
                                .putExtra("TRANSLUCENT", true)
                        );
                    }
                    break;
                case "broadcast":
                    String content = jsonData.optString("content");
                    String click_value = jsonData.optString("click_value");
                    int duration = jsonData.optInt("duration");
                    int click_type = jsonData.optInt("click_type");
                    // Shown only when both a positive duration and non-empty content are present.
                    if (duration > 0 && !TextUtils.isEmpty(content)) {
                        ZenvoNoGame.getInstance().showBroadcast(content, duration, click_value, click_type);
                    }
                    break;
                case "toast":
                    String msg = jsonData.optString("text");
                    Activity activity = ZenvoNoGame.getInstance().getActivity();
                    if (!isPaused) {
                        ToastUtil.toastShort(activity, msg);
                    }
                    break;
                case "message":
                    // The content is parsed as HTML into styled text for the dialog.
                    Spanned spanned = Html.fromHtml(jsonData.optString("content"));
                    BActivity.finishAll();
                    new CommonDialog(ZenvoNoGame.getInstance().getActivity(), spanned, "", "确认")
                            .hideCancel(true).show();
                    break;
                case "test":
                    // Echoes the id back as {"type":"test","data":{"id":...}}; get throws if "id"
                    // is absent.
                    sendMsg(MessageBuilder.create("test").put("id", jsonData.get("id")).toMsg());
                    break;
                case "open":
                    // "full_screen" defaults to true when absent.
                    boolean isFullscreen = jsonData.optBoolean("full_screen", true);
                    String url = jsonData.optString("url");
                    Activity activity1 = ZenvoNoGame.getInstance().getActivity();
                    if (!isPaused) {
                        Intent intent = new Intent(activity1, ActivityWeb.class)
                                .putExtra("URL", url)
                                .putExtra("fullscreen", isFullscreen);
                        activity1.startActivity(intent);
                    }
                    break;
                case "bar_advert":
                    // Both float-ball cases parse the payload with Gson and then force type 1
                    // (advert) or 2 (red point), overriding any type in the payload.
                    FloatBall.FloatBallConfig bConfig = GsonX.fromJson(jsonData.toString(), FloatBall.FloatBallConfig.class);
                    bConfig.type = 1;
                    FloatBall.getFloatBall().addFloatBallConfig(bConfig);
                    break;
                case "red_point":
                    FloatBall.FloatBallConfig rConfig = GsonX.fromJson(jsonData.toString(), FloatBall.FloatBallConfig.class);
                    rConfig.type = 2;
                    FloatBall.getFloatBall().addFloatBallConfig(rConfig);
                    break;
                case "bind_mobile":
                    BActivity.finishAll();
                    new BoundPhoneDialog(
                            ZenvoNoGame.getInstance().getActivity(),
                            jsonData.optBoolean("closable", false)
                    ).show();
                    break;
                case "media_report":
                    // The nested "type" is required (getString throws), and report_id defaults to
                    // "". mediaData can be null for "init", which does not read it; for the other
                    // types a null mediaData throws and is caught below.
                    String mediaType = jsonData.getString("type");
                    String reportId = jsonData.optString("report_id", "");
                    JSONObject mediaData = jsonData.optJSONObject("data");
                    Application application = ZenvoNoGame.getInstance().getApplication();
                    switch (mediaType) {
                        case "init":
                            StatisticsProxy.init(
                                    application,
                                    ZenvoNoGame.getInstance().getParameter().getStatParams(),
                                    reportId);
                            break;
                        case "register":
                            StatisticsProxy.register(
                                    mediaData.getString("username"),
                                    mediaData.getString("user_id"),
                                    reportId);
                            break;
                        case "login":
                            StatisticsProxy.login(
                                    mediaData.getString("username"),
                                    mediaData.getString("user_id"),
                                    reportId);
                            break;
                        case "pay":
                            StatisticsProxy.payment(
                                    mediaData.getString("order_id"),
                                    mediaData.getDouble("amount") / 100,
                                    mediaData.getString("pay_type"),
                                    reportId);
                            break;
                        case "event":
                            StatisticsProxy.onEvent(
                                    mediaData.getString("name"),
                                    JsonUtils.fromJson(mediaData.getString("data"), new TypeReference<HashMap<String, String>>() {}),
                                    reportId);
                            break;
                        case "role_level_up":
                            StatisticsProxy.onEvent(
                                    "role_level_up",
                                    JsonUtils.fromJson(mediaData.toString(), new TypeReference<HashMap<String, String>>() {}),
                                    reportId);
                            break;
                        case "create_role":
                            StatisticsProxy.onEvent(
                                    "create_role",
                                    JsonUtils.fromJson(mediaData.toString(), new TypeReference<HashMap<String, String>>() {}),
                                    reportId);
                            break;
                        default:
                            break;
                    }
                    break;
                case "multi":
                    // Each element is run through the full handleMessage, including the listener
                    // notification; an element that fails inside its own call is caught there, so
                    // the loop moves on.
                    if (jsonDataArr != null) {
                        for (int i = 0; i < jsonDataArr.length(); i++) {
                            String str = jsonDataArr.getString(i);
                            handleMessage(str);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Silently drops the message when no socket is open; exceptions from send are swallowed.
     */
    public synchronized void sendMsg(String message) {
        if (webSocket != null) {
            Logger.info(TAG, "sendMessage:" + message);
            try {
                webSocket.send(message);
            } catch (Exception e) {
                //doNothing
            }
        }
    }

    /**
     * Sends a normal 1000 close and then cancels at once to release the connection. The field is
     * nulled even if these calls throw, so start() can connect again. isReconnectEnabled is left
     * as is, so a later reconnect can still happen.
     */
    public synchronized void stop() {
        if (webSocket != null) {
            try {
                webSocket.close(1000, "client closed");
                webSocket.cancel();
            } catch (Exception e) {
                //doNothing
            }
            webSocket = null;
        }
        if (reconnectCall != null) {
            reconnectCall.cancel();
        }
        if (heartbeatCall != null) {
            heartbeatCall.cancel();
        }
    }

    /**
     * After this, reconnect() and onResume() never schedule start() again; only a direct start()
     * call opens a new connection.
     */
    public synchronized void destroy() {
        reconnectCount = 0;
        isReconnectEnabled = false;
        stop();
    }

    public void onPause() {
        isPaused = true;
    }

    /**
     * Reconnects immediately if no socket is open, unless destroy() has disabled reconnection.
     */
    public void onResume() {
        isPaused = false;
        if (webSocket == null) {
            reconnect();
        }
    }

    /**
     * Builds {"type":..., "data":{...}}. The data map is put into the outer map at construction,
     * so later put() calls show up in toMsg().
     */
    private static class MessageBuilder {
        private HashMap<String, Object> map = new HashMap<>();
        private HashMap<String, Object> data = new HashMap<>();

        private MessageBuilder(String type) {
            map.put("type", type);
            map.put("data", data);
        }

        public static MessageBuilder create(String type) {
            return new MessageBuilder(type);
        }

        public MessageBuilder put(String key, Object data) {
            this.data.put(key, data);
            return this;
        }

        public String toMsg() {
            return JsonUtils.toJson(map);
        }
    }
}
