/*
 * Carries one downloadable app for a list: the fields shown and downloaded from, plus device-side
 * flags and the matching download record, all set separately from the list data.
 */
package com.zenvono.sdk.support.download;

/**
 * 可下载应用的基础信息（热门游戏等列表项的父类）。
 * isanzhuang/isUpdate are worked out on the device (DownloadManager.isanzhuang/isUpdate), and info
 * is the local download record of down_url, or null when there is none.
 */
public class AppBeasBean {

    private String id;
    private String name;
    private String cover;
    private String down_url;
    /**
     * Either digits only, compared with the installed versionCode, or a dotted name such as
     * 1.2.10, compared part by part with versionName; this is how DownloadManager.isUpdate reads
     * it.
     */
    private String version;
    private String package_name;
    private String filesize;
    /**
     * When it comes from DownloadManager.getTaskByUrl, it is the manager's own object, so progress
     * shows here without another setInfo.
     */
    private DownloadInfo info;
    private boolean isanzhuang;
    private boolean isUpdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public void setInfo(DownloadInfo info) {
        this.info = info;
    }

    /**
     * 是否已安装
     */
    public boolean isanzhuang() {
        return isanzhuang;
    }

    public void setIsanzhuang(boolean isanzhuang) {
        this.isanzhuang = isanzhuang;
    }

    /**
     * 已安装的版本是否低于 version
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
}
