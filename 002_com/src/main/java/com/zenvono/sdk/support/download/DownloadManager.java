package com.zenvono.sdk.support.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenvono.lib.utils.ApkUtils;
import com.zenvono.sdk.support.db.dao.DownloadInfoDao;
import com.zenvono.sdk.listener.DownloadListener;
import com.ixrorix.sdk.libx.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 游戏 APK 下载管理：按 url 管理下载记录（持久化到 downloadInfo 表），在后台线程下载，
 * 暂停后可断点续传，状态变化在主线程通知 DownloadListener。
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";

    /**
     * At most this many downloads run at once; further tasks wait in state 1.
     */
    private static final int MAX_RUNNING = 2;

    /**
     * Progress is written to the table and reported at most this often while bytes arrive.
     */
    private static final long NOTIFY_INTERVAL = 300;

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Context mContext;
    private final DownloadInfoDao mDao;
    private final List<DownloadInfo> mInfos = new CopyOnWriteArrayList<DownloadInfo>();
    private final List<DownloadListener> mListeners = new CopyOnWriteArrayList<DownloadListener>();
    private final Map<String, DownloadTask> mTasks = new ConcurrentHashMap<String, DownloadTask>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(MAX_RUNNING);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    DownloadManager(Context context) {
        mContext = context.getApplicationContext();
        mDao = DownloadInfoDao.getInstance(mContext);
        for (DownloadInfo info : mDao.queryForAll()) {
            // A task that was waiting or loading when the process ended is not running any more,
            // so it is shown as paused and can be continued.
            if (info.getState() == DownloadInfo.STATE_WAIT || info.getState() == DownloadInfo.STATE_LOADING) {
                info.setState(DownloadInfo.STATE_PAUSE);
                mDao.update(info);
            }
            mInfos.add(info);
        }
    }

    public void addDownloadListener(DownloadListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDownloadListener(DownloadListener listener) {
        mListeners.remove(listener);
    }

    public DownloadInfo getTaskByUrl(String url) {
        if (url == null) return null;
        for (DownloadInfo info : mInfos) {
            if (url.equals(info.getUrl())) {
                return info;
            }
        }
        return null;
    }

    public DownloadInfo getTaskByPackgeName(String packageName) {
        if (packageName == null) return null;
        for (DownloadInfo info : mInfos) {
            if (packageName.equals(info.getPackgeName())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Queues the download of url. A url that is already queued or loading is left alone; a
     * paused, failed or restarted record continues from the bytes already in its file.
     *
     * @param cover true when the file updates an installed app (kept through the uninstall broadcast
     *              of the update, see InstallationReceiver)
     */
    public void addTask(String id, String packageName, String url, String name, boolean cover) {
        if (TextUtils.isEmpty(url) || mTasks.containsKey(url)) {
            return;
        }
        DownloadInfo info = getTaskByUrl(url);
        if (info == null) {
            info = new DownloadInfo();
            info.setUrl(url);
            File folder = getTargetFolder();
            String fileName = (TextUtils.isEmpty(packageName) ? String.valueOf(url.hashCode()) : packageName) + ".apk";
            info.setTargetFolder(folder.getAbsolutePath());
            info.setFileName(fileName);
            File target = new File(folder, fileName);
            // A file that another url's record (an earlier version of the package) wrote is not
            // resumed from.
            for (DownloadInfo other : mInfos) {
                if (target.getAbsolutePath().equals(other.getTargetPath())) {
                    target.delete();
                    break;
                }
            }
            info.setTargetPath(target.getAbsolutePath());
            mInfos.add(info);
        }
        info.setAppId(id);
        info.setPackgeName(packageName == null ? "" : packageName);
        info.setApkName(name == null ? "" : name);
        info.setIsCover(cover);
        info.setIsInstall(false);
        info.setState(DownloadInfo.STATE_WAIT);
        mDao.update(info);

        DownloadTask task = new DownloadTask(info);
        mTasks.put(url, task);
        DownloadService.start(mContext);
        mExecutor.execute(task);
        Logger.info(TAG, "添加下载任务:" + info);
        final DownloadInfo added = info;
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : mListeners) {
                    listener.onAdd(added);
                    listener.onProgress(added);
                }
            }
        });
    }

    /**
     * Stops the download of url and keeps what is on disk; the record goes to state 3.
     */
    public void pauseTask(String url) {
        DownloadTask task = url == null ? null : mTasks.get(url);
        if (task != null) {
            task.pause();
        }
    }

    /**
     * Stops the download of url and deletes its file and record; listeners get onRemove with
     * state 8.
     */
    public void removeTask(String url) {
        final DownloadInfo info = removeInternal(url);
        if (info != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : mListeners) {
                        listener.onRemove(info);
                    }
                }
            });
        }
    }

    /**
     * Same as removeTask without telling the listeners; used for stale records.
     */
    public void removeTaskFromDisk(String url) {
        removeInternal(url);
    }

    private DownloadInfo removeInternal(String url) {
        DownloadTask task = url == null ? null : mTasks.remove(url);
        if (task != null) {
            task.remove();
        }
        DownloadInfo info = getTaskByUrl(url);
        mDao.delete(url);
        if (info != null) {
            mInfos.remove(info);
            if (!TextUtils.isEmpty(info.getTargetPath())) {
                new File(info.getTargetPath()).delete();
            }
            info.setState(DownloadInfo.STATE_REMOVE);
        }
        return info;
    }

    /**
     * Saves a record changed from outside a download (install state, reset after uninstall) and
     * tells the listeners through onAppStatus.
     */
    public void appStatus(final DownloadInfo info) {
        if (info == null) return;
        if (getTaskByUrl(info.getUrl()) != null) {
            mDao.update(info);
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : mListeners) {
                    listener.onAppStatus(info);
                }
            }
        });
    }

    /**
     * 安装下载好的 APK。A missing file sends the record back to the start state.
     */
    public void anzhuang(DownloadInfo info, Context context) {
        if (info == null) return;
        File file = TextUtils.isEmpty(info.getTargetPath()) ? null : new File(info.getTargetPath());
        if (file == null || !file.exists()) {
            Logger.info(TAG, "安装包不存在:" + info);
            info.setState(DownloadInfo.STATE_START);
            info.setDownloadLength(0);
            appStatus(info);
            return;
        }
        ApkUtils.install(context, file);
    }

    /**
     * 打开已安装的应用; nothing happens when the package has no launcher activity.
     */
    public static void openApk(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 应用是否已安装
     */
    public static boolean isanzhuang(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * Whether the installed app is older than version. A version of digits only is compared with
     * the installed versionCode; anything else with versionName, number by number ("1.2.10" is
     * newer than "1.2.9"). An app that is not installed, or an empty version, needs no update.
     */
    public static boolean isUpdate(Context context, String packageName, String version) {
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        if (packageInfo == null || TextUtils.isEmpty(version)) {
            return false;
        }
        String v = version.trim();
        if (v.matches("\\d+")) {
            long installed = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            try {
                return installed < Long.parseLong(v);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return compareVersion(packageInfo.versionName, v) < 0;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return null;
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Compares dotted versions number by number; a part that is not a number counts as 0.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = i < pa.length ? parsePart(pa[i]) : 0;
            long nb = i < pb.length ? parsePart(pb[i]) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parsePart(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        try {
            return digits.isEmpty() ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    boolean hasRunningTask() {
        return !mTasks.isEmpty();
    }

    private File getTargetFolder() {
        File folder = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (folder == null) {
            folder = new File(mContext.getFilesDir(), "download");
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    private void postProgress(final DownloadInfo info) {
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : mListeners) {
                    listener.onProgress(info);
                }
            }
        });
    }

    /**
     * One download of one record. The file is appended to from the bytes it already holds when
     * the server answers a range request with 206; otherwise it is written from the start.
     */
    private class DownloadTask implements Runnable {
        private final DownloadInfo info;
        private volatile boolean paused;
        private volatile boolean removed;
        private volatile Call call;

        DownloadTask(DownloadInfo info) {
            this.info = info;
        }

        synchronized void pause() {
            paused = true;
            if (call != null) {
                call.cancel();
            }
            // Not started yet: the task will return at once, so it is paused here and no longer
            // blocks a new addTask of the same url.
            if (info.getState() == DownloadInfo.STATE_WAIT) {
                mTasks.remove(info.getUrl(), this);
                DownloadService.stopIfIdle(mContext);
                if (!removed) {
                    info.setState(DownloadInfo.STATE_PAUSE);
                    save();
                    postProgress(info);
                }
            }
        }

        void remove() {
            removed = true;
            pause();
        }

        private void save() {
            if (!removed) {
                mDao.update(info);
            }
        }

        @Override
        public void run() {
            try {
                synchronized (this) {
                    if (paused) return;
                    info.setState(DownloadInfo.STATE_LOADING);
                    call = sClient.newCall(buildRequest());
                }
                save();
                postProgress(info);
                download();
            } catch (Exception e) {
                if (paused) {
                    onPaused();
                } else {
                    Logger.error(TAG, "下载失败:" + info.getUrl() + " " + e);
                    info.setState(DownloadInfo.STATE_ERROR);
                    save();
                    final Exception error = e;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            for (DownloadListener listener : mListeners) {
                                listener.onError(info, String.valueOf(error.getMessage()), error);
                            }
                        }
                    });
                }
            } finally {
                mTasks.remove(info.getUrl(), this);
                DownloadService.stopIfIdle(mContext);
            }
        }

        private long startLength() {
            File file = new File(info.getTargetPath());
            return file.exists() ? file.length() : 0;
        }

        private Request buildRequest() {
            Request.Builder builder = new Request.Builder().url(info.getUrl());
            long start = startLength();
            if (start > 0) {
                builder.header("Range", "bytes=" + start + "-");
            }
            return builder.build();
        }

        private void download() throws IOException {
            File file = new File(info.getTargetPath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            long start = startLength();
            try (Response response = call.execute()) {
                // The whole file is already here (range past its end).
                if (response.code() == 416 && start > 0 && start == info.getTotalLength()) {
                    info.setDownloadLength(start);
                    onFinished();
                    return;
                }
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                boolean append = response.code() == 206;
                if (!append) {
                    start = 0;
                }
                long contentLength = body.contentLength();
                info.setTotalLength(contentLength > 0 ? start + contentLength : 0);
                info.setDownloadLength(start);
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    long lastNotify = 0;
                    while (!paused && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        info.setDownloadLength(info.getDownloadLength() + read);
                        long now = System.currentTimeMillis();
                        if (now - lastNotify >= NOTIFY_INTERVAL) {
                            lastNotify = now;
                            save();
                            postProgress(info);
                        }
                    }
                }
            }
            if (paused) {
                onPaused();
                return;
            }
            if (info.getTotalLength() <= 0) {
                info.setTotalLength(info.getDownloadLength());
            }
            onFinished();
        }

        private void onPaused() {
            if (removed) return;
            info.setState(DownloadInfo.STATE_PAUSE);
            save();
            postProgress(info);
        }

        private void onFinished() {
            Logger.info(TAG, "下载完成:" + info);
            info.setState(DownloadInfo.STATE_FINISH);
            save();
            post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : mListeners) {
                        listener.onFinish(info);
                    }
                }
            });
        }
    }
}
