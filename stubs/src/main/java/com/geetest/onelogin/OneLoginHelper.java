/*
 * Stand-in for the carrier one-click login SDK (GeeTest OneLogin), a sign-in service that is not
 * rebuilt here. The SDK asks the mobile carrier, over the SIM's data connection, for a one-use
 * token of the phone's number; the app server then turns process_id + token (+ authcode) into the
 * number. This host has no SIM and no carrier, so preGetToken reports failure (status 500,
 * errorCode "-20200") and the app falls back to its normal login. Only tests may set
 * carrierAvailable; then the pre-fetch succeeds and requestToken reports a fresh process_id, token
 * and authcode at once (no auth page is drawn). Results are delivered on the main thread.
 */
package com.geetest.onelogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class OneLoginHelper {

    private static final String TAG = "OneLoginHelper";

    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_FAILED = 500;

    /** init was not called, or the app id is empty. */
    public static final String ERROR_NOT_INIT = "-20100";
    /** No SIM / carrier network to ask for a token. */
    public static final String ERROR_NO_CARRIER = "-20200";
    /** requestToken without a successful pre-fetch. */
    public static final String ERROR_NO_PRE_TOKEN = "-20201";

    /**
     * Whether a carrier answers. False on this host; only tests set it.
     */
    public static volatile boolean carrierAvailable = false;

    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, AuthRegisterViewConfig> registerViews = new HashMap<>();
    private Context context;
    private boolean logEnable;
    /** process_id of the last successful pre-fetch, used up by requestToken. */
    private String preProcessId;
    private boolean authPageShowing;

    private OneLoginHelper() {
    }

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public OneLoginHelper setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }

    public OneLoginHelper init(Context context) {
        this.context = context.getApplicationContext();
        log("init");
        return this;
    }

    /**
     * Asks the carrier for a pre-fetch of the number, within timeout ms.
     */
    public void preGetToken(String appId, int timeout, AbstractOneLoginListener listener) {
        log("preGetToken appId=" + appId + " timeout=" + timeout);
        JSONObject result;
        if (context == null || TextUtils.isEmpty(appId)) {
            result = failure(ERROR_NOT_INIT, "not initialised or empty app id");
        } else if (!carrierAvailable) {
            result = failure(ERROR_NO_CARRIER, "no carrier");
        } else {
            preProcessId = UUID.randomUUID().toString().replace("-", "");
            result = new JSONObject();
            put(result, "status", STATUS_SUCCESS);
            put(result, "process_id", preProcessId);
            put(result, "msg", "pre get token success");
        }
        deliver(listener, result);
    }

    /**
     * Opens the auth page drawn from themeConfig and reports the token once the user accepts.
     */
    public void requestToken(OneLoginThemeConfig themeConfig, AbstractOneLoginListener listener) {
        log("requestToken");
        JSONObject result;
        if (!carrierAvailable) {
            result = failure(ERROR_NO_CARRIER, "no carrier");
        } else if (preProcessId == null) {
            result = failure(ERROR_NO_PRE_TOKEN, "no pre get token");
        } else {
            authPageShowing = true;
            result = new JSONObject();
            put(result, "status", STATUS_SUCCESS);
            put(result, "process_id", preProcessId);
            put(result, "token", UUID.randomUUID().toString().replace("-", ""));
            put(result, "authcode", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            put(result, "msg", "request token success");
            preProcessId = null;
        }
        deliver(listener, result);
    }

    /**
     * Adds a custom view to the auth page under key; a second call with the same key replaces it.
     */
    public OneLoginHelper addOneLoginRegisterViewConfig(String key, AuthRegisterViewConfig config) {
        registerViews.put(key, config);
        return this;
    }

    /**
     * Closes the auth page. Its custom views go with it.
     */
    public void dismissAuthActivity() {
        if (authPageShowing) {
            log("dismissAuthActivity");
        }
        authPageShowing = false;
        registerViews.clear();
    }

    /**
     * Drops any result not yet delivered and the pre-fetched process, and closes the auth page.
     */
    public void cancel() {
        log("cancel");
        handler.removeCallbacksAndMessages(null);
        preProcessId = null;
        dismissAuthActivity();
    }

    private void deliver(final AbstractOneLoginListener listener, final JSONObject result) {
        // The token is not logged.
        log("result status=" + result.optInt("status") + " errorCode=" + result.optString("errorCode"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    private static JSONObject failure(String errorCode, String msg) {
        JSONObject result = new JSONObject();
        put(result, "status", STATUS_FAILED);
        put(result, "errorCode", errorCode);
        put(result, "msg", msg);
        return result;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignore) {
            // key is never null
        }
    }

    private void log(String msg) {
        if (logEnable) {
            Log.i(TAG, msg);
        }
    }
}
