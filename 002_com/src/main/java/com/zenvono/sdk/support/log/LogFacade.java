/*
 * Singleton logging front end that gates the LogProxy backend and enriches events with shared
 * fields. init makes at most one real attempt: an emulator, a failing backend init or a throw sets
 * disabled, success sets initialized, and either flag ends further attempts. addLog sends only
 * when initialized; it merges common parameters from the API core, the login user and device info,
 * lets caller params override them, and forwards the result.
 */
package com.zenvono.sdk.support.log;

import android.app.Application;

import com.zenvono.lib.utils.DeviceUtils;
import com.zenvono.libx.emulator.EmulatorCheck;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.proxy.LogProxy;
import com.ixrorix.sdk.libx.Logger;

import java.util.HashMap;
import java.util.Map;

public final class LogFacade implements ILogFacade {
    private static final String TAG = "LogFacade";
    private static final LogFacade INSTANCE = new LogFacade();

    /**
     * Volatile so the unlocked checks in init and addLog see writes made inside the synchronized
     * block.
     */
    private volatile boolean initialized;
    private volatile boolean disabled;

    private LogFacade() {
    }

    public static LogFacade getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Application application) {
        if (application == null) {
            Logger.warn(TAG, "日志初始化失败：Application为空");
            return;
        }
        // The unlocked check skips the lock once the outcome is known; the locked check stops two
        // concurrent callers from both initializing.
        if (initialized || disabled) {
            return;
        }
        synchronized (this) {
            if (initialized || disabled) {
                return;
            }
            // Emulator status counts only when the check itself reports a successful init.
            if (EmulatorCheck.isInitSuccessful() && EmulatorCheck.isEmulator()) {
                Logger.info(TAG, "当前为模拟器环境，跳过SLS日志初始化");
                // 模拟器环境下不初始化，后续上报也直接跳过
                disabled = true;
                return;
            }
            try {
                initialized = LogProxy.getInstance().init(application);
                disabled = !initialized;
                if (initialized) {
                    Logger.info(TAG, "日志框架初始化成功");
                } else {
                    Logger.warn(TAG, "日志框架初始化失败，进入降级模式");
                }
            } catch (Throwable t) {
                disabled = true;
                Logger.error(TAG, "日志框架初始化异常，已降级: " + t.getMessage());
            }
        }
    }

    @Override
    public void addLog(String eventName, HashMap<String, String> params) {
        if (disabled || !initialized) {
            return;
        }

        HashMap<String, String> commonParams = new HashMap<>();
        try {
            for (Map.Entry<String, Object> entry : AFApiCore.collectCommonParams().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Null keys are dropped and null values become empty strings, since the merged map
                // holds only strings.
                if (key == null) {
                    continue;
                }
                commonParams.put(key, value != null ? String.valueOf(value) : "");
            }

            UserInfo userInfo = UserManager.getInstance().getLoginUser();
            if (userInfo != null && userInfo.ucid != null) {
                commonParams.put("_ucid", userInfo.ucid);
            }
            if (ZenvoNoGame.getInstance().getApplicationContext() != null) {
                commonParams.put("device_info", DeviceUtils.getDeviceInfo(ZenvoNoGame.getInstance().getApplicationContext()));
            }
        } catch (Throwable ignored) {
        }
        // Caller params are applied last, so a caller key such as "_ucid" replaces the common
        // value.
        commonParams.putAll(params != null ? params : new HashMap<String, String>());

        try {
            boolean result = LogProxy.getInstance().addLog(eventName, commonParams);
            if (!result) {
                Logger.warn(TAG, "日志写入失败，保持降级状态");
            }
        } catch (Throwable t) {
            Logger.error(TAG, "日志写入异常: " + t.getMessage());
        }
    }
}
