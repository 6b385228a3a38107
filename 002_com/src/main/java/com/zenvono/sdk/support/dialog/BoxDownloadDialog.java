/*
 * Shows a prompt that cannot be cancelled, offering to download and install an APK from the given
 * URL, cached in the activity's external cache directory under the MD5 of the URL. The confirm
 * button either installs the cached file or starts a single download into a ".tmp" sibling file.
 * Download callbacks post their label and button changes through a main-looper handler. The
 * isDownloading flag is shared between the click handler and those callbacks, so a second tap
 * cannot start a parallel download.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenvono.lib.utils.ApkUtils;
import com.zenvono.lib.utils.MD5Util;
import com.ixrorix.sdk.libx.HttpX;
import com.zenvono.sdk.listener.OnDialogClickListener;

import java.io.File;

public class BoxDownloadDialog extends CommonDialog {

    private final String url;
    /**
     * Set when a download starts and cleared in both onSuccess and onError. It is volatile because
     * the callbacks may run on another thread than the click handler.
     */
    private volatile boolean isDownloading = false;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public BoxDownloadDialog(Activity mActivity, String url) {
        super(mActivity, "盒子未安装，是否安装盒子？");
        this.url = url;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不自动取消
        setCancelable(false);
        setAutoDismiss(false);

        // Naming by the URL's MD5 maps the same URL to the same file, so a finished download is
        // found again when the dialog is reopened.
        File boxFile = new File(mActivity.getExternalCacheDir(), MD5Util.getMD5(url) + ".apk");


        // The first label depends on whether a completed APK is already cached.
        setConfirm(boxFile.exists() ? "安装" : "下载");

        setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onConfirm() {
                if (boxFile.exists()) {
                    ApkUtils.install(mActivity, boxFile);
                } else {
                    if (isDownloading)
                        return;
                    isDownloading = true;
                    // Hides cancel while the download runs so the dialog cannot be closed
                    // mid-transfer. Success and error both show it again.
                    hideCancel(true);
                    // Downloading to a temporary name means boxFile.exists() only becomes true
                    // after the rename in onSuccess, so a partial file is never offered for
                    // install.
                    File tmp = new File(boxFile + ".tmp");
                    HttpX.download(url, tmp.getAbsolutePath())
                            .requestAsync(new HttpX.IDownloadResult() {
                                @Override
                                public void onProgress(int progress, int total) {
                                    // For example, 512 of 2048 bytes gives 0.25 × 100, truncated
                                    // to 25, so the label reads "25%".
                                    int p = (int) (progress / (total * 1.0f) * 100.0f);
                                    mHandler.post(() -> {
                                        setConfirm(p + "%");
                                    });
                                    Log.e("boxdownload", (progress / (total * 1.0f)) + "");
                                }

                                @Override
                                public void onSuccess() {
                                    isDownloading = false;
                                    // Renamed before the posted install, so install and later
                                    // clicks see the final file name.
                                    tmp.renameTo(boxFile);
                                    mHandler.post(() -> {
                                        hideCancel(false);
                                        setConfirm("安装");
                                        ApkUtils.install(mActivity, boxFile);
                                    });

                                }

                                @Override
                                public void onError(int code, String msg) {
                                    isDownloading = false;
                                    mHandler.post(() -> {
                                        setConfirm("重试");
                                        hideCancel(false);
                                    });

                                }
                            });
                }

            }
        });

    }
}
