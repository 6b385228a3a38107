/*
 * Immutable amounts produced by PayAmountCalculator. useFCoin is the number of coins actually
 * applied. displayUseFCoin equals it when a pay method exists; otherwise it holds the rounded-up
 * coin need, which is larger than useFCoin when coins fall short.
 */
package com.zenvono.sdk.function.pay.domain;

public class PayAmountResult {
    private final double orderAmount;
    private final double couponAmount;
    private final double useFCoin;
    private final double displayUseFCoin;
    private final double payAmount;

    public PayAmountResult(double orderAmount, double couponAmount, double useFCoin, double displayUseFCoin, double payAmount) {
        this.orderAmount = orderAmount;
        this.couponAmount = couponAmount;
        this.useFCoin = useFCoin;
        this.displayUseFCoin = displayUseFCoin;
        this.payAmount = payAmount;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public double getUseFCoin() {
        return useFCoin;
    }

    public double getDisplayUseFCoin() {
        return displayUseFCoin;
    }

    public double getPayAmount() {
        return payAmount;
    }
}
