/*
 * Checks a payment request and passes it on. A null order or a null Activity ends the call with
 * only an error log. Otherwise the Activity is first attached to the shared game object as its
 * runtime context, and only then is the call forwarded to the PayManager singleton.
 */
package com.zenvono.sdk;

import android.app.Activity;

import com.zenvono.sdk.manager.PayManager;
import com.ixrorix.sdk.libx.Logger;
import com.ixrorix.sdk.model.OrderInfo;

/**
 * 安锋游戏SDK支付流程编排器
 *
 * <p>负责支付入口参数校验、支付运行时上下文同步和支付流程转发。</p>
 */
public class PayFlowOrchestrator {
    private static final String TAG = "PayFlowOrchestrator";

    private final ZenvoNoGame game;

    public PayFlowOrchestrator(ZenvoNoGame game) {
        this.game = game;
    }

    /**
     * 执行支付流程
     *
     * <p>校验支付参数并同步最新 Activity 上下文，然后转发给 {@link PayManager}。</p>
     *
     * @param activity 当前Activity
     * @param orderInfo 订单信息
     * @param callbackInfo 回调信息
     */
    public void pay(Activity activity, OrderInfo orderInfo, String callbackInfo) {
        if (orderInfo == null) {
            Logger.error(TAG, "订单信息为空，无法支付");
            return;
        }
        if (activity == null) {
            Logger.error(TAG, "Activity为空，无法支付");
            return;
        }

        // The context is attached before forwarding, so anything downstream that reads the game's
        // context sees this Activity.
        game.attachRuntimeContext(activity);
        PayManager.getInstance().pay(activity, orderInfo, callbackInfo);
    }
}
