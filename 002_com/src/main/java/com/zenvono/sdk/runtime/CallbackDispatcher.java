/*
 * Single entry point for SDK result callbacks: a one-shot interceptor may claim the next init
 * result, otherwise results go to the internal hook and then to the bound external callback. Init
 * results pass on at most once per binding, since bindExternalCallback resets that guard. Every
 * entry point is synchronized on the instance, so callbacks run while its lock is held.
 */
package com.zenvono.sdk.runtime;

import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.libx.Logger;

public class CallbackDispatcher implements ZYCallback {

    public interface CallbackHook {
        void onDispatch(int code, boolean success, Object data);
    }

    private static final String TAG = "CallbackDispatcher";

    private ZYCallback externalCallback;
    private final CallbackHook callbackHook;
    /**
     * Set once an init result has been forwarded; later init results are dropped until the next
     * bind.
     */
    private boolean initTerminalSent;
    private FusionInitInterceptor fusionInitInterceptor;

    public interface FusionInitInterceptor {
        void onFusionInitResult(boolean success, Object data);
    }

    public CallbackDispatcher(CallbackHook callbackHook) {
        this.callbackHook = callbackHook;
    }

    public synchronized void bindExternalCallback(ZYCallback callback) {
        this.externalCallback = callback;
        this.initTerminalSent = false;
    }

    public synchronized void setFusionInitInterceptor(FusionInitInterceptor interceptor) {
        this.fusionInitInterceptor = interceptor;
    }

    public synchronized <T> void dispatch(int code, boolean success, T data) {
        onResult(code, success, data);
    }

    @Override
    public synchronized <T> void onResult(int code, boolean success, T data) {
        // 273：初始化终态回调码
        if (code == ZYCallback.TYPE_INIT) {
            // The interceptor is cleared before it runs, so it sees at most one init result, and
            // that result does not count toward the once-only guard.
            FusionInitInterceptor interceptor = this.fusionInitInterceptor;
            if (interceptor != null) {
                this.fusionInitInterceptor = null;
                interceptor.onFusionInitResult(success, data);
                return;
            }
        }
        if (code == ZYCallback.TYPE_INIT) {
            if (initTerminalSent) {
                safeWarn("忽略重复的初始化终态回调");
                return;
            }
            initTerminalSent = true;
        }

        if (callbackHook != null) {
            callbackHook.onDispatch(code, success, data);
        }

        if (externalCallback != null) {
            externalCallback.onResult(code, success, data);
        }
    }

    private void safeWarn(String message) {
        try {
            Logger.warn(TAG, message);
        } catch (Throwable ignored) {
        }
    }
}
