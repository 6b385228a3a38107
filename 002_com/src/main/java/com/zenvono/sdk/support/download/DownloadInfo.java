/*
 * Holds one download record: where the file goes, how far it got, its state code and the app it
 * belongs to. getWithCursor builds it from a table row. DownloadManager keeps one instance per url
 * and shares it among its list, the running task and the listeners, so the download thread writes
 * fields that the main thread reads.
 */
package com.zenvono.sdk.support.download;

import android.database.Cursor;

import java.io.Serializable;

/**
 * 一条下载记录，对应数据库表 downloadInfo（见 AFDBHelper），以 url 为键。
 * state: 0 start, 1 wait, 2 loading, 3 pause, 4 finish, 5 error, 8 removed.
 */
public class DownloadInfo implements Serializable {

    /**
     * anzhuang also puts a record back here, with downloadLength 0, when its APK file is gone.
     */
    public static final int STATE_START = 0;
    /**
     * addTask sets this before the task runs; a stored record still in this state when
     * DownloadManager is built becomes STATE_PAUSE.
     */
    public static final int STATE_WAIT = 1;
    /**
     * Set when the task starts its request; at manager start it too becomes STATE_PAUSE.
     */
    public static final int STATE_LOADING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_FINISH = 4;
    public static final int STATE_ERROR = 5;
    /**
     * Set only on the object in memory after its row and file are deleted, so it never comes back
     * from the table.
     */
    public static final int STATE_REMOVE = 8;

    private int state;
    private boolean isInstall;
    /**
     * True when the file updates an app already installed; taken from the cover flag of addTask.
     */
    private boolean isCover;
    private String appId;
    private String apkName;
    private String fileName;
    private String targetFolder;
    private String packgeName;
    private String url;
    /**
     * Folder plus file name. The length of the file there is the offset sent in the Range header
     * when a download continues.
     */
    private String targetPath;
    private long downloadLength;
    /**
     * Resume offset plus Content-Length: 4,000,000 bytes on disk and a 206 answer of 6,000,000
     * give 10,000,000. It stays 0 while the length is unknown and takes downloadLength when such a
     * download ends.
     */
    private long totalLength;

    /**
     * Reads the current row of a "select * from downloadInfo" cursor.
     */
    public static DownloadInfo getWithCursor(Cursor cursor) {
        DownloadInfo info = new DownloadInfo();
        // getColumnIndex gives -1 for a column the cursor lacks, so every column read here must be
        // in the query.
        info.state = cursor.getInt(cursor.getColumnIndex("state"));
        // Booleans are stored as integers, and any nonzero value reads as true.
        info.isInstall = cursor.getInt(cursor.getColumnIndex("isInstall")) != 0;
        info.isCover = cursor.getInt(cursor.getColumnIndex("isCover")) != 0;
        info.appId = cursor.getString(cursor.getColumnIndex("appId"));
        info.apkName = cursor.getString(cursor.getColumnIndex("apkName"));
        info.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
        info.targetFolder = cursor.getString(cursor.getColumnIndex("targetFolder"));
        info.packgeName = cursor.getString(cursor.getColumnIndex("packgeName"));
        info.url = cursor.getString(cursor.getColumnIndex("url"));
        info.targetPath = cursor.getString(cursor.getColumnIndex("targetPath"));
        info.downloadLength = cursor.getLong(cursor.getColumnIndex("downloadLength"));
        info.totalLength = cursor.getLong(cursor.getColumnIndex("totalLength"));
        return info;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public void setIsInstall(boolean isInstall) {
        this.isInstall = isInstall;
    }

    public boolean isCover() {
        return isCover;
    }

    public void setIsCover(boolean isCover) {
        this.isCover = isCover;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public String getPackgeName() {
        return packgeName;
    }

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "state=" + state +
                ", isInstall=" + isInstall +
                ", isCover=" + isCover +
                ", appId='" + appId + '\'' +
                ", apkName='" + apkName + '\'' +
                ", packgeName='" + packgeName + '\'' +
                ", url='" + url + '\'' +
                ", targetPath='" + targetPath + '\'' +
                ", downloadLength=" + downloadLength +
                ", totalLength=" + totalLength +
                '}';
    }
}
