/*
 * Singleton that holds the cache settings ConfigManager pushes in (type and URL) and the cache
 * data a successful request stores back. requestCache runs the request on a new thread and routes
 * the outcome through a CacheResultForwarder, which saves the returned value here before calling
 * the caller's callback. getCachedValue reads a stored value from the "ssoconfigs" shared
 * preferences, depending on the mode SdkConfig reports.
 */
package com.geetest.onelogin.jiyan.vm;

import android.text.TextUtils;

public class CacheManager {
    private static CacheManager instance;
    private String cacheUrl;
    private String cacheData;
    private String prefKey;
    /**
     * Stays -1 until a config supplies "cacheType"; ConfigManager also sets it back to -1 when a
     * config lacks that key.
     */
    private int cacheType = -1;
    private boolean enabled = true;
    private boolean active = true;
    private ApiClient apiClient = new ApiClient();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    private String readCachedValue() {
        String value = null;
        try {
            // The preference key is built once by encoding and upper-casing a fixed name, then
            // reused on later calls.
            if (TextUtils.isEmpty(this.prefKey)) {
                this.prefKey = Codec.encode("securityphone");
                this.prefKey = this.prefKey.toUpperCase();
            }
            // A key that is not stored gives an empty string here, while any thrown error leaves
            // the result null.
            value = StorageDir.getContext().getSharedPreferences("ssoconfigs", 0).getString(this.prefKey, "");
        } catch (Throwable th) {
            DebugLog.log();
        }
        return value;
    }

    public final void setCacheType(int i) {
        this.cacheType = i;
    }

    public final void setCacheUrl(String str) {
        this.cacheUrl = str;
    }

    public final void requestCache(String str, ResultCallback<AuthResult> callback) {
        ApiClient client = this.apiClient;
        CacheResultForwarder forwarder = new CacheResultForwarder(this, callback);
        // RequestTracker.begin runs on the caller's thread before the worker thread starts, so it
        // always comes before the request.
        RequestTracker.begin();
        new Thread(new CacheRequestTask(client, str, forwarder)).start();
    }

    public final int getCacheType() {
        return this.cacheType;
    }

    public final void setCacheData(String str) {
        this.cacheData = str;
    }

    public final String getCacheUrl() {
        return this.cacheUrl;
    }

    public final String getCacheData() {
        return this.cacheData;
    }

    public final String getCachedValue() {
        String value = null;
        try {
            String mode = SdkConfig.getInstance().getMode();
            if ("".equals(mode)) {
                value = readCachedValue();
            } else if ("".equals(mode)) {
                DebugLog.log();
            }
        } catch (Throwable th) {
            DebugLog.log();
        }
        return value;
    }
}
