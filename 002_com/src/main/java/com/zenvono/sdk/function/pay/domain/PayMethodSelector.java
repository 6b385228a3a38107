/*
 * Classifies a map of pay methods by its "wechat" and "alipay" entries into a Result that carries
 * a UI state, a default pay style and the two method objects. Entries under any other key are
 * ignored.
 */
package com.zenvono.sdk.function.pay.domain;

import com.zenvono.sdk.entity.close.ZenvonoPayMethod;

import java.util.HashMap;

public class PayMethodSelector {

    private PayMethodSelector() {
    }

    /**
     * Holds null for each absent method, and PaySubmitCoordinator tests those nulls when it
     * chooses a pay style.
     */
    public static class Result {
        private final PayMethodUiState uiState;
        private final int defaultPayStyle;
        private final ZenvonoPayMethod wechatMethod;
        private final ZenvonoPayMethod alipayMethod;

        public Result(PayMethodUiState uiState, int defaultPayStyle,
                      ZenvonoPayMethod wechatMethod, ZenvonoPayMethod alipayMethod) {
            this.uiState = uiState;
            this.defaultPayStyle = defaultPayStyle;
            this.wechatMethod = wechatMethod;
            this.alipayMethod = alipayMethod;
        }

        public PayMethodUiState getUiState() {
            return uiState;
        }

        public int getDefaultPayStyle() {
            return defaultPayStyle;
        }

        public ZenvonoPayMethod getWechatMethod() {
            return wechatMethod;
        }

        public ZenvonoPayMethod getAlipayMethod() {
            return alipayMethod;
        }

        public boolean hasAvailableMethod() {
            return uiState.hasAvailableMethod();
        }
    }

    /**
     * The default style is 2 whenever WeChat is present (including when both are), 1 when only
     * Alipay is present, and 0 otherwise. A null map, an empty map and a map with neither key all
     * give NONE.
     */
    public static Result select(HashMap<String, ZenvonoPayMethod> methods) {
        if (methods == null || methods.isEmpty()) {
            return new Result(PayMethodUiState.NONE, 0, null, null);
        }

        ZenvonoPayMethod wechatMethod = methods.get("wechat");
        ZenvonoPayMethod alipayMethod = methods.get("alipay");

        if (wechatMethod != null && alipayMethod != null) {
            return new Result(PayMethodUiState.BOTH, 2, wechatMethod, alipayMethod);
        }
        if (wechatMethod != null) {
            return new Result(PayMethodUiState.SINGLE_WECHAT, 2, wechatMethod, null);
        }
        if (alipayMethod != null) {
            return new Result(PayMethodUiState.SINGLE_ALIPAY, 1, null, alipayMethod);
        }
        return new Result(PayMethodUiState.NONE, 0, null, null);
    }
}
