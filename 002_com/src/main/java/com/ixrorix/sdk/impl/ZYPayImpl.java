/*
 * Handles a game payment by first creating an order on the server through ZYApiCore. Once the
 * order exists, it either passes the original order to the fusion's pay implementation or runs a
 * server-side test payment. In the test path and on failure, the result reaches the game as a
 * TYPE_PAY callback whose message is the game's orderId, not the server orderSN. In the fusion
 * branch, reporting is left to the fusion.
 */
package com.ixrorix.sdk.impl;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.api.ZYPay;
import com.ixrorix.sdk.core.FusionHelper;
import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.core.ZYApiCore;
import com.ixrorix.sdk.libx.GsonX;
import com.ixrorix.sdk.libx.HttpX;
import com.ixrorix.sdk.libx.Logger;
import com.ixrorix.sdk.model.ApiResult;
import com.ixrorix.sdk.model.CreateOrder;
import com.ixrorix.sdk.model.OrderInfo;

import java.util.HashMap;

/**
 * 默认支付实现
 *
 *
 * 说明：提供给游戏接口，游戏点支付时调用
 */
public class ZYPayImpl implements ZYPay {

    private static final String TAG = "ZYPayImpl";

    /**
     * Returns null when not in fusion mode. An active fusion's getPay() may itself return null,
     * which pay() treats the same as having no fusion.
     */
    private ZYPay getZyPay() {
        if (FusionHelper.get().isFusion()) {
            return FusionHelper.get().getFusion().getPay();
        }
        return null;
    }

    /**
     * 支付测试
     */
    private void payTest(String orderSn, final String orderId) {
        // Asks the server to complete the test payment for orderSn. Code 0 counts as success,
        // while an unparsable body, any other code or a network error all report failure.
        ZYApiCore.payTest(orderSn, new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String body) {
                // 解析支付结果
                ApiResult<HashMap> apiResult = GsonX.fromJson(body, new TypeToken<ApiResult<HashMap>>() {
                }.getType());

                // 判断是否支付成功
                if (apiResult != null && apiResult.code == 0) {
                    SDKCore.get().getCallback().onResult(ZYCallback.TYPE_PAY, true, orderId);
                } else {
                    SDKCore.get().getCallback().onResult(ZYCallback.TYPE_PAY, false, orderId);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                SDKCore.get().getCallback().onResult(ZYCallback.TYPE_PAY, false, orderId);
            }
        });
    }

    /**
     * 支付
     */
    @Override
    public void pay(final Activity activity, final OrderInfo orderInfo, final String callbackUrl) {
        Logger.info(TAG, "【调用流程】pay() - 开始执行支付流程");

        // 验证登录是否成功
        if (!SDKCore.get().isLogin()) {
            // Returns without any callback, so the game gets no TYPE_PAY result while logged out.
            Logger.warn(TAG, "【调用流程】pay() - 用户未登录，无法支付");
            // 游戏中可以提示没有登录
            return;
        }

        Logger.info(TAG, "【调用流程】pay() - 用户已登录，开始创建订单");

        // Resolved once before the request, so the branch taken in the response uses the fusion
        // state at call time.
        final ZYPay zyPay = getZyPay();

        ZYApiCore.createOrder(orderInfo, callbackUrl, new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String body) {
                // 解析订单创建结果
                ApiResult<CreateOrder> apiResult = GsonX.fromJson(body,
                        new TypeToken<ApiResult<CreateOrder>>() {
                        }.getType());

                // 订单创建成功
                if (apiResult != null && apiResult.code == 0) {
                    Logger.info(TAG, "【调用流程】pay() - 订单创建成功，orderSN: " + apiResult.data.orderSN);
                    if (zyPay != null) {
                        Logger.info(TAG, "【调用流程】pay() - 转发到Fusion实现: " + zyPay.getClass().getSimpleName());
                        // The fusion gets the original orderInfo and callbackUrl, and the server
                        // orderSN is only logged here.
                        zyPay.pay(activity, orderInfo, callbackUrl);
                    } else {
                        Logger.info(TAG, "【调用流程】pay() - 无Fusion实现，执行测试支付");
                        // Example: a response with code 0 and orderSN S runs payTest(S,
                        // orderInfo.orderId), whose callback then carries the game's orderId.
                        payTest(apiResult.data.orderSN, orderInfo.orderId);
                    }
                } else {
                    Logger.error(TAG, "【调用流程】pay() - 订单创建失败，code: " + (apiResult != null ? apiResult.code : "null"));
                    SDKCore.get().getCallback().onResult(ZYCallback.TYPE_PAY, false, orderInfo.orderId);
                }
            }

            // 网络请求失败
            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.error(TAG, "【调用流程】pay() - 创建订单网络请求失败，code: " + errorCode + ", msg: " + errorMsg);
                SDKCore.get().getCallback().onResult(ZYCallback.TYPE_PAY, false, orderInfo.orderId);
            }
        });
    }
}
