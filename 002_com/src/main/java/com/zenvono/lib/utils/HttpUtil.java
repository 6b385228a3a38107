package com.zenvono.lib.utils;

import android.content.Context;

import com.ixrorix.sdk.libx.HttpX;
import com.zenvono.libx.UiThreadX;

import java.io.File;

/**
 * 游戏更新包下载。文件存到应用的外部缓存目录（没有时用内部缓存目录），文件名为 url 的 MD5 + ".apk"，
 * 先写 ".tmp" 下载完成后再改名。所有回调都在 UI 线程。
 */
public class HttpUtil {

    public interface DownloadCallback {
        void onDownloadStart();

        /**
         * @param progress 0-100，只在百分比变化时回调
         */
        void onDownloading(int progress);

        void onDownloadSuccess(File file);

        void onDownloadFail();
    }

    /**
     * 下载 apk。需要 PhoneUtil.init 已执行过（由它保存 Application Context）。
     */
    public static void downloadApk(String url, final DownloadCallback callback) {
        Context context = PhoneUtil.sAppContext;
        if (context == null) {
            UiThreadX.run(callback::onDownloadFail);
            return;
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        final File apkFile = new File(dir, MD5Util.getMD5(url) + ".apk");
        final File tmpFile = new File(dir, apkFile.getName() + ".tmp");
        UiThreadX.run(callback::onDownloadStart);
        HttpX.download(url, tmpFile.getAbsolutePath()).requestAsync(new HttpX.IDownloadResult() {
            private int lastPercent = -1;

            @Override
            public void onProgress(int progress, int total) {
                if (total <= 0) {
                    // Length unknown: no percentage to show.
                    return;
                }
                final int percent = (int) (progress * 100L / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    UiThreadX.run(() -> callback.onDownloading(percent));
                }
            }

            @Override
            public void onSuccess() {
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                if (tmpFile.renameTo(apkFile)) {
                    UiThreadX.run(() -> callback.onDownloadSuccess(apkFile));
                } else {
                    UiThreadX.run(callback::onDownloadFail);
                }
            }

            @Override
            public void onError(int code, String msg) {
                tmpFile.delete();
                UiThreadX.run(callback::onDownloadFail);
            }
        });
    }
}
