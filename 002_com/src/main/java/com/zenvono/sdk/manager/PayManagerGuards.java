/*
 * Stateless checks for the payment flow: whether a recharge order has no usable pay method, a
 * fixed fallback for blank error text, and three lifecycle flags combined into one availability
 * result.
 */
package com.zenvono.sdk.manager;

import com.zenvono.sdk.entity.close.ZenvonoPayMethod;
import com.zenvono.sdk.function.pay.domain.PayMethodSelector;

import java.util.HashMap;

final class PayManagerGuards {

    private PayManagerGuards() {
    }

    /**
     * Any scene other than FB_RECHARGE is never blocked, whatever the map holds.
     */
    static boolean shouldBlockForNoPayMethod(PayManager.OrderScene scene, HashMap<String, com.zenvono.sdk.entity.close.ZenvonoPayMethod> payMethods) {
        if (scene != PayManager.OrderScene.FB_RECHARGE) {
            return false;
        }
        return !PayMethodSelector.select(payMethods).hasAvailableMethod();
    }

    static String safeErrorMessage(String errorMessage) {
        // Null, empty or whitespace-only text, such as "  ", gets the fixed fallback; other text
        // is returned untrimmed.
        if (errorMessage == null || errorMessage.trim().isEmpty()) {
            return "请求失败，请稍后重试";
        }
        return errorMessage;
    }

    static boolean isActivityAvailable(boolean inited, boolean destroyed, boolean topActivityGived) {
        return inited && !destroyed && !topActivityGived;
    }
}
