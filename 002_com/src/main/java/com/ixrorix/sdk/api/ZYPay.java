/*
 * Starts payment of an order from an activity, given a callback URL.
 */
package com.ixrorix.sdk.api;

import android.app.Activity;

import com.ixrorix.sdk.model.OrderInfo;

/**
 * 支付接口，结果以TYPE_PAY返回
 */
public interface ZYPay {

    void pay(Activity activity, OrderInfo orderInfo, String callbackUrl);
}
