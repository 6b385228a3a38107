package com.zenvono.sdk.support.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixrorix.sdk.libx.Logger;

/**
 * 下载服务：持有唯一的 DownloadManager，下载进行时保持运行，使进程在界面退到后台后仍能继续下载。
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    private static DownloadManager sDownloadManager;

    /**
     * The manager is created on first use with the application context, whether or not the
     * service runs.
     */
    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (sDownloadManager == null) {
            sDownloadManager = new DownloadManager(context);
        }
        return sDownloadManager;
    }

    /**
     * Called when a task is queued. Failure (service not declared, or not allowed to start from
     * the background) only loses the keep-alive; downloads run on the manager's threads anyway.
     */
    static void start(Context context) {
        try {
            context.startService(new Intent(context, DownloadService.class));
        } catch (Exception e) {
            Logger.warn(TAG, "启动下载服务失败:" + e);
        }
    }

    /**
     * Stops the service once no task is queued or loading.
     */
    static void stopIfIdle(Context context) {
        DownloadManager manager = sDownloadManager;
        if (manager != null && !manager.hasRunningTask()) {
            try {
                context.stopService(new Intent(context, DownloadService.class));
            } catch (Exception e) {
                Logger.warn(TAG, "停止下载服务失败:" + e);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getDownloadManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing to redo after the process is killed: unfinished records come back paused.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
