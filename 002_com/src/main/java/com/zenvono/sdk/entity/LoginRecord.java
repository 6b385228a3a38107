/*
 * Login-history entry built from one server JSON object. newWithJson copies pname, ip and address,
 * and turns login_ts into a minute-level time string and a day string through UtilsDate. The day
 * is then replaced by a today or yesterday label when it applies. isHide is never set here, so it
 * starts false.
 */
package com.zenvono.sdk.entity;

import com.zenvono.lib.utils.UtilsDate;

import org.json.JSONObject;

/**
 * 登录记录
 */

public class LoginRecord {
    private String name;//游戏名字
    private String time;//登录日期
    private String day;//天
    private String ip;//ip地址，同一账号以相同ip为依据，ip不同分两次显示
    private String address;//地址
    /**
     * Starts false; newWithJson never changes it.
     */
    private boolean isHide;//当天内登陆，只显示一次

    public String getName() {
        return name;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public static LoginRecord newWithJson(JSONObject jo) {
        LoginRecord record = null;
        try {
            record = new LoginRecord();
            record.setName(jo.getString("pname"));
            record.setIp(jo.getString("ip"));
            final String timeStamp = jo.getString("login_ts");
            final String s = String.valueOf(timeStamp);
            record.setTime(UtilsDate.getTimeOfMinute(s));
            // Sets the formatted day first so that dates other than today or yesterday keep it.
            record.setDay(UtilsDate.getTimeOfDay(s));
            record.setAddress(jo.getString("address"));

            // 显示今天或昨天,其他日期显示格式按照M月d日格式:
            if (UtilsDate.isToday(s)) {
                record.setDay("今天");
            } else if (UtilsDate.isYesterday(s)) {
                record.setDay("昨天");
            }
        } catch (Exception e) {
            e.printStackTrace();
            record = null;
        }
        return record;
    }

}
