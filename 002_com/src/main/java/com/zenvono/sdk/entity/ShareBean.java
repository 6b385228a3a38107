/*
 * Public-field holder for sharing and contact strings, all null until set.
 */
package com.zenvono.sdk.entity;

public class ShareBean {
    public String qrcode_url;
    public String qq;
    public String phone;
    public String official;
    public String page;
    public String download;
    public String share;
    public String share_img;
}
