package com.ixrorix.sdk.model;

/**
 * 登录成功时返回给游戏的数据
 */
public class LoginModel {
    private final String openid;
    private final String token;

    public LoginModel(String openid, String token) {
        this.openid = openid;
        this.token = token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getToken() {
        return token;
    }
}
