/*
 * Static entry point. init passes the context and two caller strings to StorageDir.initialize,
 * along with appKey, an empty string and 30008. The register methods add processors to one
 * ClientManager created when the class loads.
 */
package com.geetest.onelogin.jiyan.vm;

import android.content.Context;

public final class VerifySdk {
    private static ClientManager clientManager;
    /**
     * Public and mutable; init reads it at call time, so a change after init has no effect on the
     * call already made.
     */
    public static String appKey = "";

    static {
        synchronized (VerifySdk.class) {
            if (clientManager == null) {
                clientManager = new ClientManager();
            }
        }
    }

    public static void init(Context ctx, String key, String timeout) {
        StorageDir.initialize(ctx, key, timeout, appKey, "", 30008);
    }

    public static void registerCallback(SdkCallback<CallbackData> processor) {
        // Both register methods target the same ClientManager created in the static block above.
        clientManager.addCallback(processor);
    }

    public static void registerResultCallback(SdkCallback<ResultData> callback) {
        clientManager.addResultCallback(callback);
    }
}
