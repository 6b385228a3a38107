/*
 * Stand-in for the TT voice SDK (com.quwan.api.TTAuthChannelManager), which hands channel
 * authorisation and channel entry over to the TT voice app. That app is not installed on this
 * host, so authChannelInfo and toChannel report CODE_NOT_INSTALLED through their callbacks (on
 * the main thread), and no authorisation ever reaches the listener. authDownloadAPK has no
 * download source here and says so in the log.
 */
package com.quwan.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quwan.api.authResult.AuthChannelInfoResp;
import com.quwan.api.common.UserLevel;

public class TTAuthChannelManager {

    private static final String TAG = "TTAuthChannelManager";

    public static final int CODE_NOT_INIT = -1;
    public static final int CODE_NOT_INSTALLED = -2;

    /** Receives the TT voice app's answer to authChannelInfo. */
    public interface AuthChannelInfoListener {
        void onAuthChannelInfo(AuthChannelInfoResp resp);
    }

    /** Told when a request cannot be handed to the TT voice app (code, message). */
    public interface ResultCallback {
        void onResult(int code, String msg);
    }

    private static final TTAuthChannelManager INSTANCE = new TTAuthChannelManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application application;
    private String appId;
    private AuthChannelInfoListener listener;

    private TTAuthChannelManager() {
    }

    public static TTAuthChannelManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
        this.application = application;
        this.appId = appId;
    }

    /**
     * Replaces the listener of authorisation answers.
     */
    public void setListener(AuthChannelInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the TT voice app to authorise a new channel for matchKey.
     */
    public void authChannelInfo(Activity activity, String matchKey, ResultCallback callback) {
        Log.i(TAG, "authChannelInfo matchKey=" + matchKey);
        reportUnavailable(callback);
    }

    /**
     * Asks the TT voice app to open channel channelId with the user as level.
     */
    public void toChannel(Context context, int channelId, UserLevel level, ResultCallback callback) {
        Log.i(TAG, "toChannel channelId=" + channelId + " level=" + level);
        reportUnavailable(callback);
    }

    /**
     * Whether to offer the TT voice app's download when it is missing.
     */
    public void authDownloadAPK(boolean download) {
        if (download) {
            Log.w(TAG, "TT语音安装包下载不可用");
        }
    }

    private void reportUnavailable(final ResultCallback callback) {
        final int code;
        final String msg;
        if (application == null || appId == null) {
            code = CODE_NOT_INIT;
            msg = "TT语音SDK未初始化";
        } else {
            code = CODE_NOT_INSTALLED;
            msg = "未安装TT语音";
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, msg);
            }
        });
    }
}
