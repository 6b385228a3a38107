/*
 * Acts as the SDK's single entry point: a singleton that a host Activity drives through init,
 * login, logout, pay, role reporting, broadcasts and the ZYLifecycle callbacks. init stores the
 * activity and contexts, sets up helpers, loads configuration and calls api/app/ready. That reply
 * may lead to a first-run agreement dialog and a permission request before initAfter, which may
 * fetch the OAID, resolves a rid and posts api/app/init. Every result the host receives passes
 * through the inner listener wrapper, which marks init done and runs login-time setup before
 * forwarding. Lifecycle callbacks forward to FusionProxy and show or hide the float ball,
 * websocket and event collection.
 */
package com.zenvono.sdk;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.DeviceUtils;
import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.lib.utils.NetworkUtil;
import com.zenvono.lib.utils.PhoneUtil;
import com.zenvono.lib.utils.PreferencesUtil;
import com.zenvono.lib.utils.SizeUtil;
import com.zenvono.lib.utils.SpUtil;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.lib.utils.ViewUtils;
import com.zenvono.libx.CheckPermissionActivity;
import com.zenvono.libx.oaid.DeviceID;
import com.zenvono.libx.oaid.IGetter;
import com.zenvono.sdk.entity.BallSettingBean;
import com.zenvono.sdk.entity.InitData;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.entity.open.RoleInfo;
import com.zenvono.sdk.listener.OnDialogClickListener;
import com.zenvono.sdk.manager.LoginManager;
import com.zenvono.sdk.manager.PayManager;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.manager.SchemeManager;
import com.zenvono.sdk.manager.UrlOpenManager;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.net.ParamsX;
import com.zenvono.sdk.net.UserPlainTextResult;
import com.zenvono.sdk.manager.TTVoiceManager;
import com.zenvono.sdk.proxy.CSJProxy;
import com.zenvono.sdk.proxy.CrashProxy;
import com.zenvono.sdk.proxy.FusionProxy;
import com.zenvono.sdk.proxy.StatisticsProxy;
import com.zenvono.sdk.support.FloatBall;
import com.zenvono.sdk.support.SmallGameFloatBall;
import com.zenvono.sdk.support.WebSocketCore;
import com.zenvono.sdk.support.dialog.ExitDialog;
import com.zenvono.sdk.support.dialog.FirstRegistrationDialog;
import com.zenvono.sdk.support.dialog.GameUpdateDialog;
import com.zenvono.sdk.support.dialog.InitNetErrorDialog;
import com.zenvono.sdk.support.dialog.WelcomeDialog;
import com.zenvono.sdk.support.event.EventCollector;
import com.zenvono.sdk.support.util.BoxUtil;
import com.zenvono.sdk.support.widget.AlwaysMarqueeTextView;
import com.ixrorix.sdk.api.RoleType;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.api.ZYLifecycle;
import com.ixrorix.sdk.libx.HttpX;
import com.ixrorix.sdk.libx.Logger;
import com.ixrorix.sdk.model.OrderInfo;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all SDK state in one shared instance; most fields are filled by init and by the network
 * callbacks, so getters return null or defaults until those have run.
 */
public class ZenvoNoGame implements ZYLifecycle {

    private static final String TAG = "ZenvoNoGame";

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same fields.
     */
    private static final ZenvoNoGame INSTANCE = new ZenvoNoGame();
    private boolean isDebugMode = false;
    /**
     * Configuration holder loaded from the app in init, then updated by server replies: agreement
     * URLs, OAID, rid, ticket, media report mode and ball setting.
     */
    private ZenvoNoParameter parameter = new ZenvoNoParameter();
    /**
     * True while a broadcast view is attached; showBroadcast ignores new broadcasts until the
     * delayed removal clears it.
     */
    private boolean broadcastShowing;
    /**
     * Only ever assigned the wrapper built in init, never the host's raw callback, so SDK-side
     * handling runs before the host sees any result.
     */
    private ZYCallback listener;
    private Context applicationContext;
    private Application application;
    /**
     * Host activity from init; setRoleData, changeAccount, showBroadcast and the wrapper use this
     * one even when a method is handed another activity.
     */
    private Activity activity;
    /**
     * Set only by the wrapper on a successful TYPE_INIT result; login does nothing while it is
     * false.
     */
    private boolean isInitOk = false;
    /**
     * Parsed from the data of api/app/init; stays null until that request succeeds with code 0.
     */
    private InitData mInitData;
    /**
     * Server flag is_agree_authority from api/app/ready. When true, device identifiers, crash
     * reporting and statistics start during init and the first-run dialog may show; when false
     * that setup waits for the first successful login.
     */
    private boolean isAgreeAuthority;
    /**
     * Makes the deferred login-time setup in the wrapper run at most once per process when
     * isAgreeAuthority is false.
     */
    private boolean isLoginSetupDone;

    public static ZenvoNoGame getInstance() {
        return INSTANCE;
    }

    /**
     * 设置调试模式
     */
    public void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }

    /**
     * @return SDK 是否在调试模式
     */
    public boolean isDebugMode() {
        return isDebugMode;
    }

    /**
     * @return Application 的 ApplicationContext
     */
    public Context getApplicationContext() {
        return applicationContext;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * 获取 SDK 环境配置参数
     */
    public ZenvoNoParameter getParameter() {
        return parameter;
    }

    /**
     * 获取 外部监听入口
     */
    public ZYCallback getListener() {
        return listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public InitData getInitData() {
        return mInitData;
    }

    /**
     * SDK初始化环境，在宿主 Activity 中调用
     *
     * @param act       宿主
     * @param listener 初始化回调
     */
    public void init(Activity act, ZYCallback listener) {
        // Logger debug output is on only when a .aflog file exists at the external storage root.
        // The toast shows only if the EventCore class can be loaded; when it is absent
        // Class.forName throws and the empty catch swallows it.
        try {
            boolean debug;
            File appFile = new File(Environment.getExternalStorageDirectory(),".aflog");
            if(appFile.exists()){
                debug = true;
            }else{
                debug = false;
            }

            Logger.setDebugMode(debug);
            Class.forName("com.zenvono.event.EventCore");
            ToastUtil.toastShort(act, "您使用的是V8 SDK，请不要使用旧的事件统计SDK，请查阅文档使用新的方式接入事件统计。");
        } catch (Exception e) {
        }

        // Wrapped before anything else so every later result, including the parameter failure
        // below, goes through the wrapper.
        this.listener = new ZenvoNoSDKListenerWrapper(listener);
        this.activity = act;
        // Contexts come from the host activity, so init has to run before any method that uses
        // applicationContext or application.
        this.applicationContext = act.getApplicationContext();
        this.application = act.getApplication();
        FusionProxy.init(applicationContext);
        FloatBall.getFloatBall().init(activity);

        // SpUtil has to be ready before readyRid reads the cached rid.
        SpUtil.init(applicationContext);
        PhoneUtil.init(applicationContext);

        // A failed parameter load reports TYPE_INIT false and returns; no request is sent and
        // isInitOk stays false.
        if (!parameter.init(applicationContext)) {
            getListener().onResult(ZYCallback.TYPE_INIT, false, "参数配置错误！");
            return;
        }
        TTVoiceManager.getInstance().init(application, parameter.getAppId());

        // api/app/ready decides whether the agreement dialog appears and supplies the privacy,
        // agreement and fcm URLs; on failure a retry dialog leads into netErrorRetryOnInit.
        AFApiCore.coreRequest("api/app/ready", ParamsX.on().put("_device_id", "123456789").map(),
                new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String data) {
                initAutoSuccess(act,data);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.info(TAG, "APP_AUTH Request onError,Will run retry for miui system");
                final InitNetErrorDialog intDialog = new InitNetErrorDialog(act, "网络异常，请重试", "","重试");
                intDialog.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        intDialog.dismiss();
                        netErrorRetryOnInit(act);
                    }
                });
                intDialog.show();
            }
        });
    }

    /**
     * Repeats api/app/ready after the first failure. If it fails again, confirm opens the app's
     * system details page so network permission can be granted, and cancel calls this method
     * again, so retries have no limit.
     */
    private void netErrorRetryOnInit(final Activity act) {
        AFApiCore.coreRequest("api/app/ready", ParamsX.on().put("_device_id", "123456789").map(),
                new HttpX.IPlainTextResult() {
                    @Override
                    public void onResult(String data) {
                        initAutoSuccess(act,data);
                    }
                    @Override
                    public void onError(int code, String msg) {
                        final InitNetErrorDialog intDialog = new InitNetErrorDialog(act, "网络不可用，是否打开网络权限。如果网络依然不可用请联系客服"
                                , "刷新网络","设置权限");
                        intDialog.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                Uri packageURI = Uri.parse("package:" + act.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                act.startActivity(intent);
                            }
                            @Override
                            public void onCancel() {
                                netErrorRetryOnInit(act);
                            }
                        });
                        intDialog.show();
                    }
                });
    }

    /**
     * Chooses between the first-run agreement dialog and going straight to initAfter. The dialog
     * needs all three: stored firstin still 1 (its default), is_agree_authority true and a
     * privacy_url; for example firstin 0 or is_agree_authority false skips it. A malformed reply
     * leaves both URLs null, so initAfter runs.
     */
    private void initAutoSuccess(Activity act, String data) {
        boolean isShowUserAgreement;
        if (PreferencesUtil.getInt(act,"firstin",1) == 1){
            isShowUserAgreement = true;
        } else {
            isShowUserAgreement = false;
        }

        String privacyUrl, protocolUrl;

        privacyUrl = null;
        protocolUrl = null;
        try {
            JSONObject jobj = new JSONObject(data);
            JSONObject dataObj = jobj.getJSONObject("data");


            isAgreeAuthority = dataObj.optBoolean("is_agree_authority");
            if (isShowUserAgreement && isAgreeAuthority){
                isShowUserAgreement = true;
            } else {
                isShowUserAgreement = false;
            }

            // The null fallback keeps a missing key as null, which the dialog check below treats
            // as no dialog.
            privacyUrl = dataObj.optString("privacy_url",null);
            protocolUrl = dataObj.optString("agreement_url",null);
            parameter.setFcmUrl(dataObj.optString("fcm_url",null));
            parameter.setProtocolUrl(protocolUrl);
            parameter.setPrivacyUrl(privacyUrl);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info(TAG, "isUserAgreement:" + isShowUserAgreement);
        if (isShowUserAgreement && privacyUrl !=null) {
            final FirstRegistrationDialog dialog = new FirstRegistrationDialog(act,privacyUrl,protocolUrl);
            // Not cancelable, so onInGame is the only way past the dialog.
            dialog.setCancelable(false);
            dialog.setFirstIn(new FirstRegistrationDialog.FirstIn() {
                @Override
                public void onInGame() {
                    // firstin becomes 0 so later launches skip the dialog; permissions are
                    // requested only after that.
                    PreferencesUtil.put(act,"firstin",0);
                    dialog.dismiss();
                    requestPermissions(act);
                }
            });
            dialog.show();
        } else {
            initAfter();
        }
    }

    /**
     * On API 23 and up, requests storage and phone-state permissions when either is missing.
     * initAfter runs whether they are granted, denied or already held, so permissions never block
     * init.
     */
    private void requestPermissions(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果 API level 是大于等于 23(Android 6.0) 时
            boolean check = checkPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean result = checkPermission(act, Manifest.permission.READ_PHONE_STATE);

            if (check && result) {
                initAfter();
            } else {
                String[] array = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };
                CheckPermissionActivity.request(act, new CheckPermissionActivity.RequestResult(array) {
                    @Override
                    protected void onResult(boolean success, String[] deniedPermissions) {
                        initAfter();
                    }
                });
            }
        } else {
            initAfter();
        }
    }

    /**
     * Second phase of init. With isAgreeAuthority it first fetches the OAID, continuing on success
     * or error, then sets up phone info and crash reporting. readyRid then makes sure a rid is
     * known before api/app/init; success runs succRequest and any failure reports TYPE_INIT false.
     */
    public void initAfter() {
        Runnable run = () -> {
            if (isAgreeAuthority) {
                PhoneUtil.initAfter(applicationContext);
                String buglyAppId = parameter.getBuglyAppId();
                // Crash reporting starts only when an id is configured; an empty or null id skips
                // it.
                if (!TextUtils.isEmpty(buglyAppId)) {
                    CrashProxy.init(applicationContext, buglyAppId);
                }
            }

            // Shared by every init-data failure path: network error, non-zero code, bad JSON or
            // null InitData.
            Runnable failRequest = () -> //初始化数据请求失败或者初始化失败
                    getListener().onResult(ZYCallback.TYPE_INIT, false, "获取初始化数据失败！");

            // On init-data success, statistics start only with isAgreeAuthority and only after the
            // media report config is fetched. The update check and CSJProxy follow; TYPE_INIT
            // success is reported directly, or FusionProxy.sdkInit receives the listener when
            // fusion is supported.
            Runnable succRequest = () -> { // 初始化数据请求成功
                if (isAgreeAuthority) {
                    checkMediaReport(() -> StatisticsProxy.init(activity.getApplication(), parameter.getStatParams(), ""));
                }
                checkGameUpdate();
                CSJProxy.init(applicationContext, getListener());

                if (FusionProxy.isFusionSupported()) {
                    FusionProxy.sdkInit(activity, getListener());
                } else {
                    getListener().onResult(ZYCallback.TYPE_INIT, true, "");
                }

                // Event collection uses the resolved rid when there is one and falls back to the
                // retailer id otherwise.
                String rid = parameter.getRrid();
                if (TextUtils.isEmpty(rid)) {
                    rid = parameter.getRetailer();
                }
                EventCollector.sdkInit(parameter.getAppId(), rid, parameter.getCid(),parameter.getGid());
            };

            // readyRid runs first so the rid is set in parameter before init data is requested and
            // before succRequest reads it.
            readyRid(() -> initApiRequest(failRequest, succRequest));
        };

        // OAID lookup happens only with isAgreeAuthority. Both outcomes continue init, so a lookup
        // error just leaves the OAID unset.
        if (isAgreeAuthority) {
            DeviceID.getOAID(applicationContext, new IGetter() {
                @Override
                public void onOAIDGetComplete(String result) {
                    parameter.setOaid(result);
                    run.run();
                }

                @Override
                public void onOAIDGetError(Exception error) {
                    run.run();
                }
            });
        } else {
            run.run();
        }
    }

    /**
     * Fetches api/update/apk and shows an update dialog from update.url, app_version and is_force.
     * Any missing key throws JSONException and no dialog appears; network errors are ignored.
     */
    private void checkGameUpdate() {
        AFApiCore.coreRequest("api/update/apk", null, new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject dataObj = jsonObject.getJSONObject("update");

                    String url = dataObj.getString("url");
                    String version = dataObj.getString("app_version");
                    boolean isForce = dataObj.getBoolean("is_force");

                    GameUpdateDialog dialog = new GameUpdateDialog(activity, url, version, isForce);
                    dialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * wsMediaReport becomes true only when report_type is 2; a missing value defaults to 1, giving
     * false. The callback also runs after a parse or network error, so statistics start either
     * way.
     */
    private void checkMediaReport(Runnable runnable) {
        AFApiCore.opsRequest("api/app/report/config", ParamsX.on().put("appid", parameter.getMediaId()).map(), new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    parameter.setWsMediaReport(dataObj.optInt("report_type", 1) == 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                runnable.run();
            }

            @Override
            public void onError(int code, String msg) {
                runnable.run();
            }
        });
    }

    /**
     * Resolves the rid. A cached value under SP_CONFIG/__rid is used without a request; otherwise
     * api/real_rid is asked, and a non-empty answer is both set and cached. The continuation runs
     * in every case, so init goes on even without a rid.
     */
    private void readyRid(Runnable runnable) {
        String rid = SpUtil.getString("SP_CONFIG", "__rid");
        if (!TextUtils.isEmpty(rid)) {
            parameter.setRrid(rid);
            runnable.run();
        } else {
            AFApiCore.opsRequest("api/real_rid", null, new HttpX.IPlainTextResult() {
                @Override
                public void onResult(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject dataObj = jsonObject.getJSONObject("data");

                        String rid = dataObj.optString("rid", "");
                        if (!TextUtils.isEmpty(rid)) {
                            parameter.setRrid(rid);
                            SpUtil.save("SP_CONFIG", "__rid", rid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    runnable.run();
                }

                @Override
                public void onError(int code, String msg) {
                    runnable.run();
                }
            });
        }
    }

    /**
     * Posts api/app/init with device info and a JSON string of MAC and Wi-Fi names; without
     * isAgreeAuthority that string is just {}. Only code 0 with parseable InitData counts as
     * success. The ticket and any extdata are handed to parameter and AFApiCore before succRequest
     * runs.
     */
    private void initApiRequest(Runnable failRequest, Runnable succRequest) {
        JSONObject macInfo = new JSONObject();
        try {
            if (isAgreeAuthority) {
                macInfo.put("deviceMac", PhoneUtil.getAdresseMAC(applicationContext));
                WifiInfo wifiInfo = NetworkUtil.getWifiInfo(applicationContext);
                if (wifiInfo != null) {
                    if (wifiInfo.getSSID() != null) macInfo.put("wifiName", wifiInfo.getSSID());
                    if (wifiInfo.getBSSID() != null) macInfo.put("wifiMac", wifiInfo.getBSSID());
                }
            }
        } catch (JSONException e) {
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("wifi_mac", macInfo.toString());
        map.put("device_info", DeviceUtils.getDeviceInfo(applicationContext));

        //初始化游戏数据请求
        AFApiCore.coreRequest("api/app/init", map, new HttpX.IPlainTextResult() {

            @Override
            public void onResult(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    int code = jo.getInt("code");
                    // Success returns early; every other path, including a missing code that
                    // throws JSONException, falls through to failRequest.
                    if (code == 0) {
                        String data = jo.getString("data");
                        mInitData = JsonUtils.fromJson(data, InitData.class);
                        if (mInitData == null) {
                            failRequest.run();
                            return;
                        }
                        parameter.setTicket(mInitData.ticket);
                        // 设置初始化时返回的公共参数
                        if (mInitData.extdata != null) {
                            AFApiCore.putExtData(mInitData.extdata);
                        }
                        succRequest.run();
                        return;
                    }
                } catch (JSONException e) {
                }
                failRequest.run();
            }

            @Override
            public void onError(int code, String msg) {
                failRequest.run();
            }
        });
    }

    /**
     * Ignored until the wrapper has marked init successful; otherwise routes to FusionProxy or
     * LoginManager.
     */
    public void login(Activity act) {
        if (isInitOk) {
            if (FusionProxy.isFusionSupported()) {
                FusionProxy.login(act);
            } else {
                LoginManager.getInstance().login(act);
            }
        }
    }

    /**
     * Without fusion, the actual logout runs from the dialog's onCancel, and onConfirm does
     * nothing. The event collector is stopped before LoginManager.logout.
     */
    public void logout(final Activity act) {
        if (FusionProxy.isFusionSupported()) {
            FusionProxy.logout(act);
        } else {
            new ExitDialog(act)
                    .setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                            EventCollector.gameStop();
                            LoginManager.getInstance().logout(act);
                        }
                    })
                    .show();
        }
    }

    public void pay(Activity act, OrderInfo info, String notifyUrl) {
        PayManager.getInstance().pay(act, info, notifyUrl);
    }

    /**
     * On ENTER_GAME, asks act.config; when is_open is set and a url is present, the url and icon
     * are stored as the small game entry and the url opens in the web page. Role data then goes to
     * FusionProxy in every case.
     */
    public void setRoleData(Activity act, final RoleType roleType, final String roleId, final String roleName, final int roleLevel, final String zoneId, final String zoneName) {
        if (roleType == RoleType.ENTER_GAME) {
            AFApiCore.coreRequest("api/ext.xiaoyouxi/act.config", ParamsX.on().map(), new HttpX.IPlainTextResult() {
                @Override
                public void onResult(String response) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        int code = jo.getInt("code");
                        if (code == 0) {
                            JSONObject data = jo.getJSONObject("data");
                            if (data.optBoolean("is_open") && !TextUtils.isEmpty(data.optString("url"))) {
                                ZenvoNoParameter.SmallGameBean smallGameBean = new ZenvoNoParameter.SmallGameBean(data.optString("url"),
                                        data.optString("icon"));
                                ZenvoNoParameter parameter = ZenvoNoGame.getInstance().getParameter();
                                parameter.setSmallGameBean(smallGameBean);

                                RouteManager.startActivityWeb(activity, "", data.optString("url"));
                            }
                        }
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
        // Uses the stored activity from init, not the act argument.
        FusionProxy.setRoleData(activity, roleType, roleId, roleName, roleLevel, zoneId, zoneName);

        // With no logged-in user, the role is neither reported to the server nor sent as a
        // statistics event.
        final UserInfo userInfo = UserManager.getInstance().getLoginUser();
        if (userInfo != null) {
            // The user's role is replaced before the report, so it reflects the latest call even
            // if the request fails.
            userInfo.roleInfo = new RoleInfo(zoneId, zoneName, roleId, roleLevel, roleName);

            HashMap<String, Object> params = new HashMap<>();
            params.put("zone_id", zoneId);
            params.put("zone_name", zoneName);
            params.put("role_id", roleId);
            params.put("role_level", roleLevel);
            params.put("role_name", roleName);

            // The host receives TYPE_REPORT_ROLE with true on success, or false and the server
            // message on error.
            AFApiCore.opsRequest("api/game/report_role", params, new UserPlainTextResult() {
                @Override
                public void onError(int code, String msg, String data) {
                    listener.onResult(ZYCallback.TYPE_REPORT_ROLE, false, msg);
                }

                @Override
                protected void onResult(String msg, String data) {
                    super.onResult(msg, data);
                    listener.onResult(ZYCallback.TYPE_REPORT_ROLE, true, "");
                    Logger.info(TAG, "角色信息上报服务器成功"+"roleName:username："+userInfo.uid+roleName+",zoneName:"+zoneName+",roleLevel"+roleLevel+",roleId:"+roleId+",zoneId:"+zoneId);
                }
            });

            HashMap<String, String> map = new HashMap<>();
            map.put("role_id", roleId);
            map.put("zone_id", zoneId);
            HashMap<String, String> map1 = new HashMap<>();
            // Only CREATE_ROLE and ROLE_LEVEL_UP produce statistics events; ENTER_GAME and other
            // types send none here.
            if (roleType == RoleType.CREATE_ROLE) {
                map1.put("role_name", roleName);
                map1.put("role_id", roleId);
                StatisticsProxy.onEvent("create_role", map1, "");
            } else if (roleType == RoleType.ROLE_LEVEL_UP) {
                map1.put("role_level", String.valueOf(roleLevel));
                StatisticsProxy.onEvent("role_level_up", map1, "");
            }
        }
    }

    /**
     * Fusion builds switch accounts through FusionProxy with the stored activity; otherwise
     * UserManager handles the change.
     */
    public void changeAccount(Activity act) {
        if (FusionProxy.isFusionSupported()) {
            FusionProxy.changeAccount(activity);
        } else {
            UserManager.getInstance().changeUser();
        }
    }

    public void customEvent(String eventName, HashMap<String, String> values) {

    }

    public boolean isLogin() {
        return LoginManager.getInstance().isLogin();
    }

    public boolean isInitOk() {
        return isInitOk;
    }

    /**
     * Gives an empty string instead of null, so callers can use the OAID without a null check.
     */
    public String getOaid() {
        return parameter.getOaid() == null ? "" : parameter.getOaid();
    }

    public String getSDKVersion() {
        return "8.1.3";
    }

    /**
     * The channel id is the retailer value from configuration.
     */
    public String getChannelID() {
        return parameter.getRetailer();
    }

    /**
     * The float ball shows only for a logged-in user; onPause hides it and pauses the websocket
     * and event collection.
     */
    @Override
    public void onResume(Activity activity) {
        StatisticsProxy.onResume(activity);
        FusionProxy.onResume(activity);
        if (isLogin()) FloatBall.getFloatBall().show();
        WebSocketCore.getInstance().onResume();
        EventCollector.gameResume();
        SmallGameFloatBall.get().show(activity);
    }

    @Override
    public void onStart(Activity activity) {
        FusionProxy.onStart(activity);
        EventCollector.gameStart();
    }

    @Override
    public void onRestart(Activity activity) {
        FusionProxy.onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        StatisticsProxy.onPause(activity);
        FusionProxy.onPause(activity);
        FloatBall.getFloatBall().hide();
        WebSocketCore.getInstance().onPause();
        EventCollector.gamePause();
        SmallGameFloatBall.get().hide();
    }

    @Override
    public void onStop(Activity activity) {
        FusionProxy.onStop(activity);
    }

    /**
     * Tears down the float ball, stops the websocket and releases BoxUtil. The wrapper starts the
     * websocket again on the next successful login.
     */
    @Override
    public void onDestroy(Activity activity) {
        StatisticsProxy.onDestroy(activity);
        FusionProxy.onDestroy(activity);
        FloatBall.getFloatBall().destroy();
        WebSocketCore.getInstance().stop();
        BoxUtil.destroy();
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        FusionProxy.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        FusionProxy.onRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        FusionProxy.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        FusionProxy.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FusionProxy.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        FusionProxy.onNewIntent(activity, intent);
    }

    @TargetApi(23)
    private boolean checkPermission(Activity activity, String permission) {
        int checkCallPhonePermission = activity.checkSelfPermission(permission);
        return checkCallPhonePermission == PackageManager.PERMISSION_GRANTED;
    }

    public void showBroadcast(String content, int showTime, String click_value, int click_type) {
        if (broadcastShowing) {
            Logger.info("bord", "正在显示广播");
        } else if (activity != null && !activity.isFinishing()) {
            final WindowManager windowManager = activity.getWindowManager();
            final View contentView = activity.getLayoutInflater().inflate(R.layout.window_broadcast, null);
            if (!TextUtils.isEmpty(click_value)) {
                contentView.setOnClickListener(v -> {
                    if (click_value.startsWith("afsdk://")) {
                        SchemeManager.getInstance().parseScheme(activity, click_value);
                    } else if (click_type == 1) {
                        RouteManager.startActivityWeb(activity, "", click_value);
                    } else {
                        AppUtils.openBrowser(activity, click_value);
                    }
                });
            }
            AlwaysMarqueeTextView tv_msg = (AlwaysMarqueeTextView) contentView.findViewById(R.id.tv_content);
            tv_msg.setText(content);
            ViewUtils.change(tv_msg, Color.parseColor("#FFB55E"), Color.parseColor("#F1F0D4"));

            // 顶部居中、不抢焦点的悬浮窗
            WindowManager.LayoutParams mWMParams = new WindowManager.LayoutParams();
            mWMParams.type = 99;
            mWMParams.format = 1;
            mWMParams.flags = 16777736;
            mWMParams.gravity = 49;
            // Orientation 1 is Configuration.ORIENTATION_PORTRAIT: the banner sits 80dp from the
            // top with wrap-content width; in other orientations it sits 40dp down with a fixed
            // 360dp width.
            int orientation = activity.getResources().getConfiguration().orientation;
            if (orientation == 1) {
                mWMParams.y = SizeUtil.dip2px(activity, 80.0F);
                mWMParams.width = -2;
            } else {
                mWMParams.y = SizeUtil.dip2px(activity, 40.0F);
                mWMParams.width = SizeUtil.dip2px(activity, 360.0F);
            }
            mWMParams.height = -2;
            windowManager.addView(contentView, mWMParams);
            // The show event is logged only after the view has been added.
            EventCollector.broadcastShow(content);
            broadcastShowing = true;
            // showTime is in seconds: 5 gives 5000 ms. The flag is cleared when the view is removed,
            // or found gone with its activity's windows, so the next broadcast can then show.
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (contentView.isAttachedToWindow()) windowManager.removeViewImmediate(contentView);
                    broadcastShowing = false;
                }
            }, showTime * 1000);
        }
    }

    public void openPage(Activity act, String schemeUrl) {
        UrlOpenManager.getInstance().open(act, schemeUrl);
    }

    //========================================================
    // 封装外部设置的监听器
    private class ZenvoNoSDKListenerWrapper implements ZYCallback {
        /**
         * Host callback; it receives every result after the SDK's own handling.
         */
        private ZYCallback base;

        public ZenvoNoSDKListenerWrapper(ZYCallback base) {
            this.base = base;
        }

        /**
         * Runs SDK-side work for init, login, user change and pay results, then always forwards to
         * the host callback.
         */
        @Override
        public <T> void onResult(int type, boolean isOK, T result) {
            // Init success marks the SDK ready and passes oauth_package from the init data to
            // BoxUtil.
            if ((type == ZYCallback.TYPE_INIT) && isOK) {
                isInitOk = true;
                BoxUtil.init(application, mInitData.oauth_package);
            }
            else if ((type == ZYCallback.TYPE_LOGIN) && isOK) {

                // The welcome dialog belongs to the SDK's own login, so fusion builds skip it.
                if (!FusionProxy.isFusionSupported() && !activity.isFinishing()) {
                    new WelcomeDialog(activity).show();
                }

                // Fetches float ball settings; a data object replaces the ball setting and redraws
                // the ball image, and errors are ignored.
                AFApiCore.wsRequest("api/services/bar/bar_setting/get",null, new HttpX.IPlainTextResult() {
                    @Override
                    public void onResult(String data) {
                        try {
                            JSONObject json = new JSONObject(data).optJSONObject("data");
                            if(json != null){
                                BallSettingBean bean = JsonUtils.fromJson(json.toString(),BallSettingBean.class);
                                ZenvoNoGame.getInstance().getParameter().setBallSetting(bean);
                                FloatBall.getFloatBall().refreshBarImageView();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });

                // The enabled flag follows fusion support and is set before show, so the ball
                // matches the login path in use.
                FloatBall.getFloatBall().setShowEnabled(!FusionProxy.isFusionSupported());
                FloatBall.getFloatBall().show();
                FloatBall.getFloatBall().showFloatBallTip(false);
                WebSocketCore.getInstance().start();
                final UserInfo userInfo = UserManager.getInstance().getLoginUser();
                EventCollector.sdkLogin(userInfo);
                // Reports a newly registered account as a registration and an existing one as a
                // login to statistics.
                final Runnable call = () -> {
                    if (userInfo.is_register) {
                        StatisticsProxy.register(userInfo.uid, userInfo.ucid, "");
                    } else {
                        StatisticsProxy.login(userInfo.uid, userInfo.ucid, "");
                    }
                };

                // When consent was not given at init, phone info, crash reporting, OAID and
                // statistics are set up on the first successful login only. Statistics init runs
                // inside the media-report callback before the register or login report, so that
                // event is not sent before statistics start.
                if (!isAgreeAuthority && !isLoginSetupDone) {
                    isLoginSetupDone = true;
                    PhoneUtil.initAfter(applicationContext);
                    String buglyAppId = parameter.getBuglyAppId();
                    if (!TextUtils.isEmpty(buglyAppId)) CrashProxy.init(applicationContext, buglyAppId);
                    DeviceID.getOAID(applicationContext, new IGetter() {
                        @Override
                        public void onOAIDGetComplete(String result) {
                            parameter.setOaid(result);
                        }

                        @Override
                        public void onOAIDGetError(Exception error) {
                        }
                    });
                    checkMediaReport(() -> {
                        StatisticsProxy.init(application, parameter.getStatParams(), "");
                        call.run();
                    });
                } else {
                    call.run();
                }
            }
            else if ((type == ZYCallback.TYPE_CHANGE_USER) && isOK) {
                FloatBall.getFloatBall().hide();
                EventCollector.sdkLogout();
                UserManager.getInstance().logout();
            } else if (type == ZYCallback.TYPE_PAY) {
                // A payment statistic is recorded only for a successful fusion order; the stored
                // fusion order is cleared after every pay result, success or not.
                if (FusionProxy.getFusionOrderInfo() != null && isOK) {
                    OrderInfo orderInfo = FusionProxy.getFusionOrderInfo();
                    StatisticsProxy.payment(orderInfo.zyOrderId, orderInfo.fee, "" + parameter.getCid(), "");
                }
                FusionProxy.setFusionOrderInfo(null);
            }
            // Forwarding last for every type means SDK state is already updated when the host
            // reacts.
            base.onResult(type, isOK, result);
        }
    }
}
