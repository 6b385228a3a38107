/*
 * Shows a checkout screen for one order passed as JSON in the intent extra ZenvonoOrderJSON, lets
 * the user apply a coupon, spend F coins and pick a pay method, then starts the payment through
 * PresenterPay. The parsed ZenvonoOrder is the shared state: payStyle (1 Alipay, 2 WeChat) and
 * paymethod_pay_type (2 selects web) are written by initData and the pay-style dialog and read by
 * pay. mCoupon and mFCoinNum feed both the shown total in updateUI and the values handed out by
 * getCouponKey and getUseFMoney. Results from the PayTask thread, the WechatPayPlugin and the web
 * pages are mapped to paySuccess, payFailed or payCancel, which report to the PayManager listener
 * and finish the activity.
 */
package com.zenvono.sdk.function.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenvono.lib.utils.ApkUtils;
import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.close.ZenvonoCoupon;
import com.zenvono.sdk.entity.close.ZenvonoOrder;
import com.zenvono.sdk.entity.close.ZenvonoPayMethod;
import com.zenvono.sdk.entity.close.ZenvonoPayResult;
import com.zenvono.sdk.listener.SelectPayStyleListener;
import com.zenvono.sdk.manager.PayManager;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.mvp.MActivity;
import com.zenvono.sdk.proxy.StatisticsProxy;
import com.zenvono.sdk.support.dialog.ChoiceCouponDialog;
import com.zenvono.sdk.support.dialog.FmoneyChoiceDialog;
import com.zenvono.sdk.support.dialog.SelectPayStyleDialog;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.ixrorix.sdk.model.OrderInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class ActivityPay extends MActivity<PresenterPay> implements ViewPay, View.OnClickListener {
    /**
     * Request code shared by both web flows, whose results are read as 101, 102 and 103.
     * WechatPayPlugin results arrive under request code 0, so this value must differ from 0.
     */
    private final int REQ_SCAN_PAY = 20;
    private ImageView ivClose;
    private RelativeLayout rlCoupon, rlFCoin, rlPayStyle;
    private TextView tvPayStyleFlag;
    /**
     * 区块元素
     * 商品名称：tvGoodsName
     * 金额展示：tvAmount
     */
    private TextView tvGoodsName, tvAmount;
    /**
     * 支付按钮
     */
    private Button btnPay;

    /**
     * 使用的F币数量
     */
    private int mFCoinNum = 0;
    /**
     * 是否使用优惠劵
     */
    private boolean mUseCoupon;
    /**
     * 是否使用法币
     */
    private boolean mUseFCoin;
    /**
     * Coupon currently applied, or null. initData preselects one and the coupon dialog replaces
     * it.
     */
    private ZenvonoCoupon mCoupon;
    private ZenvonoOrder zenvonoOrder;
    /**
     * Keyed by method label; initData looks for the keys wechat and alipay.
     */
    private HashMap<String, ZenvonoPayMethod> payMethodList;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pay;
    }

    @Override
    protected String getPageDesc() {
        return null;
    }

    @Override
    protected PresenterPay instancePresenter() {
        return new PresenterPay(this);
    }

    @Override
    protected void onCreate() {
        // The plugin is initialised before the order is parsed and released in onDestroy, so this
        // runs even when the order is rejected.
        WechatPayPlugin.getInstance().init(this);    //微信初始化
        String jsonStr = getIntent().getStringExtra("ZenvonoOrderJSON");
        zenvonoOrder = JsonUtils.fromJson(jsonStr, ZenvonoOrder.class);
        // payFailed accepts a null order and passes null order info to the listener, so it can run
        // before any view is set up.
        if (zenvonoOrder == null) {
            payFailed("订单异常，无法支付");
            finish();
        } else {
            initView();
            initData();
        }
    }


    private void initView() {
        rlCoupon = (RelativeLayout) findViewById(R.id.rlCoupon);
        rlFCoin = (RelativeLayout) findViewById(R.id.rlFCoin);
        rlPayStyle = (RelativeLayout) findViewById(R.id.rlPayStyle);
        tvPayStyleFlag = (TextView) findViewById(R.id.tvPayStyleFlag);
        tvGoodsName = (TextView) findViewById(R.id.tvGoodsName);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        btnPay = (Button) findViewById(R.id.btnPay);

        rlCoupon.setOnClickListener(this);
        rlFCoin.setOnClickListener(this);
        rlPayStyle.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }


    private void initData() {

        //初始化命名
        tvGoodsName.setText(zenvonoOrder.product_name);
        // fee is a decimal string; a non-numeric value throws NumberFormatException here and in
        // each later parse.
        setAmountText(Double.parseDouble(zenvonoOrder.fee));

        //初始化优惠券
        if (zenvonoOrder.coupons != null && zenvonoOrder.coupons.size() > 0 && !zenvonoOrder.is_f) {
            for(ZenvonoCoupon coupon : zenvonoOrder.coupons){
                // getFull is divided by 100 like getFee: with fee 10.00, a coupon with full 1000
                // qualifies and one with 1001 does not. The first qualifying coupon in list order
                // wins.
                if(coupon.getFull() / 100.0f <= Double.parseDouble(zenvonoOrder.fee)){
                    mUseCoupon = true;
                    mCoupon = coupon;
                    break;
                }

            }

        }

        //初始化法币
        int balance = Double.valueOf(zenvonoOrder.balance).intValue();
        // The whole balance is spent by default; the F-coin dialog can lower it.
        if (balance > 0 && !zenvonoOrder.is_f) {
            mUseFCoin = true;
            mFCoinNum = balance;
        }


        //初始化支付
        payMethodList = zenvonoOrder.pay_methods;
        if (payMethodList != null && payMethodList.size() > 0 && !zenvonoOrder.is_f) {
            rlPayStyle.setVisibility(View.VISIBLE);
            // The first of wechat or alipay met in the map's iteration order is preselected; other
            // labels are ignored.
            for (Map.Entry<String, ZenvonoPayMethod> entry : payMethodList.entrySet()) {
                String label = entry.getKey();
                if ("wechat".equals(label)) {
                    zenvonoOrder.payStyle = 2;
                    zenvonoOrder.paymethod_pay_type = entry.getValue().pay_type;
                    updatePayStyle();
                    break;
                }
                if ("alipay".equals(label)) {
                    zenvonoOrder.payStyle = 1;
                    zenvonoOrder.paymethod_pay_type = entry.getValue().pay_type;
                    updatePayStyle();
                    break;
                }
            }
        } else {
            rlPayStyle.setVisibility(View.GONE);
        }

        // updateUI sets the final visibility of all three rows, overriding the pay-style
        // visibility chosen above.
        updateUI();
    }


    /**
     * 更新UI
     */
    private void updateUI() {
        double amount = Double.parseDouble(zenvonoOrder.fee);

        TextView tvCoupon = (TextView) rlCoupon.findViewById(R.id.tv_ticket);
        TextView tvCoin = (TextView) rlFCoin.findViewById(R.id.tv_balance);
        double couponFee = 0;
        if (mCoupon == null) {
            tvCoupon.setText(getResources().getString(R.string.af_not_used));
            tvCoupon.setTextColor(getResources().getColor(R.color.af_cff969696));
        } else {
            tvCoupon.setText(mCoupon.getName());
            tvCoupon.setTextColor(getResources().getColor(R.color.af_cffec3833));
            couponFee = mCoupon.getFee() / 100.0f;
        }

        if (mFCoinNum <= 0) {
            tvCoin.setText(R.string.af_not_used);
            tvCoin.setTextColor(getResources().getColor(R.color.af_cff969696));
        } else {
            tvCoin.setText(String.valueOf(mFCoinNum));
            tvCoin.setTextColor(getResources().getColor(R.color.af_cffec3833));
        }


        if (zenvonoOrder.is_f) {
            rlCoupon.setVisibility(View.GONE);
            rlFCoin.setVisibility(View.GONE);
            rlPayStyle.setVisibility(View.GONE);
        } else {
            rlCoupon.setVisibility(mUseCoupon ? View.VISIBLE : View.GONE);
            // Example: fee 10, coupon fee 300 (3.00) and 5 F coins show both the F-coin and
            // pay-style rows, since 3 < 10 and 3 + 5 < 10, and the total becomes 10 - 3 - 5 =
            // 2.00. With a coupon fee of 1200 both rows are hidden and the total is clamped to
            // 0.00.
            rlFCoin.setVisibility((couponFee - amount) < 0 && mUseFCoin ? View.VISIBLE : View.GONE);
            rlPayStyle.setVisibility((mFCoinNum + couponFee) >= amount ? View.GONE : View.VISIBLE);
        }


        //如果优惠券足够，则不需要
        amount = amount - couponFee - mFCoinNum;
        // mFCoinNum is subtracted at full value here even when it exceeds what the coupon leaves;
        // getUseFMoney computes the capped amount that is actually used.
        if (amount < 0) {
            amount = 0;
        }

        setAmountText(amount);

    }


    /**
     * 更新支付方式
     */
    private void updatePayStyle() {
        // These defaults cover any payStyle other than 1 or 2, showing the Alipay label and icon.
        String payStyleText = "支付宝";
        Drawable payStyle = getResources().getDrawable(R.drawable.recharge_icon_alipay);
        if (zenvonoOrder.payStyle == 1) {
            payStyleText = "支付宝";
            payStyle = getResources().getDrawable(R.drawable.recharge_icon_alipay);
        } else if (zenvonoOrder.payStyle == 2) {
            payStyleText = "微信支付";
            payStyle = getResources().getDrawable(R.drawable.recharge_icon_wechatpay);
        }

        tvPayStyleFlag.setText(payStyleText);

        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon has empty bounds.
        payStyle.setBounds(0, 0, payStyle.getMinimumWidth(), payStyle.getMinimumHeight());
        tvPayStyleFlag.setCompoundDrawables(payStyle, null, null, null);
    }


    @Override
    public void onClick(View view) {
        if (view == rlCoupon) {
            ChoiceCouponDialog choiceCouponDialog = new ChoiceCouponDialog(this, zenvonoOrder.coupons);
            choiceCouponDialog.setOnChoiceCouponListener(new ChoiceCouponDialog.OnChoiceCouponListener() {
                @Override
                public void onChoiceCouponListener(ZenvonoCoupon coupon) {
                    // mUseCoupon is not changed, so the coupon row keeps the visibility initData
                    // gave it.
                    mCoupon = coupon;
                    updateUI();
                }
            });
            choiceCouponDialog.show();

        } else if (view == rlFCoin) {
            // The dialog is offered the truncated full balance, not the amount left after a
            // coupon.
            final FmoneyChoiceDialog fMoneyDialog = new FmoneyChoiceDialog(this, Double.valueOf(zenvonoOrder.balance).intValue());
            fMoneyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    int result;
                    result = fMoneyDialog.getNum();
                    // getNum returning -1 leaves the count and display untouched, -2 resets the
                    // count to 0, and any other value becomes the new count.
                    if (result != -1) {
                        if (result == -2) {
                            mFCoinNum = 0;
                        } else {
                            mFCoinNum = result;
                        }
                        updateUI();
                    }
                }
            });
            fMoneyDialog.show();

        } else if (view == rlPayStyle) {
            new SelectPayStyleDialog(this, payMethodList, new SelectPayStyleListener() {
                @Override
                public void onSelectItem(int payStyle, ZenvonoPayMethod payMethod) {
                    // Only the stored choice and its label change; the shown total does not depend
                    // on the pay method.
                    zenvonoOrder.payStyle = payStyle;
                    zenvonoOrder.paymethod_pay_type = payMethod.pay_type;
                    updatePayStyle();
                }
            }).show();

        } else if (view == ivClose) {
            // Closing is reported to the listener as a cancel, with the caller's order info.
            PayManager.getInstance().getPayListener().onPayCancel(zenvonoOrder.cpOrderInfo);
            finish();

        } else if (view == btnPay) {
            pay();

        }
    }

    /**
     * 通知更改展示的支付金额
     */
    private void setAmountText(double amount) {
        // Always two decimals, so 2 shows as ￥2.00 and 12.5 as ￥12.50.
        DecimalFormat df = new DecimalFormat("0.00");
        tvAmount.setText("￥" + df.format(amount));
    }

    /**
     * Left empty, so loading and closeLoad calls have no visible effect on this screen.
     */
    @Override
    public void loading(String text) {
    }

    @Override
    public void closeLoad() {

    }

    @Override
    public ZenvonoOrder getPayZenvonoOrder() {
        // Callers get the live order object, so later changes to payStyle, paymethod_pay_type or
        // order_sn are seen through it.
        return zenvonoOrder;
    }

    @Override
    public void hintMessage(String msg) {
        ToastUtil.toastShort(this, msg);
    }

    @Override
    public void startWxH5Pay(String wxPayUrl, String referer) {
        // 打开微信支付页面
        RouteManager.startActivityWebForResult(this, "微信支付", wxPayUrl, referer, REQ_SCAN_PAY, true);
    }

    @Override
    public void startWxAppPay(String info) {
        // 结果由插件通过 onActivityResult(requestCode 0, respCode) 返回
        WechatPayPlugin.getInstance().setCallResultActivity(this).setShowConfirmDialog(false).pay(info);
    }

    @Override
    public void startAlipaH5Pay(String alipayForm) {
        // 打开支付宝页面
        RouteManager.startActivityWebForResult(this, "支付宝支付", alipayForm, REQ_SCAN_PAY, true);
    }

    @Override
    public void startAlipayAppPay(final String info) {
        // payV2 blocks until the payment UI returns, so it runs on a new thread. The result is
        // handed back with runOnUiThread because paySuccess and the other outcomes show toasts and
        // finish the activity.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(ActivityPay.this);
                    final Map<String, String> result = alipay.payV2(info, true);
                    ActivityPay.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ZenvonoPayResult payResult = new ZenvonoPayResult(result);
                            /**
                             * 同步返回需要验证的信息
                             */
                            String resultStatus = payResult.getResultStatus();
                            // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                            if (TextUtils.equals(resultStatus, "9000")) {
                                //交易成功
                                paySuccess();
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                // 6001 is handled as a cancel; every status other than 9000 and
                                // 6001 reports failure.
                                payCancel();
                            } else {
                                // 判断resultStatus 为非“9000”则代表可能支付失败
                                // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                                payFailed("支付失败");
                            }

                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void paySuccess() {
        OrderInfo orderInfo = zenvonoOrder.cpOrderInfo;

        // The listener is told first, then statistics are recorded only when order info exists,
        // labelling payStyle 1 as Alipay and any other value as WeChat.
        PayManager.getInstance().getPayListener().onPaySuccess(orderInfo);
        if (orderInfo != null) {
            StatisticsProxy.payment(orderInfo.zyOrderId, orderInfo.fee, zenvonoOrder.payStyle == 1 ? "支付宝" : "微信", "");
        }

        finish();
    }

    @Override
    public void payFailed(String msg) {
        hintMessage(msg);
        PayManager.getInstance().getPayListener().onPayFailed(zenvonoOrder != null ? zenvonoOrder.cpOrderInfo : null);
        finish();
    }

    @Override
    public void payCancel() {
        PayManager.getInstance().getPayListener().onPayCancel(zenvonoOrder.cpOrderInfo);
        finish();
    }

    @Override
    public void payCancel(boolean isOnStop) {
        // The isOnStop flag is ignored; both overloads behave the same.
        payCancel();
    }

    @Override
    public void onNewOrder(String orderSN) {
        // 之后的支付请求使用新订单号
        zenvonoOrder.order_sn = orderSN;
    }

    @Override
    public String getCouponKey() {
        // null tells the caller that no coupon is used.
        return mCoupon != null ? mCoupon.getCoupon_key() : null;
    }


    @Override
    public int getUseFMoney() {
        // Spends only what the coupon leaves unpaid, capped by the chosen count. With fee 10.00,
        // coupon fee 300 and 5 coins the result is min(10 - 3, 5) = 5. With fee 9.99, no coupon
        // and 20 coins it is 9.99 rounded up to 10 whole coins.
        double amount = Double.parseDouble(zenvonoOrder.fee); //计算价格
        double fCoinNum = amount; //计算F币
        // The coupon is subtracted only when some coins are chosen; with mFCoinNum 0 the final min
        // gives 0 either way.
        if (mFCoinNum > 0) {
            if (mCoupon != null) {
                fCoinNum -= (mCoupon.getFee() / 100.0f);
            }
        }
        fCoinNum = Math.max(0, fCoinNum); //不小于0

        fCoinNum = Math.min(fCoinNum, mFCoinNum); //用户最多使用的法币

        // Rounding to two places before ceil removes float noise. With fee 10.70 and coupon fee
        // 70, 10.70 - 0.7f gives about 10.0000000119, which rounds to 10.00 and yields 10 coins
        // instead of 11.
        return (int) Math.ceil(Math.round(fCoinNum * 100) / 100.0); //整数F币，向上取整才能付清余下的金额
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 carries the WechatPayPlugin result in the respCode extra: 00 succeeds, 02
        // cancels, 01 and 03 fail. Any other code or a null intent leaves the screen open.
        if (requestCode == 0) {
            if (data != null) {
                String msg = data.getExtras().getString("respCode");
                if (msg.equals("00")) {
                    paySuccess();
                } else if (msg.equals("02")) {
                    payCancel();
                } else if (msg.equals("01")) {
                    payFailed("支付失败");
                } else if (msg.equals("03")) {
                    payFailed("支付失败");
                }
            }
        } else if (requestCode == REQ_SCAN_PAY) {
            // Web page results: 101 succeeds, 102 fails, 103 cancels, and other result codes leave
            // the screen open.
            if (resultCode == 101) {
                paySuccess();
            } else if (resultCode == 102) {
                payFailed("支付失败");
            } else if (resultCode == 103) {
                payCancel();

            }
        }
    }

    /**
     * 支付
     */
    private void pay() {
        // The local shadows the field but refers to the same object.
        ZenvonoOrder zenvonoOrder = getPayZenvonoOrder();
        if (zenvonoOrder.payStyle == 1) {
            // paymethod_pay_type 2 selects the web flow, and the second argument is true when
            // ApkUtils.isAnZhuangAlipay returns false. A payStyle other than 1 or 2 sends nothing.
            boolean isWeb = 2 == zenvonoOrder.paymethod_pay_type ? true : false;
            presenter.alipay(isWeb, !ApkUtils.isAnZhuangAlipay(this), zenvonoOrder.order_sn);

        } else if (zenvonoOrder.payStyle == 2) {
            boolean isWeb = 2 == zenvonoOrder.paymethod_pay_type ? true : false;
            presenter.wechatPay(isWeb, !ApkUtils.isAnZhuangWX(this), zenvonoOrder.order_sn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the plugin initialised in onCreate.
        WechatPayPlugin.getInstance().onActivityDestroy();
    }
}
