/*
 * Builds the initial PayPageState for an order in a fixed sequence. Coupons are partitioned and
 * sorted, and the best usable one is selected; F coins default to the whole balance; the pay
 * method is chosen and written into the order. Only then does refreshAmount compute the amounts,
 * since it reads all three. The order passed in is changed: coupons2 is reordered, coupon status
 * is set and the pay fields are written. A null order yields a state with a NONE uiState and
 * amounts computed from a null fee.
 */
package com.zenvono.sdk.function.pay;

import com.zenvono.sdk.entity.close.ZenvonoCoupon;
import com.zenvono.sdk.entity.close.ZenvonoOrder;
import com.zenvono.sdk.entity.close.ZenvonoPayMethod;
import com.zenvono.sdk.function.pay.domain.PayMethodSelector;
import com.ixrorix.sdk.libx.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 支付页面状态工厂
 *
 * <p>负责根据订单实体创建支付页初始状态。</p>
 */
public class PayPageStateFactory {
    private static final String TAG = "PayPageStateFactory";

    private PayPageStateFactory() {}

    /**
     * 根据订单实体创建页面状态对象
     *
     * <p>依次初始化优惠券、F币和支付方式状态，并回写
     * {@code order.payStyle} 与 {@code order.paymethod_pay_type} 的初始值。</p>
     *
     * @param order 订单实体，可为空
     * @param ratio F币抵扣比例
     * @return 创建完成的支付页面状态
     */
    public static PayPageState create(ZenvonoOrder order, int ratio) {
        PayPageState state = new PayPageState(order, ratio);
        if (order == null) {
            // Without an order no init step runs, so payMethodResult stays null until the renderer
            // fills it from a selection over no methods.
            state.refreshAmount();
            return state;
        }
        initCouponState(state, order);
        initFCoinState(state, order);
        initPayMethodState(state, order);
        state.refreshAmount();
        return state;
    }

    /**
     * 优惠券状态初始化
     *
     * <p>功能点：按优惠券面额降序、无用券后置、发现有效券自动选中。</p>
     */
    private static void initCouponState(PayPageState state, ZenvonoOrder order) {
        List<ZenvonoCoupon> coupons = order.coupons2;
        // is_f orders and orders without coupons turn coupons off, which keeps the coupon row
        // hidden.
        if (order.is_f || coupons == null || coupons.isEmpty()) {
            state.setUseCoupon(false);
            state.setSelectedCoupon(null);
            return;
        }

        // 将优惠券分为可用和不可用两组，可用的在前、不可用的在后。
        List<ZenvonoCoupon> availableCoupons = new ArrayList<>();
        List<ZenvonoCoupon> unavailableCoupons = new ArrayList<>();

        double orderAmount = parseAmount(order.fee);
        for (ZenvonoCoupon ticket : coupons) {
            if (ticket == null) {
                continue;
            }

            // 不可用优惠券：满额门槛高于订单金额或后台下发状态不可用。
            boolean couponUsable = (ticket.getFull() / 100.0D) <= orderAmount
                    && ticket.getStatus() == 0;
            if (couponUsable) {
                availableCoupons.add(ticket);
            } else {
                // Coupons that fail the threshold are set to status 1, so every coupon in the
                // unusable group carries a non-zero status.
                ticket.setStatus(1);
                unavailableCoupons.add(ticket);
            }
        }

        // 优惠券按面额大小排序，大的在前。
        final Comparator<ZenvonoCoupon> feeDescendingComparator = (ticket1, ticket2) -> ticket2.getFee() - ticket1.getFee();
        // Collections.sort is stable, so coupons of equal fee keep their original relative order.
        Collections.sort(availableCoupons, feeDescendingComparator);
        Collections.sort(unavailableCoupons, feeDescendingComparator);

        // 合并排序后的可用列表和不可用列表。
        order.coupons2.clear();
        order.coupons2.addAll(availableCoupons);
        order.coupons2.addAll(unavailableCoupons);

        // The coupon row is turned on even when no coupon is usable; in that case none is
        // selected.
        state.setUseCoupon(true);
        // 默认选中面额最大的可用券。
        if (!availableCoupons.isEmpty()) {
            ZenvonoCoupon first = availableCoupons.get(0);
            state.setSelectedCoupon(first);
            state.markCouponChecked(first);
        } else {
            state.setSelectedCoupon(null);
            state.markCouponChecked(null);
        }
    }

    /**
     * F币状态初始化
     *
     * <p>余额大于 0 时默认启用 F 币并选中全部余额。</p>
     */
    private static void initFCoinState(PayPageState state, ZenvonoOrder order) {
        if (order.is_f) {
            // is_f 订单不使用F币，强制关闭。
            state.setUseFCoin(false);
            state.setSelectedFCoin(0);
            return;
        }

        // For example, balance text "30.5" selects 30.5 F coins, while null or unparsable text
        // gives 0 and turns F coins off.
        double balance = parseAmount(order.balance);
        if (balance > 0) {
            state.setUseFCoin(true);
            state.setSelectedFCoin(balance);
        } else {
            state.setUseFCoin(false);
            state.setSelectedFCoin(0);
        }
    }

    /**
     * 支付方式初始化
     *
     * <p>功能点：选中可用支付方式并回写 {@code order.payStyle} 与
     * {@code order.paymethod_pay_type}。该方法对 UI 的真实绘制由
     * {@link PayPageRenderer#renderPayMethodArea(PayPageState)} 接管。</p>
     */
    private static void initPayMethodState(PayPageState state, ZenvonoOrder order) {
        PayMethodSelector.Result result = PayMethodSelector.select(order.pay_methods);
        state.setPayMethodResult(result);

        // 默认选中哪种支付方式只由纯函数选择结果决定。
        int defaultStyle = result.getDefaultPayStyle();
        ZenvonoPayMethod defaultMethod = null;
        if (defaultStyle == 2) {
            defaultMethod = result.getWechatMethod();
        } else if (defaultStyle == 1) {
            defaultMethod = result.getAlipayMethod();
        }

        // Any other style, or a missing entity for the chosen style, clears both order fields.
        if (defaultMethod == null) {
            order.payStyle = 0;
            order.paymethod_pay_type = 0;
            return;
        }
        order.payStyle = defaultStyle;
        order.paymethod_pay_type = defaultMethod.pay_type;
    }

    /**
     * Unlike the renderer's parseBalance, this lets an empty string reach parseDouble; it throws
     * and is logged before 0 is returned.
     */
    private static double parseAmount(String fee) {
        if (fee == null) {
            return 0;
        }
        try {
            return Double.parseDouble(fee);
        } catch (Exception ignore) {
            Logger.warn(TAG, "金额解析失败，按0处理：" + fee);
            return 0;
        }
    }
}
