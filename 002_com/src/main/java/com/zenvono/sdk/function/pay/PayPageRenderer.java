/*
 * Pushes a PayPageState onto the views of the payment page. The constructor captures the views
 * once and looks up the coupon and balance text views inside their rows. render redraws the
 * pay-method, coupon, F-coin and amount areas in that order, and each area method can also be
 * called alone after the state changes. Each pay-method button carries its ZenvonoPayMethod entity
 * as the view tag: renderPayMethodArea sets it and applyPayStyle reads it, so that area must be
 * rendered before a style is applied. applyPayStyle and the NONE branch write payStyle and
 * paymethod_pay_type straight into the state's order.
 */
package com.zenvono.sdk.function.pay;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.close.ZenvonoCoupon;
import com.zenvono.sdk.entity.close.ZenvonoPayMethod;
import com.zenvono.sdk.function.pay.domain.PayAmountResult;
import com.zenvono.sdk.function.pay.domain.PayMethodSelector;
import com.zenvono.sdk.function.pay.domain.PayMethodUiState;
import com.ixrorix.sdk.libx.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 支付页面渲染器
 *
 * <p>负责将 {@link PayPageState} 中的页面状态同步到支付页 View，
 * 并接管支付方式按钮、优惠券区域、F币余额区域和金额区域的展示逻辑。</p>
 */
public class PayPageRenderer {
    private static final String TAG = "PayPageRenderer";

    private final Activity activity;
    private final RelativeLayout rlPayHeader;
    private final LinearLayout llPayMethods;
    private final RadioButton btnWeChatPay;
    private final RadioButton btnAliPay;
    private final RelativeLayout rlCoupon;
    private final RelativeLayout rlFCoin;
    private final TextView tvAmount;
    private final TextView tvAmountFull;
    private final TextView tvAmountDiscount;
    private final TextView tvCoupon;
    private final TextView tvCoin;

    public PayPageRenderer(Activity activity,
                           RelativeLayout rlPayHeader,
                           LinearLayout llPayMethods,
                           RelativeLayout rlCoupon,
                           RelativeLayout rlFCoin,
                           TextView tvAmount,
                           TextView tvAmountFull,
                           TextView tvAmountDiscount,
                           RadioButton btnWeChatPay,
                           RadioButton btnAliPay) {
        this.activity = activity;
        this.rlPayHeader = rlPayHeader;
        this.llPayMethods = llPayMethods;
        this.rlCoupon = rlCoupon;
        this.rlFCoin = rlFCoin;
        this.tvAmount = tvAmount;
        this.tvAmountFull = tvAmountFull;
        this.tvAmountDiscount = tvAmountDiscount;
        this.btnWeChatPay = btnWeChatPay;
        this.btnAliPay = btnAliPay;
        // Both rows must contain these child ids; a null row makes the constructor throw.
        this.tvCoupon = rlCoupon.findViewById(R.id.tv_ticket);
        this.tvCoin = rlFCoin.findViewById(R.id.tv_balance);
    }

    /**
     * 根据页面状态完整渲染支付页
     *
     * @param state 页面状态
     */
    public void render(PayPageState state) {
        // The pay-method area runs first because it may fill in a missing selector result and
        // uiState, which the F-coin and amount areas then read.
        renderPayMethodArea(state);
        renderCouponArea(state);
        renderFCoinArea(state);
        renderAmountArea(state);
    }

    /**
     * 渲染支付方式区域
     *
     * <p>包括支付方式注册、默认选中和按钮显隐。</p>
     *
     * @param state 页面状态
     */
    public void renderPayMethodArea(PayPageState state) {
        // With no stored result, a selection over a null list is made and stored.
        // setPayMethodResult also resets the uiState from it, so the switch below reads a uiState
        // taken from the same result as the tags.
        PayMethodSelector.Result result = state.getPayMethodResult();
        if (result == null) {
            result = PayMethodSelector.select(null);
            state.setPayMethodResult(result);
        }
        // Tag 保持为实体对象，供 applyPayStyle 读取。
        btnWeChatPay.setTag(result.getWechatMethod());
        btnAliPay.setTag(result.getAlipayMethod());

        // Every branch passes toast=false to applyPayStyle, so a missing entity during rendering
        // only logs a warning and shows no toast.
        switch (state.getPayMethodUiState()) {
            case BOTH:
                // 展示两个支付方式按钮，微信左、支付宝右，并设置间距。
                updatePayHeaderHeight(130);
                // The header is 130 dp whenever at least one button is shown and 86 dp when none
                // is.
                llPayMethods.setVisibility(View.VISIBLE);
                llPayMethods.setGravity(Gravity.NO_GRAVITY);
                btnWeChatPay.setVisibility(View.VISIBLE);
                btnAliPay.setVisibility(View.VISIBLE);
                // Margins are in pixels. dp(20) separates the two buttons, and the single-button
                // branches reset the margin to 0 so that spacing left by an earlier BOTH render
                // does not shift the centred button.
                updateButtonMargin(btnWeChatPay, 0, dp(20));
                updateButtonMargin(btnAliPay, 0, 0);
                applyPayStyle(state, result.getDefaultPayStyle(), false);
                break;

            case SINGLE_WECHAT:
                // 只展示微信支付按钮。
                updatePayHeaderHeight(130);
                llPayMethods.setVisibility(View.VISIBLE);
                llPayMethods.setGravity(Gravity.CENTER_HORIZONTAL);
                btnWeChatPay.setVisibility(View.VISIBLE);
                btnAliPay.setVisibility(View.GONE);
                updateButtonMargin(btnWeChatPay, 0, 0);
                // In applyPayStyle, style 2 selects the WeChat button and style 1 the Alipay
                // button.
                applyPayStyle(state, 2, false);
                break;

            case SINGLE_ALIPAY:
                // 只展示支付宝按钮。
                updatePayHeaderHeight(130);
                llPayMethods.setVisibility(View.VISIBLE);
                llPayMethods.setGravity(Gravity.CENTER_HORIZONTAL);
                btnWeChatPay.setVisibility(View.GONE);
                btnAliPay.setVisibility(View.VISIBLE);
                updateButtonMargin(btnAliPay, 0, 0);
                applyPayStyle(state, 1, false);
                break;

            case NONE:
            default:
                // 无可用支付方式时隐藏支付方式区域，并把订单支付方式重置为 0。
                updatePayHeaderHeight(86);
                llPayMethods.setVisibility(View.GONE);
                btnWeChatPay.setVisibility(View.GONE);
                btnAliPay.setVisibility(View.GONE);
                // This branch checks and unchecks no button; it only clears the two order fields.
                state.getOrder().payStyle = 0;
                state.getOrder().paymethod_pay_type = 0;
                break;
        }
    }

    /**
     * 渲染优惠券区域
     *
     * @param state 页面状态
     */
    public void renderCouponArea(PayPageState state) {
        ZenvonoCoupon selectedCoupon = state.getSelectedCoupon();
        if (selectedCoupon == null) {
            // 未选择优惠券时展示提示文案，背景置空。
            tvCoupon.setText(activity.getString(R.string.af_not_used));
            tvCoupon.setTextColor(0xFF959699);
            tvCoupon.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // 已选择优惠券时展示名称，并使用强调色。
            tvCoupon.setText(selectedCoupon.getName());
            tvCoupon.setTextColor(0xFFFF4944);
            tvCoupon.setBackgroundColor(0x20FF4944);
        }
        // Orders flagged is_f hide the coupon row whatever useCoupon says; other orders show it
        // only while useCoupon is set.
        if (state.getOrder().is_f) {
            rlCoupon.setVisibility(View.GONE);
        } else {
            rlCoupon.setVisibility(state.isUseCoupon() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 渲染 F 币抵扣区域
     *
     * @param state 页面状态
     */
    public void renderFCoinArea(PayPageState state) {
        // A NONE uiState keeps the F-coin row visible below even when F coins are off. It also
        // picks the zero-balance text when the parsed balance is not positive.
        boolean noAvailablePayMethod = state.getPayMethodUiState() == PayMethodUiState.NONE;
        double userFCoin = parseBalance(state.getOrder().balance);
        if (state.getSelectedFCoin() > 0) {
            double showBalance = state.getDisplayUseFMoney();
            // The first label is used when the display amount exceeds the selected balance and the
            // second otherwise. For example, selected 50 and display 30 gives the second label,
            // with 50 and 30 shown.
            String f = showBalance > state.getSelectedFCoin() ? "需要" : "使用";
            // 选择了 F 币时展示总余额和本单实际抵扣金额。
            tvCoin.setText(String.format(Locale.ENGLISH,
                    "余额：￥%s，%s：￥%s",
                    formatAmount(state.getSelectedFCoin()),
                    f,
                    formatAmount(showBalance)));
            tvCoin.setTextColor(0xFFFF4944);
            tvCoin.setBackgroundColor(0x20FF4944);
        } else if (noAvailablePayMethod && userFCoin <= 0) {
            // 无可用支付方式且没有 F 币时，展示余额 0 的禁用态。
            tvCoin.setText(String.format(Locale.ENGLISH, "余额：￥%d", 0));
            tvCoin.setTextColor(0xFF959699);
            tvCoin.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // 默认不使用 F 币。
            tvCoin.setText(R.string.af_not_used);
            tvCoin.setTextColor(0xFF959699);
            tvCoin.setBackgroundColor(Color.TRANSPARENT);
        }
        if (state.getOrder().is_f) {
            rlFCoin.setVisibility(View.GONE);
        } else {
            // The row stays visible with no pay method, since F coins are then the only means left
            // on screen.
            rlFCoin.setVisibility(state.isUseFCoin() || noAvailablePayMethod ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Null, empty or non-numeric balance text reads as 0 instead of throwing, so a malformed
     * balance counts as no F coins.
     */
    private static double parseBalance(String balance) {
        if (balance == null || balance.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(balance);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 渲染应付金额、原价和折扣金额
     *
     * @param state 页面状态
     */
    public void renderAmountArea(PayPageState state) {
        // Needs a non-null payAmountResult. PayPageState starts it as an all-zero result, and
        // refreshAmount replaces it.
        PayAmountResult result = state.getPayAmountResult();
        double finalAmount = result.getPayAmount();
        // Despite the local names, payAmount holds the order's original amount and finalAmount the
        // amount actually charged.
        double payAmount = result.getOrderAmount();
        double fMoneyAmount = result.getUseFCoin();

        // 更新支付金额按钮文本，实际支付金额使用金额、F币抵扣和优惠券抵扣计算结果。
        tvAmount.setText(activity.getString(R.string.af_pay_amount_format, finalAmount));

        // 更新原始支付金额文本，并在原价高于实付时使用删除线展示。
        if (payAmount > finalAmount) {
            tvAmountFull.setVisibility(View.VISIBLE);
            // The string resource carries HTML markup for the strikethrough, so it goes through
            // Html.fromHtml rather than being set as plain text.
            tvAmountFull.setText(Html.fromHtml(
                    activity.getString(R.string.af_pay_amount_strikethrough, payAmount)));
        } else {
            tvAmountFull.setVisibility(View.GONE);
        }

        // 只有存在可用支付方式，并且实际支付金额低于原始支付金额时展示折扣金额。
        if (state.getPayMethodUiState() == PayMethodUiState.NONE) {
            // With no pay method the discount line stays hidden, even when the charged amount is
            // below the original.
            tvAmountDiscount.setVisibility(View.GONE);
        } else {
            if (finalAmount < payAmount) {
                // 用原价和实付金额扣除 F币抵扣部分，得到折扣部分。
                double discountAmount = payAmount - finalAmount - fMoneyAmount;
                // Worked example: original 100, charged 70 and F coins 20 give a discount of 10.
                // The clamp keeps the result at 0 when the F-coin part exceeds the gap.
                discountAmount = Math.max(0, discountAmount);

                tvAmountDiscount.setVisibility(View.VISIBLE);
                tvAmountDiscount.setText(Html.fromHtml(
                        activity.getString(R.string.af_pay_discount_amount, discountAmount)));
            } else {
                tvAmountDiscount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 应用支付方式选择结果
     *
     * <p>选择结果写入 {@link PayPageState} 中的订单。</p>
     *
     * @param state 页面状态
     * @param style 支付方式
     * @param toast 找不到支付方式是否提示
     * @return true表示切换成功，false表示支付方式缺失
     */
    public boolean applyPayStyle(PayPageState state, int style, boolean toast) {
        // Any style other than 2 reads the Alipay button's tag.
        RadioButton btnCheck = style == 2 ? btnWeChatPay : btnAliPay;
        // style 对应点击的是哪个按钮，实体也从哪个按钮取。
        Object tag = btnCheck.getTag();
        ZenvonoPayMethod method = null;
        if (tag instanceof ZenvonoPayMethod) {
            method = (ZenvonoPayMethod) tag;
        }

        // A missing or non-entity tag leaves the checked states and the order untouched and
        // returns false.
        if (method == null) {
            if (toast) {
                ToastUtil.toastShort(activity, "当前支付方式不可用");
            }
            Logger.warn(TAG, "支付方式缺少配置，切换失败：" + (style == 2 ? "微信" : "支付宝"));
            return false;
        }

        btnWeChatPay.setChecked(style == 2);
        btnAliPay.setChecked(style == 1);
        state.getOrder().payStyle = style;
        // paymethod_pay_type comes from the tagged entity, so it matches whichever button
        // renderPayMethodArea bound.
        state.getOrder().paymethod_pay_type = method.pay_type;
        return true;
    }

    private int dp(int value) {
        // Converts dp to pixels by adding 0.5 before truncating. At density 1.5, dp(130) is 195.5
        // truncated to 195 pixels.
        return (int) (activity.getResources().getDisplayMetrics().density * value + 0.5f);
    }

    private void updatePayHeaderHeight(int heightDp) {
        ViewGroup.LayoutParams params = rlPayHeader.getLayoutParams();
        int targetHeight = dp(heightDp);
        // Assigning only when the height differs avoids a needless setLayoutParams, which requests
        // a new layout pass.
        if (params.height != targetHeight) {
            params.height = targetHeight;
            rlPayHeader.setLayoutParams(params);
        }
    }

    private void updateButtonMargin(RadioButton button, int start, int end) {
        // The cast requires each button's parent to be a LinearLayout. Start and end margins
        // follow the layout direction, so in right-to-left layouts the spacing moves to the other
        // side.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.setMarginStart(start);
        params.setMarginEnd(end);
        button.setLayoutParams(params);
    }

    private static String formatAmount(double value) {
        // The English symbols force '.' as the decimal separator whatever the device locale. The
        // pattern keeps at most two decimals and drops trailing zeros, so 12.50 becomes 12.5 and
        // 8.0 becomes 8.
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        return format.format(value);
    }

}
