package com.zenvono.sdk.entity.close;

import java.io.Serializable;

/**
 * 订单可用的优惠券（ZenvonoOrder.coupons）。fee 为抵扣金额，full 为满多少可用，都以分为单位；
 * status 0 为可用，1 为不可用；isChecked 为支付页当前选中的券。
 */
public class ZenvonoCoupon implements Serializable {
    private String name;
    private String coupon_key;
    private int fee;
    private int full;
    private int status;
    public boolean isChecked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoupon_key() {
        return coupon_key;
    }

    public void setCoupon_key(String coupon_key) {
        this.coupon_key = coupon_key;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getFull() {
        return full;
    }

    public void setFull(int full) {
        this.full = full;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
