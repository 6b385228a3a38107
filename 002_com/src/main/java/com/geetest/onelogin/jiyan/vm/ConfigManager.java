/*
 * Singleton, created when the class loads, that owns the remote SDK configuration map. loadConfig
 * either reuses a map from memory or disk or queues a ConfigFetchTask on a small thread pool;
 * results come back through ConfigFetchCallback, which writes config, timer and loaded directly.
 * applyConfig saves a map with ConfigCache and copies its cache and client settings into
 * CacheManager and SdkConfig, and every path here that hands a map to a caller applies it first.
 */
package com.geetest.onelogin.jiyan.vm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ConfigManager {
    private static ConfigManager instance = new ConfigManager();
    /**
     * Package-private so ConfigFetchCallback can write it; it stays null until a fetch succeeds or
     * a fallback loads the disk cache.
     */
    HashMap config;
    TimeoutMonitor timer;
    /**
     * volatile because fetch threads write it and loadConfig reads it on the caller's thread.
     */
    public volatile boolean loaded = false;
    /**
     * Fetch tasks run here rather than on the caller's thread; the arguments are 2, 5, 4 seconds,
     * an unbounded queue and a "FetchConfig" thread factory.
     */
    private TaskExecutor executor = new TaskExecutor(2, 5, 4, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory("FetchConfig"));

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    private static void applyCacheConfig(HashMap map) {
        int type = -1;
        if (map != null) {
            // A missing "cacheType" gives -1; a present value must be an Integer or the cast
            // throws ClassCastException.
            Object typeObj = map.get("cacheType");
            if (typeObj != null) {
                type = ((Integer) typeObj).intValue();
            }
            CacheManager.getInstance().setCacheType(type);
            CacheManager.getInstance().setCacheUrl((String) map.get("cacheUrl"));
            Object cucc = map.get("useWocucc");
            // A missing "useWocucc" counts as false.
            boolean useWoCUCC = cucc != null ? ((Boolean) cucc).booleanValue() : false;
            SdkConfig.getInstance().setUseWocucc(useWoCUCC);
        }
    }

    private static void applyClientConfig(HashMap map) {
        if (map != null) {
            HashMap clientConfig = (HashMap) map.get("clientConfig");
            // A missing or empty "clientConfig" leaves every SdkConfig client setting at whatever
            // an earlier call set.
            if (clientConfig != null && !clientConfig.isEmpty()) {
                Object valueObj = clientConfig.get("");
                // Each integer setting defaults to 0 when absent, except the three timeouts below.
                int value = valueObj != null ? ((Integer) valueObj).intValue() : 0;
                SdkConfig.getInstance().setClientValue(value);
                Object cuccobj = clientConfig.get("cuccClose");
                int cuccClose = cuccobj != null ? ((Integer) cuccobj).intValue() : 0;
                SdkConfig.getInstance().setCuccClose(cuccClose);
                Object stateObj = clientConfig.get("");
                int state = stateObj != null ? ((Integer) stateObj).intValue() : 0;
                SdkConfig.getInstance().setClientState(state);
                Object closeObj = clientConfig.get("isClose");
                int isClose = closeObj != null ? ((Integer) closeObj).intValue() : 0;
                SdkConfig.getInstance().setClose(isClose);
                Object oppoNetObj = clientConfig.get("oppoNet");
                int oppoNet = oppoNetObj == null ? 0 : ((Integer) oppoNetObj).intValue();
                SdkConfig.getInstance().setOppoNet(oppoNet);
                ArrayList noUploadAppIdList = (ArrayList) clientConfig.get("notUpload");
                SdkConfig.getInstance().setNotUpload(noUploadAppIdList);
                Object openObj = clientConfig.get("openTimeOut");
                // The open, pre and verify timeouts each default to 4000 when absent, the same
                // figure the fetch monitor uses in milliseconds.
                int openTimeOut = openObj == null ? 4000 : ((Integer) openObj).intValue();
                SdkConfig.getInstance().setOpenTimeOut(openTimeOut);
                Object preObj = clientConfig.get("preTimeOut");
                int preTimeOut = preObj == null ? 4000 : ((Integer) preObj).intValue();
                SdkConfig.getInstance().setPreTimeOut(preTimeOut);
                Object verifyObj = clientConfig.get("verifyTimeOut");
                int verifyTimeOut = verifyObj == null ? 4000 : ((Integer) verifyObj).intValue();
                SdkConfig.getInstance().setVerifyTimeOut(verifyTimeOut);
                Object optionObj = clientConfig.get("");
                int option = optionObj != null ? ((Integer) optionObj).intValue() : 0;
                SdkConfig.getInstance().setClientOption(option);
                // The option is also saved on its own through ConfigCache.saveOption, apart from
                // the whole map.
                ConfigCache.saveOption(option);
            }
        }
    }

    final void applyConfig(HashMap map) {
        // The whole map is saved before its parts are applied.
        ConfigCache.save(map);
        applyCacheConfig(map);
        applyClientConfig(map);
    }

    public final HashMap getConfig() {
        return this.config;
    }

    public final void fetchConfig(AuthTracker tracker, ResultCallback<HashMap> callback) {
        this.executor.execute(new ConfigFetchTask(this, tracker, callback));
    }

    public final void loadConfig(AuthTracker tracker, ResultCallback<HashMap> callback) {
        // Until a fetch has succeeded, every call fetches again even if a map is held in memory;
        // the fetch gets a null tracker.
        if (!this.loaded) {
            DebugLog.log();
            fetchConfig(null, callback);
        } else if (this.config != null) {
            applyConfig(this.config);
            callback.onSuccess(this.config);
        } else {
            // If loaded is set but no map is held, the disk cache is tried before fetching again.
            HashMap config = ConfigCache.load();
            if (config != null) {
                applyConfig(config);
                callback.onSuccess(config);
                return;
            }
            DebugLog.log();
            fetchConfig(null, callback);
        }
    }
}
