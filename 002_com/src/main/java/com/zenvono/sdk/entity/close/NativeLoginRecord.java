/*
 * Plain holder for one account used before on this device, with getters over public fields.
 */
package com.zenvono.sdk.entity.close;

/**
 * 本设备登录过的账号（api/app/device/account_list 的 list 项）：账号、绑定手机、最近登录时间
 * （时间戳字符串）和最近登录的游戏名。
 */
public class NativeLoginRecord {
    public String username;
    public String mobile;
    /**
     * A timestamp kept as text; callers convert it themselves.
     */
    public String updateTime;
    public String pName;

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getpName() {
        return pName;
    }
}
