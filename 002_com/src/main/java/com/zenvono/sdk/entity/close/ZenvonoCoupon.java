/*
 * Serializable coupon record; only status has a setter, the other fields are public and read
 * directly or through getters.
 */
package com.zenvono.sdk.entity.close;

import java.io.Serializable;

/**
 * 订单可用的优惠券（ZenvonoOrder.coupons）。fee 为抵扣金额，full 为满多少可用，都以分为单位；
 * status 0 为可用，1 为不可用；isChecked 为支付页当前选中的券。
 */
public class ZenvonoCoupon implements Serializable {
    public String name;
    public String coupon_key;
    /**
     * Amounts are in fen: fee 500 with full 3000 means 5 yuan off an order of at least 30 yuan.
     */
    public int fee;
    public int full;
    private int status;
    public boolean isChecked;

    public String getName() {
        return name;
    }

    public String getCoupon_key() {
        return coupon_key;
    }

    public int getFee() {
        return fee;
    }

    public int getFull() {
        return full;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
