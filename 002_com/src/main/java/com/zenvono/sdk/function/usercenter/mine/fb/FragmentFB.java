/*
 * Runs a recharge screen where the user picks a preset or custom amount and a pay method, then
 * starts payment through PayManager.FBPay. On create it binds the views and asks the presenter for
 * the pay methods. Each resume asks for the balance again. The presenter answers through
 * updatePayMethodList and setFbBalance, which fill payMethodList, payStyle, paymethod_pay_type and
 * the balance text. The preset buttons, the custom amount field and the pay button share
 * currentAmount, and payment starts only once it and both pay fields are set.
 */
package com.zenvono.sdk.function.usercenter.mine.fb;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.lib.utils.TextViewSpannableUtils;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.BusBeans;
import com.zenvono.sdk.entity.close.ZenvonoPayMethod;
import com.zenvono.sdk.manager.PayManager;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.support.dialog.AmountDialog;
import com.zenvono.sdk.support.dialog.SelectPayStyleDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import real.droid.livebus.LiveBus;

public class FragmentFB extends MFragment<PresenterFB> implements ViewFB {

    /**
     * Each preset is used twice: formatted through fb_unit as the button label, and stored raw as
     * the button tag that setPayableAmount later receives.
     */
    private static final String FB_AMOUNT_10 = "10";
    private static final String FB_AMOUNT_20 = "20";
    private static final String FB_AMOUNT_50 = "50";
    private static final String FB_AMOUNT_100 = "100";
    private static final String FB_AMOUNT_300 = "300";
    private static final String FB_AMOUNT_500 = "500";

    /**
     * Filled by initAmountButton in the order the buttons are added, so index 0 is the 10 button
     * that initView selects by default.
     */
    private final List<Button> buttons = new ArrayList<>();

    TextView tvMoney;
    LinearLayout payMethodSelectLayout;
    TextView tvSelectPay;
    TextView tvAmount;
    TextView et_amount;
    /**
     * The amount string passed to FBPay; it stays null until a preset or the dialog sets it, and
     * initView's default click sets it to "10" at once.
     */
    String currentAmount;
    /**
     * Keyed by the method names from the server; updatePayMethodList only looks for the keys
     * "wechat" and "alipay" to choose a default.
     */
    private HashMap<String, ZenvonoPayMethod> payMethodList;

    /**
     * 1 为支付宝  2 微信
     */
    public int payStyle = -1;
    /**
     * 后台返回的paytype
     */
    public int paymethod_pay_type = -1;

    @Override
    protected PresenterFB instancePresenter() {
        return new PresenterFB(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_recharge;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Views are bound before the request, so updatePayMethodList can reach
        // payMethodSelectLayout when the reply arrives.
        initView(getView());
        presenter.requestPayMethodList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested on every resume, so a balance that changed while the fragment was paused is
        // shown when it returns.
        presenter.requestFbBalance();
    }


    private void initView(View view) {
        tvMoney = view.findViewById(R.id.tv_money);
        payMethodSelectLayout = view.findViewById(R.id.pay_method_select_layout);
        tvSelectPay = view.findViewById(R.id.tv_select_pay);
        payMethodSelectLayout.setOnClickListener(v -> {
            // Null and empty lists get the same toast, so the dialog never opens without choices.
            if (payMethodList == null || payMethodList.isEmpty()) {
                ToastUtil.toastShort(getActivity(), "暂无支付方式");
                return;
            }

            // The dialog callback overwrites both pay fields and redraws the selector; the pay
            // button checks that neither field is still -1.
            new SelectPayStyleDialog(getActivity(), payMethodList, (style, method) -> {
                payStyle = style;
                paymethod_pay_type = method.pay_type;
                updatePayStyle();
            }).show();
        });

        tvAmount = view.findViewById(R.id.tv_amount);
        et_amount = view.findViewById(R.id.et_amount);
        initAmountButton(view);
        for (Button bt : buttons) {
            bt.setOnClickListener(v -> {
                // Deselects the custom field so that only the tapped preset looks selected.
                et_amount.setSelected(false);
                refreshButtonsUIState(v);
                setPayableAmount((String) v.getTag());
            });
        }
        // callOnClick runs the listener set above, so the 10 button starts selected and
        // currentAmount starts as "10".
        buttons.get(0).callOnClick();

        et_amount.setOnClickListener(v ->
                new AmountDialog(getActivity(), amount -> {
                    // Compared as BigDecimal: 150000 shows the toast and leaves the selection and
                    // currentAmount unchanged, while exactly 100000 passes.
                    if (new BigDecimal(amount).compareTo(new BigDecimal("100000")) > 0) {
                        ToastUtil.toastShort(getActivity(), "单次充值金额最大100000");
                    } else {
                        // Passing null clears every preset button so that only the custom field
                        // looks selected.
                        refreshButtonsUIState(null);
                        et_amount.setSelected(true);
                        et_amount.setText(String.format(getResources().getString(R.string.fb_unit), String.valueOf(amount)));
                        setPayableAmount(String.valueOf(amount));
                    }

                }).show());

        view.findViewById(R.id.bt_pay).setOnClickListener(v -> {
            // A tap does nothing while currentAmount is still null.
            if (currentAmount != null) {
                // Both fields are -1 when neither the server default nor the dialog has picked a
                // method.
                if (payStyle == -1 || paymethod_pay_type == -1) {
                    ToastUtil.toastShort(getActivity(), "请选择正确的支付方式");
                } else {
                    PayManager.getInstance().FBPay(getActivity(), currentAmount, payStyle, paymethod_pay_type);
                }
            }
        });

        // Makes the phone number inside the hint a coloured link; tapping it opens the dialer with
        // that number filled in.
        TextViewSpannableUtils.setSpannable(
                getResources().getString(R.string.anfan_pay_hint),
                getResources().getString(R.string.anfan_pay_tel),
                "#6791FD",
                (TextView) view.findViewById(R.id.tv_tip),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + getResources().getString(R.string.anfan_pay_tel)));
                        startActivity(intent);
                    }
                }
        );

    }

    /**
     * Selection is matched by view id; null clears all buttons, and any other view selects only
     * the button with the same id.
     */
    private void refreshButtonsUIState(View selectedElement) {
        for (Button bt : buttons) {
            if (selectedElement == null) {
                bt.setSelected(false);
                continue;
            }
            bt.setSelected(bt.getId() == selectedElement.getId());
        }
    }

    /**
     * Each of the six buttons gets its label and tag from one preset, and the order of the add
     * calls sets its index in buttons.
     */
    private void initAmountButton(View view) {
        Button bt_amount_0 = (Button) view.findViewById(R.id.bt_amount_0);
        bt_amount_0.setText(String.format(getResources().getString(R.string.fb_unit), FB_AMOUNT_10));
        bt_amount_0.setTag(FB_AMOUNT_10);
        buttons.add(bt_amount_0);

        Button bt_amount_1 = (Button) view.findViewById(R.id.bt_amount_1);
        bt_amount_1.setText(String.format(getResources().getString(R.string.fb_unit), FB_AMOUNT_20));
        bt_amount_1.setTag(FB_AMOUNT_20);
        buttons.add(bt_amount_1);

        Button bt_amount_2 = (Button) view.findViewById(R.id.bt_amount_2);
        bt_amount_2.setText(String.format(getResources().getString(R.string.fb_unit), FB_AMOUNT_50));
        bt_amount_2.setTag(FB_AMOUNT_50);
        buttons.add(bt_amount_2);

        Button bt_amount_3 = (Button) view.findViewById(R.id.bt_amount_3);
        bt_amount_3.setText(String.format(getResources().getString(R.string.fb_unit), FB_AMOUNT_100));
        bt_amount_3.setTag(FB_AMOUNT_100);
        buttons.add(bt_amount_3);

        Button bt_amount_4 = (Button) view.findViewById(R.id.bt_amount_4);
        bt_amount_4.setText(String.format(getResources().getString(R.string.fb_unit), FB_AMOUNT_300));
        bt_amount_4.setTag(FB_AMOUNT_300);
        buttons.add(bt_amount_4);

        Button bt_amount_5 = (Button) view.findViewById(R.id.bt_amount_5);
        bt_amount_5.setText(String.format(getResources().getString(R.string.fb_unit), FB_AMOUNT_500));
        bt_amount_5.setTag(FB_AMOUNT_500);
        buttons.add(bt_amount_5);
    }

    /**
     * Stores the amount and renders it in red within the payable text; for example, "50" shows as
     * 应付金额：50元 with 50 in #EC3833.
     */
    private void setPayableAmount(String amount) {
        currentAmount = amount;
        tvAmount.setText(Html.fromHtml("应付金额：<font color='#EC3833'>" + currentAmount + "</font>元"));
    }

    @Override
    public void updatePayMethodList(HashMap<String, ZenvonoPayMethod> payMethods) {
        // A null map and an empty map both hide the selector and show the toast.
        if (payMethods != null && payMethods.size() > 0) {
            payMethodList = payMethods;
            payMethodSelectLayout.setVisibility(View.VISIBLE);
            // The first wechat or alipay entry becomes the default pay style
            for (Map.Entry<String, ZenvonoPayMethod> entry : payMethodList.entrySet()) {
                String key = entry.getKey();
                if ("wechat".equals(key)) {
                    payStyle = 2;
                    paymethod_pay_type = entry.getValue().pay_type;
                    updatePayStyle();
                    break;
                }
                if ("alipay".equals(key)) {
                    payStyle = 1;
                    paymethod_pay_type = entry.getValue().pay_type;
                    updatePayStyle();
                    break;
                }
            }
        } else {
            payMethodSelectLayout.setVisibility(View.GONE);
            ToastUtil.toastShort(getActivity(), "暂无支付方式");
        }
    }

    @Override
    public void setFbBalance(String balance) {
        tvMoney.setText(balance);
        // The balance is also posted on LiveBus as an int; parseInt needs a whole-number string,
        // and text such as "12.5" throws after tvMoney is already set.
        LiveBus.get(BusBeans.RechargeBean.class).setValue(new BusBeans.RechargeBean(Integer.parseInt(balance), ""));
    }

    private void updatePayStyle() {
        // Alipay text and icon are the fallback for every payStyle other than 2, including -1.
        String payTxt = "支付宝";
        Drawable d = getResources().getDrawable(R.drawable.recharge_icon_alipay);
        if (payStyle == 1) {
            payTxt = "支付宝";
            d = getResources().getDrawable(R.drawable.recharge_icon_alipay);
        } else if (payStyle == 2) {
            payTxt = "微信支付";
            d = getResources().getDrawable(R.drawable.recharge_icon_wechatpay);
        }

        tvSelectPay.setText(payTxt);
        // setCompoundDrawables draws the icon only with bounds set, so they are taken from the
        // drawable's minimum size.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tvSelectPay.setCompoundDrawables(d, null, null, null);
    }

}
