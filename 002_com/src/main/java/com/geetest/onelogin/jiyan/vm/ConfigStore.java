/*
 * Holds a process-wide config map and device id for the SDK. The config is loaded lazily from a
 * ".gcf" file in the base storage directory, falls back to an empty map, and is replaced in memory
 * and on disk by saveConfig. Each flag query loads the config first, then compares the
 * String.valueOf form of a key, so a missing key reads as "null". Device id lookups are serialized
 * on the class lock.
 */
package com.geetest.onelogin.jiyan.vm;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 内部配置数据管理, 包括设备id的读取和配置的保存等
 */
public final class ConfigStore {
    // 内存中的配置信息
    static volatile HashMap<String, Object> config = null;

    // 内存中的设备id信息
    static String deviceId = null;

    /**
     * 加载设备id, 如果内存中为空, 则通过DeviceIdProvider读取
     */
    public static String loadDeviceId() {
        synchronized (ConfigStore.class) {
            // The id that is read here is not stored in deviceId, so each call made while the
            // field is empty reads again.
            return !TextUtils.isEmpty(deviceId) ? deviceId : new DeviceIdProvider().readDeviceId();
        }
    }

    /**
     * 保存配置信息到内存和文件
     */
    public static void saveConfig(HashMap<String, Object> config) {
        // Memory is updated before the file write, so readers in this process see the new map even
        // if writing fails.
        ConfigStore.config = config;
        FileStore.write(FileStore.fileIn(StorageDir.baseDir(), ".gcf").getAbsolutePath(), config);
    }

    /**
     * 获取唯一设备id, 优先从内存中获取, 再尝试读取, 最后再尝试生成新的
     */
    public static String resolveDeviceId() {
        synchronized (ConfigStore.class) {
            if (TextUtils.isEmpty(deviceId)) {
                // The id is cached in the field. A new one is generated only when reading also
                // gives an empty value.
                deviceId = new DeviceIdProvider().readDeviceId();
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = new DeviceIdProvider().generateDeviceId();
            }
            return deviceId;
        }
    }

    /**
     * 启动同步线程
     */
    public static void startSync() {
        synchronized (ConfigStore.class) {
            if (isConnectionAllowed()) {
                // 同步配置
                new SyncThread().start();
            }
        }
    }

    /**
     * 是否 lno 标识为 1
     */
    public static boolean isLnoFlagSet() {
        loadConfigIfNeeded();
        return isConnectionAllowed() && String.valueOf(config.get("lno")).equals("1");
    }

    /**
     * 是否允许设备信息, 要么配置中指定di=1, 要么存在本地 .dddi 文件标识
     */
    public static boolean isDiEnabled() {
        loadConfigIfNeeded();
        // The ".dddi" marker file turns this on even when "di" is absent, but only if connection
        // is allowed.
        return isConnectionAllowed() && (String.valueOf(config.get("di")).equals("1") || FileStore.fileIn(StorageDir.baseDir(), ".dddi").exists());
    }

    /**
     * 获取设备更新id的间隔时长, 默认30天
     */
    public static long getDigapMillis() {
        loadConfigIfNeeded();
        long interval = 2592000000L;
        try {
            // For example, digap "86400" gives 86400000 ms. If the key is missing, "null" fails to
            // parse and the 30-day default stays.
            interval = (Long.parseLong(String.valueOf(config.get("digap"))) * 1000L);
        } catch (Throwable ignored) {
        }
        return interval;
    }

    /**
     * 是否允许网络连接, 通过配置中的 to 值和 conn 值判断
     */
    private static boolean isConnectionAllowed() {
        loadConfigIfNeeded();
        // Missing keys count as allowed: "null" is neither "1" nor "0".
        return !String.valueOf(config.get("to")).equals("1") && !String.valueOf(config.get("conn")).equals("0");
    }

    /**
     * 如果内存中的配置不存在, 则读取文件中的配置信息
     */
    private static void loadConfigIfNeeded() {
        if (config == null) {
            try {
                // A read failure or a non-map result throws, and the exception is swallowed here.
                config = (HashMap) FileStore.read(FileStore.fileIn(StorageDir.baseDir(), ".gcf").getAbsolutePath());
            } catch (Throwable ignored) {
            }
        }

        // After this point config is never null, so callers can call config.get without checks.
        if (config == null) {
            config = new HashMap<>();
        }
    }
}
