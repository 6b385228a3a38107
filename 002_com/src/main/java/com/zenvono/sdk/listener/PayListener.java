package com.zenvono.sdk.listener;

import com.ixrorix.sdk.model.OrderInfo;

/**
 * 支付监听
 */
public interface PayListener {

    /**
     * 支付成功
     *
     * @param orderInfo 订单信息
     */
    void onPaySuccess(OrderInfo orderInfo);

    /**
     * 支付失败
     *
     * @param orderInfo 订单信息
     */
    void onPayFailed(OrderInfo orderInfo);

    /**
     * 取消支付
     *
     * @param orderInfo 订单信息
     */
    void onPayCancel(OrderInfo orderInfo);

    /**
     * 支付正在进行中
     *
     * @param orderInfo 订单信息
     */
    void onPayUnderway(OrderInfo orderInfo);
}
