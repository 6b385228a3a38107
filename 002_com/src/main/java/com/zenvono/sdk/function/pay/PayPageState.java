/*
 * Holds the mutable state of the payment page that PayPageRenderer reads. It keeps the order
 * entity, the pay-method selection with its uiState, the selected coupon and F-coin amount with
 * their enable flags, and the last computed amounts. Callers change selections through the setters
 * and then call refreshAmount, so that payAmountResult and couponDiscountAmount catch up before
 * rendering. markCouponChecked copies the coupon choice into the isChecked flags of the order's
 * coupon list.
 */
package com.zenvono.sdk.function.pay;

import com.zenvono.sdk.entity.close.ZenvonoCoupon;
import com.zenvono.sdk.entity.close.ZenvonoOrder;
import com.zenvono.sdk.function.pay.domain.PayAmountCalculator;
import com.zenvono.sdk.function.pay.domain.PayAmountResult;
import com.zenvono.sdk.function.pay.domain.PayMethodSelector;
import com.zenvono.sdk.function.pay.domain.PayMethodUiState;

import java.util.List;

/**
 * 支付页面状态对象
 *
 * <p>保存支付页 UI 的所有可变状态，并作为 {@link PayPageRenderer} 的数据来源。</p>
 */
public class PayPageState {

    /**
     * 原始业务实体。支付方式列表和用户余额以 {@link #order}
     * 内的原始字段为准，本类只保存页面运行时需要的派生状态。
     */
    private final ZenvonoOrder order;

    /** F币抵扣比例。 */
    private final int discountAmountRatio;

    /** 当前支付方式展示态。 */
    private PayMethodUiState payMethodUiState = PayMethodUiState.NONE;

    /** 当前支付方式筛选结果。 */
    private PayMethodSelector.Result payMethodResult;

    /** 当前选中的优惠券实体；为空表示未选择可用优惠券。 */
    private ZenvonoCoupon selectedCoupon;

    /** 当前选中的 F 币数量。 */
    private double selectedFCoin;

    /** 用户是否启用了 F 币抵扣。 */
    private boolean useFCoin;

    /** 用户是否启用了优惠券抵扣。 */
    private boolean useCoupon;

    /** 当前支付金额计算结果。 */
    private PayAmountResult payAmountResult = new PayAmountResult(0, 0, 0, 0, 0);

    /**
     * The coupon part of the last refreshAmount result, kept at 0 whenever no coupon is selected.
     */
    private double couponDiscountAmount;

    /**
     * 由 {@link PayPageStateFactory} 构造。
     *
     * @param order 订单对象，可为空
     * @param discountAmountRatio F币抵扣比例
     */
    PayPageState(ZenvonoOrder order, int discountAmountRatio) {
        this.order = order;
        this.discountAmountRatio = discountAmountRatio;
    }

    // ==================== Getters ====================

    public ZenvonoOrder getOrder() {
        return order;
    }

    public int getDiscountAmountRatio() {
        return discountAmountRatio;
    }

    public PayMethodSelector.Result getPayMethodResult() {
        return payMethodResult;
    }

    public PayMethodUiState getPayMethodUiState() {
        return payMethodUiState;
    }

    public ZenvonoCoupon getSelectedCoupon() {
        return selectedCoupon;
    }

    public double getSelectedFCoin() {
        return selectedFCoin;
    }

    public boolean isUseFCoin() {
        return useFCoin;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }

    public double getCouponDiscountAmount() {
        return couponDiscountAmount;
    }

    public PayAmountResult getPayAmountResult() {
        return payAmountResult;
    }

    /**
     * 获取最终实际使用的F币金额。
     *
     * @return 最终使用的F币金额
     */
    public double getUseFMoney() {
        // The null guard covers a null result; the field starts non-null, and refreshAmount
        // assigns whatever the calculator returns.
        if (payAmountResult == null) {
            return 0;
        }
        return payAmountResult.getUseFCoin();
    }

    /**
     * 获取当前展示金额对应的F币实际使用数值。
     *
     * @return 展示口径下的F币使用金额
     */
    public double getDisplayUseFMoney() {
        if (payAmountResult == null) {
            return 0;
        }
        return payAmountResult.getDisplayUseFCoin();
    }

    /**
     * 获取当前生效的优惠券 key。
     *
     * @return 优惠券 key；为空表示未使用优惠券
     */
    public String getCouponKey() {
        // A null key means no coupon is selected, whatever useCoupon holds.
        return selectedCoupon == null ? null : selectedCoupon.getCoupon_key();
    }

    // ==================== Mutators ====================

    public void setPayMethodResult(PayMethodSelector.Result result) {
        this.payMethodResult = result;
        // The uiState is derived here so it cannot drift from the stored result; a null result
        // maps to NONE.
        this.payMethodUiState = result == null
                ? PayMethodUiState.NONE
                : result.getUiState();
    }

    public void setSelectedCoupon(ZenvonoCoupon selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }

    public void setSelectedFCoin(double selectedFCoin) {
        // Negative amounts clamp to 0, so the renderer's selectedFCoin > 0 check treats them as
        // unused.
        if (selectedFCoin < 0) {
            selectedFCoin = 0;
        }
        this.selectedFCoin = selectedFCoin;
    }

    public void setUseFCoin(boolean useFCoin) {
        this.useFCoin = useFCoin;
    }

    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    // ==================== State mutation ====================

    /**
     * 根据当前状态重新计算支付金额、F 币抵扣金额和优惠券抵扣金额。
     *
     * <p>该方法只更新金额结果，不负责 View 展示，也不负责网络请求。</p>
     */
    public void refreshAmount() {
        String feeText = order == null ? null : order.fee;
        // A null uiState counts as no available method. The flag goes to the calculator together
        // with the fee text and both selections.
        boolean hasAvailablePayMethod = payMethodUiState != null && payMethodUiState.hasAvailableMethod();
        payAmountResult = PayAmountCalculator.calculate(feeText, selectedFCoin, selectedCoupon, hasAvailablePayMethod);
        // Without a selected coupon, any coupon amount the calculator reports is ignored.
        couponDiscountAmount = selectedCoupon == null ? 0 : payAmountResult.getCouponAmount();
    }

    /**
     * 标记当前选中的优惠券，并清除同列表里其他优惠券的选中标记。
     *
     * @param coupon 当前选中的优惠券，可为空
     */
    public void markCouponChecked(ZenvonoCoupon coupon) {
        if (order == null || order.coupons2 == null) {
            return;
        }
        for (ZenvonoCoupon item : order.coupons2) {
            if (item != null) {
                // The comparison is by identity, so only the exact selected object gets checked.
                // Passing null unchecks every coupon, and null entries are skipped.
                item.isChecked = item == coupon;
            }
        }
    }
}
