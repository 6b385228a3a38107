package com.zenvono.sdk.entity;

/**
 * 悬浮球设置（api/services/bar/bar_setting/get 的 data）：icon 为悬浮球图片；type 为 "notice" 时，
 * 点击悬浮球显示 data 中的公告（一次后清除）。
 */
public class BallSettingBean {
    public String icon;
    public String type;
    public Notice2 data;
}
