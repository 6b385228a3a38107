/*
 * Runs the second stage of SDK start-up for one Activity. It first sets up local helpers and the
 * proxies from initBugly, initUMeng and initCSJ in order, then fetches init data over the network
 * and reports the outcome through the ZYCallback. There are two routes to the init-data request.
 * When NuWaProxy is supported, the media WebSocket is disabled and the request waits for NuWa's
 * own init; otherwise SDKNetworkHelper.readyRid first resolves the RID into the parameter. On
 * success the flow starts statistics, checks for a game update and runs the cloud-environment
 * check, and only if that check passes does it report success and send an init event.
 */
package com.zenvono.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zenvono.lib.utils.PhoneUtil;
import com.zenvono.libx.emulator.EmulatorCheck;
import com.zenvono.sdk.ZenvoNoParameter;
import com.zenvono.sdk.proxy.CSJProxy;
import com.zenvono.sdk.proxy.CrashProxy;
import com.zenvono.sdk.proxy.NuWaProxy;
import com.zenvono.sdk.proxy.StatisticsProxy;
import com.zenvono.sdk.proxy.UMengProxy;
import com.zenvono.sdk.support.event.EventCollector;
import com.zenvono.sdk.support.log.AliLog;
import com.zenvono.sdk.support.util.CloudAppHelper;
import com.zenvono.sdk.support.ws.MediaWebSocketCore;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.libx.Logger;

public class SDKInitializer {

    private static final String TAG = "SDKInitializer";

    private ZenvoNoParameter parameter;
    private Activity activity;
    private Application application;
    private Context applicationContext;
    private ZYCallback callback;

    /**
     * The Application and application Context are taken from the Activity, so activity must be
     * non-null. The Activity itself is kept for the update check and the RID retry dialog later.
     */
    public SDKInitializer(Activity activity, ZenvoNoParameter parameter, ZYCallback callback) {
        this.activity = activity;
        this.application = activity.getApplication();
        this.applicationContext = activity.getApplicationContext();
        this.parameter = parameter;
        this.callback = callback;
    }

    public void executeInitAfter() {
        Logger.info(TAG, "开始执行SDK初始化后续流程");
        
        // 1. 初始化基础工具类
        try {
            EmulatorCheck.init(application);
            Logger.info(TAG, "模拟器检测初始化完成");
        } catch (Exception e) {
            Logger.error(TAG, "模拟器检测初始化失败: " + e.getMessage());
        }
        
        PhoneUtil.initAfter(applicationContext);
        Logger.info(TAG, "PhoneUtil初始化完成");
        
        AliLog.init(application);
        Logger.info(TAG, "阿里日志初始化完成");
        
        // 2. 初始化第三方服务
        initBugly();
        initUMeng();
        initCSJ();
        
        // 3. 定义初始化成功/失败的回调
        Runnable onDataFailure = () -> {
            Logger.error(TAG, "获取初始化数据失败");
            callback.onResult(273, false, "获取初始化数据失败！");
        };
        
        Runnable onDataSuccess = () -> {
            Logger.info(TAG, "初始化数据获取成功，开始初始化统计");
            
            initStatistics();
            SDKNetworkHelper.checkGameUpdate(activity);
            
            // 云手机环境检查
            if (CloudAppHelper.checkEnvironment(application, activity)) {
                Logger.info(TAG, "云手机环境检查失败，终止初始化");
                return;
            }
            
            callback.onResult(273, true, "");
            Logger.info(TAG, "SDK初始化完成");
            
            // 上报SDK初始化事件
            String rid = parameter.getRrid();
            if (TextUtils.isEmpty(rid)) {
                rid = parameter.getRetailer();
            }
            EventCollector.sdkInit(parameter.getAppId(), rid, parameter.getCid(), parameter.getGid());
        };

        // 4. 检测女娲SDK并初始化
        if (NuWaProxy.isSupported()) {
            Logger.info(TAG, "检测到女娲SDK支持，禁用MediaWebSocket");
            
            MediaWebSocketCore.getInstance().disabled();
            
            // requestInitData runs only when NuWaProxy invokes this completion runnable.
            NuWaProxy.init(application, () -> {
                Logger.info(TAG, "女娲SDK初始化完成，开始请求初始化数据");
                SDKNetworkHelper.requestInitData(applicationContext, onDataFailure, onDataSuccess);
            });
            
        } else {
            Logger.info(TAG, "未检测到女娲SDK，使用标准初始化流程");
            
            // readyRid runs its runnable after a cached or fetched RID, even when the server
            // returns no RID, so requestInitData follows in either case. On a request error it
            // shows a retry dialog instead.
            SDKNetworkHelper.readyRid(activity, parameter, () -> 
                SDKNetworkHelper.requestInitData(applicationContext, onDataFailure, onDataSuccess));
        }
    }

    private void initBugly() {
        String buglyAppId = parameter.getBuglyAppId();
        if (!TextUtils.isEmpty(buglyAppId)) {
            CrashProxy.init(applicationContext, buglyAppId);
            Logger.info(TAG, "Bugly初始化完成, AppId: " + buglyAppId);
        } else {
            Logger.warn(TAG, "Bugly AppId为空，跳过初始化");
        }
    }

    private void initUMeng() {
        String uMengAppkey = parameter.getUMengAppkey();
        if (!TextUtils.isEmpty(uMengAppkey)) {
            UMengProxy.init(application, uMengAppkey);
            Logger.info(TAG, "友盟统计初始化完成, AppKey: " + uMengAppkey);
        } else {
            Logger.warn(TAG, "友盟AppKey为空，跳过初始化");
        }
    }

    private void initCSJ() {
        CSJProxy.init(applicationContext, callback);
        Logger.info(TAG, "穿山甲SDK初始化完成");
    }

    /**
     * Statistics start only after the media-report config request finishes, whether or not it
     * succeeded, so any report type from the server is already set on parameter.
     */
    private void initStatistics() {
        SDKNetworkHelper.checkMediaReport(parameter, () -> {
            StatisticsProxy.init(application, parameter.getStatParams(), "");
            Logger.info(TAG, "统计SDK初始化完成");
        });
    }

}
