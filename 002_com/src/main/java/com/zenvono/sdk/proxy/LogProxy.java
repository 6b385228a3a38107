/*
 * Singleton reporter that forwards log calls by reflection to static init and addLog methods of a
 * bridge class loaded through a log plugin's class loader. init stores the Application and
 * resolves the bridge, which is cached once found. addLog can resolve it later if init ran while
 * the plugin was not yet loaded. Both public methods are synchronized on the instance, so the
 * cache and the stored Application are never touched concurrently, and failures to load or invoke
 * become false plus a log line instead of an exception.
 */
package com.zenvono.sdk.proxy;

import android.app.Application;

import com.zenvono.sdk.support.log.ILogReporter;
import com.ixrorix.core.PluginManager;
import com.ixrorix.core.internal.LoadedPlugin;
import com.ixrorix.sdk.libx.Logger;
import com.ixrorix.sdk.libx.Reflect;

import java.util.HashMap;

public final class LogProxy implements ILogReporter {
    private static final String PLUGIN_ID = "com.zenvono.slslog";
    private static final String BRIDGE_CLASS_NAME = "com.zenvono.slslog.bridge.SlsLogBridge";
    private static final String TAG = "LogProxy";

    private static final LogProxy INSTANCE = new LogProxy();

    /**
     * Stored by init even when the bridge cannot be loaded, so a later addLog can retry the
     * lookup.
     */
    private Application application;
    /**
     * Null until a lookup succeeds; a failed lookup is not remembered and is retried on the next
     * call.
     */
    private Class<?> bridgeClass;

    private LogProxy() {
    }

    public static LogProxy getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized boolean init(Application application) {
        if (application == null) {
            Logger.warn(TAG, "初始化失败：Application为空");
            return false;
        }
        this.application = application;

        Class<?> loadedBridge = ensureBridgeClass(application);
        if (loadedBridge == null) {
            Logger.track(TAG, "初始化跳过：日志插件未加载");
            return false;
        }

        try {
            Object result = Reflect.invokeStaticMethod(
                    loadedBridge,
                    "init",
                    new Class[]{Application.class},
                    new Object[]{application}
            );
            // Any non-Boolean result, null included, counts as success.
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
            return true;
        } catch (Throwable e) {
            Logger.track(TAG, "日志插件初始化异常: " + e.getMessage());
            return false;
        }
    }

    @Override
    public synchronized boolean addLog(String eventName, HashMap<String, String> params) {
        // Without a cached bridge, addLog needs the Application from an earlier init call to look
        // the plugin up again.
        if (bridgeClass == null) {
            if (application == null) {
                Logger.warn(TAG, "日志上报忽略：尚未初始化");
                return false;
            }
            bridgeClass = ensureBridgeClass(application);
            if (bridgeClass == null) {
                Logger.warn(TAG, "日志上报忽略：日志插件不可用");
                return false;
            }
        }

        try {
            // Null params become an empty map so the bridge always receives a map.
            HashMap<String, String> safeParams = params != null ? params : new HashMap<String, String>();
            Object result = Reflect.invokeStaticMethod(
                    bridgeClass,
                    "addLog",
                    new Class[]{String.class, HashMap.class},
                    new Object[]{eventName, safeParams}
            );
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
            return true;
        } catch (Throwable e) {
            Logger.warn(TAG, "日志上报异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * Returns the cached class, or asks the plugin manager for the loaded plugin and loads the
     * bridge through its class loader; a missing plugin gives null, and load errors are logged and
     * give null.
     */
    private Class<?> ensureBridgeClass(Application application) {
        if (bridgeClass != null) {
            return bridgeClass;
        }
        try {
            LoadedPlugin loadedPlugin = PluginManager.getInstance(application)
                    .getLoadedPlugin(PLUGIN_ID);
            if (loadedPlugin == null) {
                return null;
            }
            bridgeClass = loadedPlugin.getClassLoader().loadClass(BRIDGE_CLASS_NAME);
            return bridgeClass;
        } catch (Throwable e) {
            Logger.track(TAG, "日志插件加载失败: " + e.getMessage());
            return null;
        }
    }
}
