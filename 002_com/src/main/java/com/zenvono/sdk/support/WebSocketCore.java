/*
 * Keeps one WebSocket connection per signed-in user open, turns each JSON push from the server
 * into UI actions, and answers with hello and heartbeat frames. start() opens the socket with the
 * login token; OkHttp callbacks hand text frames to the UI thread, where handleMessage dispatches
 * on the "type" field to dialogs, web pages, toasts, red-dot counts, broadcasts and statistics
 * reports. Close codes and failures decide between a delayed reconnect, no reconnect, or a forced
 * re-login dialog. Reconnect and heartbeat timers are CancelableCall runnables posted with
 * UiThreadX, and stop() disables reconnects before tearing the socket down.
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
import com.zenvono.sdk.entity.Notice2;
import com.zenvono.sdk.function.web.ActivityWeb;
import com.zenvono.sdk.listener.OnDialogClickListener;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.net.IndulgeMessageHandler;
import com.zenvono.sdk.proxy.StatisticsProxy;
import com.zenvono.sdk.support.dialog.BoundPhoneDialog;
import com.zenvono.sdk.support.dialog.CommonDialog;
import com.zenvono.sdk.support.dialog.NoticeImageDialog2;
import com.zenvono.sdk.support.dialog.NoticeTextDialog2;
import com.zenvono.sdk.support.dialog.RealNameDialog;
import com.ixrorix.sdk.libx.Logger;
import com.zenvono.libx.UiThreadX;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton; every field below is shared between OkHttp's callback thread and the UI
 * thread, which is why the entry points are synchronized and the flags read across threads are
 * volatile.
 */
public class WebSocketCore {
   private static final String TAG = "WebSocketCore";
   private static final int TIMEOUT_INTERVAL = 10;
   private static final int RECONNECT_INTERVAL = 10000;//失败后的重连间隔
   /**
    * One client with 10 s read, write and connect timeouts, built once and reused for every
    * reconnect.
    */
   private final OkHttpClient mClient;

   /**
    * Created lazily on first call; synchronized so two threads cannot each build an instance.
    */
   public static synchronized WebSocketCore getInstance() {
      if (instance == null) {
         instance = new WebSocketCore();
      }
      return instance;
   }

   private static WebSocketCore instance;
   private WebSocket webSocket;

   private WebSocketCore() {
      mClient = new OkHttpClient.Builder()
              .readTimeout(TIMEOUT_INTERVAL, TimeUnit.SECONDS)//设置读取超时时间
              .writeTimeout(TIMEOUT_INTERVAL, TimeUnit.SECONDS)//设置写的超时时间
              .connectTimeout(TIMEOUT_INTERVAL, TimeUnit.SECONDS)//设置连接超时时间
              .build();
   }

   /**
    * Holding the pending reconnect lets a newer reconnect or stop() cancel it, so at most one
    * scheduled start() stays live.
    */
   private CancelableCall reconnectCall;//重连信息
   /**
    * Holds only the most recently armed heartbeat; reconnect() cancels it so the old connection's
    * timer chain stops.
    */
   private CancelableCall heartbeatCall;

   /**
    * True from the moment start() begins opening until closing, closed or failure; it guards
    * start() against opening a second socket.
    */
   private volatile boolean isConnecting;

   /**
    * Counts hello handshakes since the last stop(); sent back to the server as connection_num, so
    * the first hello after stop() reports 1.
    */
   private long reconnectCount = 0;

   /**
    * Day-granular format, so notice show counts are kept per calendar day and start again from
    * zero the next day.
    */
   private SimpleDateFormat noticeFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

   /**
    * Opened lazily on the first notice, since the application object is only needed then.
    */
   private SharedPreferences preferences;

   /**
    * While true, messages that would open a page or a toast over the game are dropped instead.
    */
   private boolean isPaused;

   public synchronized void start() {
      if (!isConnecting) {
         isConnecting = true;
         // Re-enables reconnects that a previous stop() turned off.
         isReconnectEnabled = true;
         // Replacing https before http matters: an https scheme becomes wss and leaves no http
         // behind for the second replace to turn into ws.
         String wsUrl = "https://wsgame.example/".replace("https", "wss").replace("http", "ws");
         // The login token travels as a query parameter, so each start() uses whatever token is
         // current at that moment.
         wsUrl = wsUrl + "?_token=" + UserManager.getInstance().getLoginUserToken();
         Request request = new Request.Builder().get().url(wsUrl).build();
         webSocket = mClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
               super.onOpen(webSocket, response);
               Logger.info(TAG, "onOpen");
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
               super.onMessage(webSocket, text);
               Logger.info(TAG, "onMessage:" + text);
               // Handlers build dialogs and start activities, so the text is moved onto the UI
               // thread before being parsed.
               UiThreadX.run(new Runnable() {
                  @Override
                  public void run() {
                     handleMessage(text);
                  }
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
               // Answering with normal close code 1000 completes the close handshake the server
               // started.
               webSocket.close(1000, null);
               isConnecting = false;
               Logger.info(TAG, "onClosing:" + reason);
               handleCloseCodeReason(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
               super.onClosed(webSocket, code, reason);
               isConnecting = false;
               Logger.info(TAG, "onClosed:" + reason);
               handleCloseCodeReason(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
               super.onFailure(webSocket, t, response);
               isConnecting = false;
               Logger.error(TAG, "onFailure:" + t.getMessage());
               reconnect(RECONNECT_INTERVAL);//失败后10s重试
            }
         });
      }
   }

   /**
    * Kept so a second close with a login error reuses the visible dialog instead of stacking
    * another.
    */
   private CommonDialog reloginDialog;

   private void handleCloseCodeReason(int code, final String reason) {
      // Decides by server close code: 1006 retries after 1 s, 4001 stays disconnected, 4002 to
      // 4004 force a re-login, and any other code retries at once.
      switch (code) {
         case 1006://异常关闭
            reconnect(1000);
            break;
         // No reconnect here, so this client stays offline until start() is called again.
         case 4001://被顶
            break;
         case 4002://登录异常（token过期/非法/正在使用中）
         case 4003://等录异常（正在使用中）
         case 4004://登录异常（device_id重复）
            //关闭所有web页，弹窗重新登录
            // Close callbacks come on OkHttp's thread, and a dialog must be built on the UI
            // thread. onClosing and onClosed both get here for one close: one dialog is enough.
            UiThreadX.run(new Runnable() {
               @Override
               public void run() {
                  // Only a dialog that is still showing blocks a new one; a dismissed one is
                  // replaced.
                  if (reloginDialog != null && reloginDialog.isShowing()) {
                     return;
                  }
                  BActivity.finishAll();
                  CommonDialog dialog = new CommonDialog(ZenvoNoGame.getInstance().getActivity(), "提示信息", TextUtils.isEmpty(reason) ? "登录异常，请重新登录" : reason, "", "确定").hideCancel(true);
                  dialog.setOnDialogClickListener(new OnDialogClickListener() {
                     @Override
                     public void onConfirm() {
                        // The session is replaced rather than the socket reconnected.
                        UserManager.getInstance().changeUser();
                     }
                  });
                  dialog.setCancelable(false);
                  dialog.show();
                  reloginDialog = dialog;
               }
            });
            break;
         default:
            reconnect();//重连（立即）
            break;
      }
   }

   /**
    * Delay 0 still posts through the UI thread queue instead of calling start() inline.
    */
   private void reconnect() {
      reconnect(0);
   }

   /**
    * Does nothing after stop(); otherwise the delay is in milliseconds, e.g. 1000 for code 1006
    * and 10000 after a failure.
    */
   private synchronized void reconnect(int interval) {
      if (isReconnectEnabled) {
         // Cancelling here means two quick closes, such as onClosing followed by onClosed, leave
         // only the newest start() scheduled.
         if (reconnectCall != null) {
            reconnectCall.cancel();
         }
         // The heartbeat chain belongs to the dropped connection; the next hello arms a new one.
         if (heartbeatCall != null) {
            heartbeatCall.cancel();
         }
         // start() itself returns early if isConnecting is still true when this fires.
         reconnectCall = new CancelableCall() {
            @Override
            protected void call() {
               start();
            }
         };
         UiThreadX.runDelay(reconnectCall, interval);
      }
   }

   /**
    * Re-arms itself after each send while the connection is up, giving a fixed-period chain; e.g.
    * an interval of 30000 sends one heartbeat every 30 s.
    */
   private synchronized void heartbeat(final long heartbeatInterval) {
      // A zero or negative interval, or a lost connection, ends the chain without scheduling.
      if (heartbeatInterval > 0 && isConnecting) {
         heartbeatCall = new CancelableCall() {
            @Override
            protected void call() {
               MessageBuilder builder = MessageBuilder.create("heartbeat");
               sendMsg(builder.toMsg());
               // Checked again after sending because the connection may have dropped during the
               // delay.
               if (isConnecting) {
                  heartbeat(heartbeatInterval);
               }
            }
         };
         UiThreadX.runDelay(heartbeatCall, heartbeatInterval);
      }
   }

   /**
    * Called on the UI thread for each frame and recursively for batched messages; an empty string
    * is ignored.
    */
   public void handleMessage(String jsonMessage) {
      if (!TextUtils.isEmpty(jsonMessage)) {
         // Any missing field, wrong JSON type or null data object throws and is caught below, so
         // one bad message is logged and dropped without affecting later ones.
         try {
            JSONObject object = new JSONObject(jsonMessage);
            String type = object.optString("type");
            JSONObject jsonData = object.optJSONObject("data");
            // Both views are read because "multi" carries an array under data while every other
            // type carries an object; the view that does not match is null.
            JSONArray jsonDataArr = object.optJSONArray("data");
            switch (type) {
               case "hello":
                  // The reply must be sent before arming the heartbeat so the server sees the
                  // handshake first.
                  reconnectCount++;
                  MessageBuilder builder = MessageBuilder.create("hello");
                  builder.put("connection_num", reconnectCount);
                  sendMsg(builder.toMsg());

                  // Server-chosen heartbeat period in milliseconds; absent or 0 means no heartbeat
                  // at all.
                  long interval = jsonData.optLong("heartbeat_interval");
                  if (interval > 0) {
                     heartbeat(interval);
                  }
                  break;
               case "multi":
                  if (jsonDataArr != null) {
                     for (int i = 0; i < jsonDataArr.length(); i++) {
                        // Each element is turned back into text and handled as a full message, so
                        // batches may themselves contain further batches.
                        String jsonData2 = jsonDataArr.getString(i);
                        handleMessage(jsonData2);
                     }
                  }
                  break;
               case "bind_mobile":
                  BActivity.finishAll();
                  // closable defaults to false, giving a dialog the player cannot dismiss unless
                  // the server allows it.
                  new BoundPhoneDialog(ZenvoNoGame.getInstance().getActivity(), jsonData.optBoolean("closable", false)).show();
                  break;
               case "attest":
                  BActivity.finishAll();
                  new RealNameDialog(ZenvoNoGame.getInstance().getActivity(), jsonData.optBoolean("closable", false)).show();
                  break;
               case "logout":
                  // getString throws when message is absent, so a logout without a message is
                  // dropped entirely.
                  String message = jsonData.getString("message");
                  BActivity.finishAll();
                  CommonDialog dialog = new CommonDialog(ZenvoNoGame.getInstance().getActivity(), "提示信息", message, "", "确定").hideCancel(true);
                  dialog.setOnDialogClickListener(new OnDialogClickListener() {
                     @Override
                     public void onConfirm() {
                        UserManager.getInstance().changeUser();
                     }
                  });
                  dialog.setCancelable(false);
                  dialog.show();
                  break;
               case "message":
                  Spanned text = Html.fromHtml(jsonData.optString("content"));
                  BActivity.finishAll();
                  new CommonDialog(ZenvoNoGame.getInstance().getActivity(), text, "", "确认").hideCancel(true).show();
                  break;
               case "open":
                  // A missing full_screen flag means full screen.
                  boolean isFullscreen = jsonData.optBoolean("full_screen", true);
                  String url = jsonData.optString("url");

                  final Activity activity = ZenvoNoGame.getInstance().getActivity();
                  // When paused the page is skipped, not queued for later.
                  if (!isPaused) {
                     Intent intent = new Intent(activity, ActivityWeb.class)
                             .putExtra("URL", url)
                             .putExtra("fullscreen", isFullscreen);
                     activity.startActivity(intent);
                  }
                  break;
               case "indulge":
                  //防沉迷状态改变
                  BActivity.finishAll();
                  IndulgeMessageHandler.handleIndulgeMessage(jsonData.optInt("code"), jsonData.optString("content"));
                  break;
               case "toast":
                  String msg = jsonData.optString("text");
                  Activity activity1 = ZenvoNoGame.getInstance().getActivity();
                  if (!isPaused) {
                     ToastUtil.toastShort(activity1, msg);
                  }
                  break;
               case "ucuser_badge":
               case "new_message":
               case "new_activity":
               case "new_gamegift":
                  // The four red-dot types share one payload; missing counts default to 0 through
                  // optInt.
                  int messageCount = jsonData.optInt("message_num");
                  int gameGiftCount = jsonData.optInt("gamegift_num");
                  int activityCount = jsonData.optInt("activity_num");
                  // Argument order is message, activity, gift, which differs from the order they
                  // are read above.
                  FloatBall.getFloatBall().handleRedData(messageCount, activityCount, gameGiftCount);//更新红点
                  break;
               case "broadcast":
                  String content = jsonData.optString("content");
                  String url2 = jsonData.optString("click_value");
                  int duration = jsonData.optInt("duration");
                  int type2 = jsonData.optInt("click_type");
                  // A broadcast with no text or a non-positive duration is ignored.
                  if (duration > 0 && !TextUtils.isEmpty(content)) {
                     ZenvoNoGame.getInstance().showBroadcast(content, duration, url2, type2);
                  }
                  break;
               case "notice":
                  // Payload is re-serialised and mapped onto Notice2 fields such as id, type,
                  // show_times, title and url.
                  Notice2 notice = JsonUtils.fromJson(jsonData.toString(), Notice2.class);
                  //显示次数

                  if (preferences == null) {
                     preferences = ZenvoNoGame.getInstance().getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                  }

                  // show_times of 0 or less means no daily limit. With show_times 2, the first and
                  // second arrivals store 1 and 2 and show; the third finds 2 and returns.
                  if (notice.show_times > 0) {
                     // Key is the day in yyyyMMdd, an underscore and the notice id, so each notice
                     // has its own counter per day.
                     String key = noticeFormat.format(System.currentTimeMillis()) + "_" + notice.id;
                     int showTimes = preferences.getInt(key, 0);
                     // This return leaves handleMessage entirely; inside a batch it ends only the
                     // nested call for this element.
                     if (showTimes >= notice.show_times) {
                        return;
                     }
                     preferences.edit().putInt(key, showTimes + 1).apply();
                  }

                  BActivity.finishAll();
                  // Type 1 opens a web page only when not paused; types 2 and 3 show image and
                  // text dialogs; other types close all pages and show nothing.
                  if (notice.type == 1 && !isPaused) {//跟个浏览器
                     RouteManager.startActivityWeb(ZenvoNoGame.getInstance().getActivity(), notice.title, notice.url);
                  } else if (notice.type == 2) {
                     new NoticeImageDialog2(ZenvoNoGame.getInstance().getActivity(), notice).show();
                  } else if (notice.type == 3) {
                     new NoticeTextDialog2(ZenvoNoGame.getInstance().getActivity(), notice).show();
                  }
                  break;
               case "media_report":
                  //上报
                  String mediaType = jsonData.getString("type");
                  String action_id = jsonData.optString("action_id", "");
                  JSONObject data = jsonData.optJSONObject("data");
                  Application application = ZenvoNoGame.getInstance().getApplication();
                  switch (mediaType) {
                     case "init":
                        //广告SDK
                        StatisticsProxy.init(application, ZenvoNoGame.getInstance().getParameter().getStatParams(), action_id);
                        break;
                     case "register":
                        String register_username = data.getString("username");
                        String register_user_id = data.getString("user_id");
                        StatisticsProxy.register(register_username, register_user_id, action_id);
                        break;
                     case "login":
                        String login_username = data.getString("username");
                        String login_user_id = data.getString("user_id");
                        StatisticsProxy.login(login_username, login_user_id, action_id);
                        break;
                     case "pay":
                        String order_id = data.getString("order_id");
                        double amount = data.getDouble("amount");
                        String pay_type = data.getString("pay_type");
                        // Amount arrives in cents and is passed on in whole units, e.g. 1999
                        // becomes 19.99.
                        StatisticsProxy.payment(order_id, amount / 100, pay_type, action_id);
                        break;
                     case "event":
                        String name = data.getString("name");
                        // The event payload is itself a JSON string and is parsed into a flat
                        // string-to-string map.
                        String event_data_str = data.getString("data");
                        HashMap<String, String> eventData = JsonUtils.fromJson(event_data_str, new TypeReference<HashMap<String, String>>() {
                        });
                        StatisticsProxy.onEvent(name, eventData, action_id);
                        break;

                     default:
                        break;
                  }
                  break;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Frames sent before start() creates a socket are silently skipped; after a drop they go to the
    * last socket, whose send simply fails.
    */
   public void sendMsg(String message) {
      if (null != webSocket) {
         Logger.info(TAG, "sendMessage:" + message);
         webSocket.send(message);
      }
   }

   /**
    * Cleared only by stop() and set again by start(); every reconnect path checks it.
    */
   private volatile boolean isReconnectEnabled;

   /**
    * Resets the hello counter so the next session reports connection_num 1 again.
    */
   public synchronized void stop() {
      reconnectCount = 0;
      // Must be cleared before the cancel below, because cancelling triggers onFailure, whose
      // reconnect checks this flag.
      isReconnectEnabled = false;
      if (reconnectCall != null) {
         reconnectCall.cancel();
      }
      if (isConnecting) {
         if (webSocket != null) {
            // cancel drops the connection at once without a close handshake.
            webSocket.cancel();
         }
      }
   }

   /**
    * Synchronized read of the same flag start() uses to decide whether to open a socket.
    */
   public synchronized boolean isConnecting() {
      return isConnecting;
   }

   /**
    * Builds outgoing frames shaped as {"type": ..., "data": {...}}; e.g. create("hello") with
    * connection_num 1 gives {"type":"hello","data":{"connection_num":1}}.
    */
   private static class MessageBuilder {
      private HashMap<String, Object> map;
      private HashMap<String, Object> data;

      /**
       * The data map is stored by reference, so keys added with put after construction still
       * appear in the serialised message.
       */
      private MessageBuilder(String type) {
         map = new HashMap<>();
         data = new HashMap<>();
         map.put("type", type);
         map.put("data", data);
      }

      public static MessageBuilder create(String type) {
         return new MessageBuilder(type);
      }


      /**
       * Values go into the nested data object, never next to type.
       */
      public void put(String key, Object value) {
         data.put(key, value);
      }

      /**
       * Serialises the whole frame each call, so it can be called again after further puts.
       */
      public String toMsg() {
         return JsonUtils.toJson(map);
      }
   }

   /**
    * Runnable that can be switched off after posting; cancel does not remove it from the queue, it
    * makes the later run a no-op.
    */
   private static abstract class CancelableCall implements Runnable {
      private volatile boolean isCancel;

      public void cancel() {
         isCancel = true;
      }

      @Override
      public final void run() {
         if (!isCancel) {
            call();
         }
      }

      protected abstract void call();
   }

   /**
    * Only the page, toast and browser-notice messages read this flag; dialogs are still shown
    * while paused.
    */
   public void onPause() {
      isPaused = true;
   }

   public void onResume() {
      isPaused = false;
   }

   /**
    * Preference file named after this class, holding the per-day notice show counts.
    */
   private static final String SP_NAME = WebSocketCore.class.getName();
}
