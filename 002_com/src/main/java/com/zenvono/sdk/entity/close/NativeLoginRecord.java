package com.zenvono.sdk.entity.close;

/**
 * 本设备登录过的账号（api/app/device/account_list 的 list 项）：账号、绑定手机、最近登录时间
 * （时间戳字符串）和最近登录的游戏名。
 */
public class NativeLoginRecord {
    private String username;
    private String mobile;
    private String updateTime;
    private String pName;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }
}
