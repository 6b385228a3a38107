package com.ixrorix.sdk.model;

import java.io.Serializable;

/**
 * 游戏下单信息
 */
public class OrderInfo implements Serializable {
    /** 游戏订单号 */
    public String orderId;
    /** 渠道订单号，下单成功后填写 */
    public String zyOrderId;
    /** 金额（元） */
    public double fee;
    public String subject;
    public String body;
    public String zoneId;
    public String zoneName;
    public String roleId;
    public String roleName;
    public int roleLevel;
}
