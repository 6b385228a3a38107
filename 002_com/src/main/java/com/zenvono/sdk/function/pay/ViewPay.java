/*
 * Callback contract the payment presenter relies on: it supplies the balance and coupon to apply,
 * and receives the new order number or instructions to start an H5 or in-app payment.
 */
package com.zenvono.sdk.function.pay;

import com.zenvono.sdk.entity.close.ZenvonoOrder;
import com.zenvono.sdk.mvp.ILoadView;

public interface ViewPay extends ILoadView {

    ZenvonoOrder getPayZenvonoOrder();

    /**
     * Balance amount to spend; the presenter sends it only when greater than 0.
     */
    int getUseFMoney();

    // 新订单
    void onNewOrder(String orderSN);

    // 实付金额为0时直接支付成功
    void paySuccess();

    // 微信H5支付
    void startWxH5Pay(String payUrl, String referer);

    // 微信APP支付
    void startWxAppPay(String params);

    // 支付宝H5
    void startAlipaH5Pay(String payUrl);

    // 支付宝APP
    void startAlipayAppPay(String info);

    /**
     * Receives the server's error message for any failed request, after loading is closed.
     */
    void hintMessage(String erroMessage);

    // 支付失败
    void payFailed(String msg);

    /**
     * 支付取消
     */
    void payCancel();

    /**
     * 选择的优惠券的key
     *
     * @return key
     */
    String getCouponKey();

    void payCancel(boolean isOnStop);
}
