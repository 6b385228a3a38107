/*
 * Works out how an order amount splits into coupon discount, F-coin use and the remaining cash
 * payment. It computes with BigDecimal and converts to double only in the returned
 * PayAmountResult. calculate normalises the inputs, then applies one of two rules depending on
 * whether a pay method is available.
 */
package com.zenvono.sdk.function.pay.domain;

import com.zenvono.sdk.entity.close.ZenvonoCoupon;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PayAmountCalculator {

    private static final BigDecimal ZERO = BigDecimal.ZERO;

    private PayAmountCalculator() {
    }

    public static PayAmountResult calculate(String orderAmountText, double availableFCoin,
                                            ZenvonoCoupon currentCoupon, boolean hasAvailableMethod) {
        BigDecimal orderAmount = parseAmount(orderAmountText);
        BigDecimal fCoin = BigDecimal.valueOf(Math.max(0, availableFCoin));
        // The coupon fee is read as hundredths and shifted two places, so a fee of 500 becomes
        // 5.00. Negative fees count as zero, and the coupon is capped at the order amount.
        BigDecimal couponAmount = currentCoupon == null
                ? ZERO
                : BigDecimal.valueOf(Math.max(0, currentCoupon.getFee())).movePointLeft(2);
        couponAmount = couponAmount.min(orderAmount);

        BigDecimal discountedAmount = orderAmount.subtract(couponAmount).max(ZERO);
        BigDecimal availableF = fCoin.setScale(0, RoundingMode.DOWN);

        if (hasAvailableMethod) {
            return calculateWithPayMethod(orderAmount, couponAmount, discountedAmount, availableF);
        }
        return calculateWithoutPayMethod(orderAmount, couponAmount, discountedAmount, availableF);
    }

    private static PayAmountResult calculateWithPayMethod(BigDecimal orderAmount, BigDecimal couponAmount,
                                                         BigDecimal discountedAmount, BigDecimal availableF) {
        // With a pay method, coins cover only whole units and the method pays the fraction: a
        // discounted 12.50 with 20 coins uses 12 and leaves 0.50 to pay.
        BigDecimal usableF = discountedAmount.setScale(0, RoundingMode.DOWN);
        BigDecimal limitedUseF = usableF.min(availableF);
        BigDecimal payAmount = discountedAmount.subtract(limitedUseF).max(ZERO);

        return new PayAmountResult(
                orderAmount.doubleValue(),
                couponAmount.doubleValue(),
                limitedUseF.doubleValue(),
                limitedUseF.doubleValue(),
                payAmount.doubleValue()
        );
    }

    private static PayAmountResult calculateWithoutPayMethod(BigDecimal orderAmount, BigDecimal couponAmount,
                                                            BigDecimal discountedAmount, BigDecimal availableF) {
        // Without a pay method, the need is rounded up so coins alone can settle the order, and
        // 12.50 needs 13. With 20 coins, 13 are used and the payment clamps to 0. With 10 coins,
        // 10 are used, 2.50 remains and 13 is still reported as the display use.
        BigDecimal need = discountedAmount.setScale(0, RoundingMode.CEILING);
        BigDecimal useF = need.min(availableF);
        BigDecimal payAmount = discountedAmount.subtract(useF).max(ZERO);

        return new PayAmountResult(
                orderAmount.doubleValue(),
                couponAmount.doubleValue(),
                useF.doubleValue(),
                need.doubleValue(),
                payAmount.doubleValue()
        );
    }

    /**
     * Null, unparseable and negative text all yield zero.
     */
    private static BigDecimal parseAmount(String amountText) {
        if (amountText == null) {
            return ZERO;
        }
        try {
            return new BigDecimal(amountText).max(ZERO);
        } catch (Exception e) {
            return ZERO;
        }
    }
}
