package com.zenvono.sdk.listener;

import com.zenvono.sdk.support.download.DownloadInfo;

/**
 * 下载任务状态回调，DownloadManager 在主线程调用。
 */
public interface DownloadListener {

    /**
     * The record changed state (waiting, loading, paused) or received more bytes.
     */
    void onProgress(DownloadInfo downloadInfo);

    /**
     * The whole file is on disk; state is 4.
     */
    void onFinish(DownloadInfo downloadInfo);

    /**
     * The download stopped with state 5.
     */
    void onError(DownloadInfo downloadInfo, String errorMessage, Exception e);

    /**
     * A task was queued (state 1).
     */
    void onAdd(DownloadInfo downloadInfo);

    /**
     * The record was changed from outside a download: installed, uninstalled, or its file was
     * found missing.
     */
    void onAppStatus(DownloadInfo downloadInfo);

    /**
     * The task, its record and its file were removed; state is 8.
     */
    void onRemove(DownloadInfo downloadInfo);
}
