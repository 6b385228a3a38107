/*
 * Plain data holder for an old-style notice: title, url and content, a button's text and link, and
 * a string open mode for each link, with getters returning the public fields unchanged.
 */
package com.zenvono.sdk.entity;

/**
 * 旧版公告（NoticeImageDialog / NoticeTextDialog 使用；新版为 Notice2）。open_method 与
 * btn_open_method 为 "0" 时在 SDK 内的网页打开，否则用外部浏览器打开。
 */
public class Notice {
    public String title;
    public String url;
    public String content;
    /**
     * Compared as text with "0", so a null value falls into the external-browser case.
     */
    public String open_method;
    public String btn_open_method;
    public String button_content;
    public String button_url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getOpenMethod() {
        return open_method;
    }

    public String getBtnOpenMethod() {
        return btn_open_method;
    }

    public String getButtonContent() {
        return button_content;
    }

    public String getButtonUrl() {
        return button_url;
    }
}
