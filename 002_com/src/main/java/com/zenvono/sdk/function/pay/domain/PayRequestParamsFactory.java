/*
 * Builds the request parameter maps for WeChat, Alipay and balance payment. The two method
 * builders add identical keys, so only the caller's choice of builder tells their requests apart.
 */
package com.zenvono.sdk.function.pay.domain;

import java.util.HashMap;

public class PayRequestParamsFactory {

    private PayRequestParamsFactory() {
    }

    public static HashMap<String, Object> createWechatParams(boolean h5Pay, boolean qrcode,
                                                             String orderSN, double balance, String couponKey) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_sn", orderSN);
        // H5 pay adds pay_type 2 together with the script callback path, and qrcode adds qrcode 1.
        if (h5Pay) {
            params.put("pay_type", 2);
            params.put("callback", "window.sdk.payResult");
        }
        if (qrcode) {
            params.put("qrcode", 1);
        }
        appendDiscountParams(params, balance, couponKey);
        return params;
    }

    public static HashMap<String, Object> createAlipayParams(boolean h5Pay, boolean qrcode,
                                                             String orderSN, double balance, String couponKey) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_sn", orderSN);
        if (h5Pay) {
            params.put("pay_type", 2);
            params.put("callback", "window.sdk.payResult");
        }
        if (qrcode) {
            params.put("qrcode", 1);
        }
        appendDiscountParams(params, balance, couponKey);
        return params;
    }

    /**
     * Balance payment always sends the callback but never pay_type, qrcode or a balance amount;
     * only the coupon may be added.
     */
    public static HashMap<String, Object> createBalancePayParams(String orderSN, String couponKey) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_sn", orderSN);
        params.put("callback", "window.sdk.payResult");
        appendCouponParam(params, couponKey);
        return params;
    }

    private static void appendDiscountParams(HashMap<String, Object> params, double balance, String couponKey) {
        // The cast drops the fraction, so 12.9 sends "12", while anything below 1, including
        // negatives, adds no balance key.
        int fCoin = (int) balance;
        if (fCoin > 0) {
            params.put("balance", String.valueOf(fCoin));
        }
        appendCouponParam(params, couponKey);
    }

    private static void appendCouponParam(HashMap<String, Object> params, String couponKey) {
        // Null and empty keys are both left out of the map.
        if (couponKey != null && !couponKey.isEmpty()) {
            params.put("coupon_key", couponKey);
        }
    }
}
