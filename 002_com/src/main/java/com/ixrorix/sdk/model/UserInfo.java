package com.ixrorix.sdk.model;

/**
 * 融合层记录的当前登录用户
 */
public class UserInfo {
    public String openid;
    public String token;

    public UserInfo() {
    }

    public UserInfo(String openid, String token) {
        this.openid = openid;
        this.token = token;
    }
}
