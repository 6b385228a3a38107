/*
 * Finds the device's OAID by checking an in-memory value, then SdkCache, then a serialized map
 * file under the SDK's storage, copying a value found only in the file into SdkCache. One lazily
 * created instance holds the in-memory value. Every read failure along the way yields null rather
 * than an exception.
 */
package com.geetest.onelogin.jiyan.vm;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;

public class DeviceIdCache {
    private static DeviceIdCache instance;
    /**
     * Held in memory once found; an empty or null result is not kept, so the next getOaid call
     * searches again.
     */
    private String oaid;

    private DeviceIdCache() {
    }

    public static DeviceIdCache getInstance() {
        if (instance == null) {
            synchronized (DeviceIdCache.class) {
                if (instance == null) {
                    instance = new DeviceIdCache();
                }
            }
        }
        return instance;
    }

    /**
     * Reads one serialized HashMap from the file. Returns null when the path is missing, is not a
     * regular file, or cannot be read or cast, with streams closed on both paths.
     */
    private static HashMap<String, Object> readCacheFile(File file) {
        try {
            if (!file.exists() || !file.isFile()) {
                return null;
            }
            ObjectInputStream objectInputStream = null;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                objectInputStream = new ObjectInputStream(fileInputStream);
                HashMap<String, Object> hashMap = (HashMap) objectInputStream.readObject();
                try {
                    objectInputStream.close();
                } catch (Throwable unused) {
                }
                return hashMap;
            } catch (Throwable e) {
                try {
                    DebugLog.isEnabled();
                } finally {
                    // Closing the ObjectInputStream also closes the FileInputStream it wraps, so
                    // only one of the two needs closing.
                    if (objectInputStream != null) {
                        try {
                            objectInputStream.close();
                        } catch (Throwable unused2) {
                        }
                    } else if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Throwable unused3) {
                        }
                    }
                }
                return null;
            }
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Expects the map to hold a "deviceInfo" map with a String under "oaid"; an empty or absent
     * layer, or a wrong type, gives null.
     */
    private String getOaidFromCache() {
        try {
            HashMap<String, Object> cache = readDeviceCache();
            if (cache == null || cache.isEmpty()) {
                return null;
            }
            HashMap hashMap = (HashMap) cache.get("deviceInfo");
            if (hashMap == null || hashMap.isEmpty()) {
                return null;
            }
            return (String) hashMap.get("oaid");
        } catch (Throwable th) {
            DebugLog.isEnabled();
            return null;
        }
    }

    private HashMap<String, Object> readDeviceCache() {
        try {
            // The relative path is resolved by FileStore against the app context from StorageDir.
            return readCacheFile(FileStore.getFile(StorageDir.getContext(), "comm/dbs/.duid"));
        } catch (Throwable th) {
            DebugLog.isEnabled();
            return null;
        }
    }

    /**
     * Lookup order is memory, then SdkCache, then the file; the first non-empty value wins and
     * later sources are not read.
     */
    public final String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            oaid = SdkCache.getOaid();
            if (TextUtils.isEmpty(oaid)) {
                oaid = getOaidFromCache();
                if (!TextUtils.isEmpty(oaid)) {
                    // Saved only when the file supplied the value, so the next lookup finds it in
                    // SdkCache.
                    SdkCache.saveOaid(oaid);
                }
            }
        }
        return oaid;
    }
}
