/*
 * Turns the pay page state into one SubmitAction that tells the caller what to do on submit:
 * report that there is no pay method, start an Alipay or WeChat payment, or show a hint. resolve
 * runs its checks in order and returns at the first one that fails. resolveTargetPayStyle picks
 * style 1 (Alipay) or 2 (WeChat) from the order's preference and the methods in the
 * PayMethodSelector.Result. The chosen method's pay_type sets h5Pay, and the caller's not-qrcode
 * flags are inverted into qrcode.
 */
package com.zenvono.sdk.function.pay;

import com.zenvono.sdk.entity.close.ZenvonoOrder;
import com.zenvono.sdk.entity.close.ZenvonoPayMethod;
import com.zenvono.sdk.function.pay.domain.PayMethodSelector;
import com.zenvono.sdk.function.pay.domain.PayMethodUiState;

public class PaySubmitCoordinator {

    public enum ActionType {
        NO_PAY_METHOD,
        START_ALIPAY,
        START_WECHAT,
        HINT
    }

    /**
     * Immutable outcome of resolve, built only through the four factories. Fields that an action
     * type does not use hold 0, false or null, so a hint carries no order number and no pay action
     * carries a message.
     */
    public static class SubmitAction {

        private final ActionType actionType;
        private final String orderSN;
        private final int payStyle;
        private final boolean h5Pay;
        private final boolean qrcode;
        private final String hintMessage;

        private SubmitAction(ActionType actionType, String orderSN, int payStyle,
                             boolean h5Pay, boolean qrcode, String hintMessage) {
            this.actionType = actionType;
            this.orderSN = orderSN;
            this.payStyle = payStyle;
            this.h5Pay = h5Pay;
            this.qrcode = qrcode;
            this.hintMessage = hintMessage;
        }

        public static SubmitAction noPayMethod(String orderSN) {
            return new SubmitAction(ActionType.NO_PAY_METHOD, orderSN, 0, false, false, null);
        }

        public static SubmitAction alipay(String orderSN, int payStyle, boolean h5Pay, boolean qrcode) {
            return new SubmitAction(ActionType.START_ALIPAY, orderSN, payStyle, h5Pay, qrcode, null);
        }

        public static SubmitAction wechat(String orderSN, int payStyle, boolean h5Pay, boolean qrcode) {
            return new SubmitAction(ActionType.START_WECHAT, orderSN, payStyle, h5Pay, qrcode, null);
        }

        public static SubmitAction hint(String message) {
            return new SubmitAction(ActionType.HINT, null, 0, false, false, message);
        }

        public ActionType getActionType() {
            return actionType;
        }

        public String getOrderSN() {
            return orderSN;
        }

        public int getPayStyle() {
            return payStyle;
        }

        public boolean isH5Pay() {
            return h5Pay;
        }

        public boolean isQrcode() {
            return qrcode;
        }

        public String getHintMessage() {
            return hintMessage;
        }

        /**
         * True only for styles 1 and 2, so it is always false for hint and no-pay-method actions,
         * which carry style 0.
         */
        public boolean needApplyPayStyle() {
            return payStyle == 1 || payStyle == 2;
        }
    }

    public SubmitAction resolve(PayPageState state, boolean alipayNotQrcode, boolean wechatNotQrcode) {
        if (state == null || state.getOrder() == null) {
            return SubmitAction.hint("订单异常，无法支付");
        }
        ZenvonoOrder order = state.getOrder();

        if (state.getPayMethodUiState() == PayMethodUiState.NONE) {
            return SubmitAction.noPayMethod(order.order_sn);
        }

        PayMethodSelector.Result result = state.getPayMethodResult();
        if (result == null) {
            return SubmitAction.hint("当前支付方式不可用");
        }

        // Zero means the result holds neither method, and that ends in the unavailable hint.
        int targetPayStyle = resolveTargetPayStyle(order.payStyle, result);
        if (targetPayStyle == 0) {
            return SubmitAction.hint("当前支付方式不可用");
        }

        if (targetPayStyle == 1) {
            ZenvonoPayMethod alipayMethod = result.getAlipayMethod();
            if (alipayMethod == null) {
                return SubmitAction.hint("当前支付方式不可用");
            }
            // A pay_type of 2 turns on h5Pay, and any other value leaves it false; the same rule
            // applies to the WeChat branch below.
            boolean h5Pay = 2 == alipayMethod.pay_type;
            return SubmitAction.alipay(order.order_sn, targetPayStyle, h5Pay, !alipayNotQrcode);
        }

        ZenvonoPayMethod wechatMethod = result.getWechatMethod();
        if (wechatMethod == null) {
            return SubmitAction.hint("当前支付方式不可用");
        }
        boolean h5Pay = 2 == wechatMethod.pay_type;
        return SubmitAction.wechat(order.order_sn, targetPayStyle, h5Pay, !wechatNotQrcode);
    }

    /**
     * The order's own style wins only when its method is present; otherwise WeChat is preferred
     * over Alipay. Example: order style 1 with only a WeChat method gives 2, style 3 with both
     * methods gives 2, and no methods gives 0.
     */
    private int resolveTargetPayStyle(int orderPayStyle, PayMethodSelector.Result result) {
        if (orderPayStyle == 1 && result.getAlipayMethod() != null) {
            return 1;
        }
        if (orderPayStyle == 2 && result.getWechatMethod() != null) {
            return 2;
        }
        if (result.getWechatMethod() != null) {
            return 2;
        }
        if (result.getAlipayMethod() != null) {
            return 1;
        }
        return 0;
    }
}
