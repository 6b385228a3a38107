/*
 * Checkout screen that reads an order passed as JSON in the intent and lets the user apply a
 * coupon, a coin balance and a payment channel. It shows the amount still due and starts the
 * payment. PresenterPay is built with this activity as its ViewPay; pay() hands it the chosen
 * channel and two flags, and the ViewPay getters expose the order, coupon key and coin amount. The
 * start callbacks open a web page for result, drive the WeChat plugin, or run an Alipay PayTask on
 * a worker thread. Success, failure and cancel end in paySuccess, payFailed or payCancel, and each
 * of these notifies the PayManager listener and finishes the activity.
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
import java.util.Iterator;
import java.util.Map;

public class ActivityPayObsolete extends MActivity<PresenterPay>
        implements ViewPay, View.OnClickListener {

    /**
     * Request code for the web payment pages opened by startWxH5Pay and startAlipaH5Pay;
     * onActivityResult matches it to read their 101/102/103 result codes.
     */
    private final int REQ_SCAN_PAY = 20;

    private RelativeLayout rlCoupon, rlFCoin, rlPayStyle;
    private TextView tvGoodsName, tvAmount, tvPayStyleFlag;
    private ImageView ivClose;
    private Button btnPay;

    private ZenvonoOrder zenvonoOrder;
    /**
     * Channel-key-to-method map taken straight from the order; its keys decide the default channel
     * in initData, and it is handed to the channel dialog.
     */
    private HashMap<String, ZenvonoPayMethod> payMethodList;
    /**
     * Currently selected coupon, null when none; initData first sets it to the first qualifying
     * coupon, and the coupon dialog can replace it.
     */
    private ZenvonoCoupon mCoupon;
    /**
     * mUseCoupon only decides whether the coupon row is shown and does not change after initData;
     * mUseFCoin is true when the truncated balance is at least one.
     */
    private boolean mUseCoupon, mUseFCoin;
    /**
     * Coins applied to this order; it starts at the whole truncated balance, the coin dialog can
     * change it, and 0 means none.
     */
    private int mFCoinNum = 0;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pay_obsolete;
    }

    @Override
    protected PresenterPay instancePresenter() {
        return new PresenterPay(this);
    }

    @Override
    protected void onCreate() {
        // The WeChat plugin is initialised here and paired with onActivityDestroy in onDestroy.
        WechatPayPlugin.getInstance().init(this);    //微信初始化
        String zenvonoOrderJSON = getIntent().getStringExtra("ZenvonoOrderJSON"); //订单参数
        zenvonoOrder = JsonUtils.fromJson(zenvonoOrderJSON, ZenvonoOrder.class);
        // With a null order, failing here keeps initView and initData from running, since both
        // dereference the order.
        if (zenvonoOrder == null) {
            payFailed("订单异常，无法支付");
            finish();
        } else {
            // Views must be bound before initData, which writes to them.
            initView();
            initData();
        }
    }

    private void initView() {
        //选择
        rlCoupon = (RelativeLayout) findViewById(R.id.rlCoupon);
        rlFCoin = (RelativeLayout) findViewById(R.id.rlFCoin);
        rlPayStyle = (RelativeLayout) findViewById(R.id.rlPayStyle);
        tvPayStyleFlag = (TextView) findViewById(R.id.tvPayStyleFlag);

        //数据
        tvGoodsName = (TextView) findViewById(R.id.tvGoodsName);
        tvAmount = (TextView) findViewById(R.id.tvAmount);

        //功能
        ivClose = (ImageView) findViewById(R.id.ivClose);
        btnPay = (Button) findViewById(R.id.btnPay);

        rlCoupon.setOnClickListener(this);          //优惠券
        rlFCoin.setOnClickListener(this);           //安锋币
        rlPayStyle.setOnClickListener(this);        //支付方式
        ivClose.setOnClickListener(this);           //关闭
        btnPay.setOnClickListener(this);            //支付
    }

    private void initData() {
        tvGoodsName.setText(zenvonoOrder.product_name);          //商品
        // fee is parsed as a decimal string; a non-numeric fee throws NumberFormatException here
        // and again in updateUI.
        setAmountText(Double.parseDouble(zenvonoOrder.fee));     //价格

        //优惠券是否可用
        if (zenvonoOrder.coupons != null && zenvonoOrder.coupons.size() > 0) {
            for (ZenvonoCoupon coupon : zenvonoOrder.coupons) {
                double fee = Double.parseDouble(zenvonoOrder.fee);
                // Coupon thresholds are compared in hundredths, so getFull() 5000 means 50.00 and
                // is skipped for fee "30"; the first coupon in list order whose threshold is met
                // becomes the default.
                if (coupon.getFull() / 100F <= fee) {
                    mUseCoupon = true;
                    mCoupon = coupon;
                    break;
                }
            }
        }

        //安锋币是否可用
        int fCoinNum = Double.valueOf(zenvonoOrder.balance).intValue();
        if (fCoinNum > 0) {
            mUseFCoin = true;
            mFCoinNum = fCoinNum;
        }

        payMethodList = zenvonoOrder.pay_methods;
        if(payMethodList!=null && payMethodList.size()>0){      //支付需要
            rlPayStyle.setVisibility(View.VISIBLE);
            // The first entry keyed wechat or alipay picks the default channel, 2 for WeChat and 1
            // for Alipay. HashMap iteration is not insertion order, so with both keys present
            // either may win. With neither key, payStyle keeps its parsed value and the label is
            // not refreshed.
            for (java.util.Map.Entry<String, ZenvonoPayMethod> entry : payMethodList.entrySet()) {
                String key = entry.getKey();
                if ("wechat".equals(key)) {
                    zenvonoOrder.payStyle = 2;
                    zenvonoOrder.paymethod_pay_type = entry.getValue().pay_type;
                    updatePayStyle();
                    break;
                } else if ("alipay".equals(key)) {
                    zenvonoOrder.payStyle = 1;
                    zenvonoOrder.paymethod_pay_type = entry.getValue().pay_type;
                    updatePayStyle();
                    break;
                }
            }
        }else {
            // updateUI recomputes this row's visibility from the amounts, so this setting only
            // holds until the call below.
            rlPayStyle.setVisibility(View.GONE);
        }
        updateUI();

    }

    /**
     * Recomputes the labels, row visibility and amount due from fee, the selected coupon and
     * mFCoinNum; it reruns after every coupon or coin change.
     */
    private void updateUI() {
        double fee = Double.parseDouble(zenvonoOrder.fee);
        TextView tvCoupon = (TextView) rlCoupon.findViewById(R.id.tv_ticket);
        TextView tvFCoin = (TextView) rlFCoin.findViewById(R.id.tv_balance);
        double couponValue = 0;
        if (mCoupon == null) {
            tvCoupon.setText(getResources().getString(R.string.af_not_used));
            tvCoupon.setTextColor(getResources().getColor(R.color.af_cff969696));
        } else {
            tvCoupon.setText(mCoupon.getName());
            tvCoupon.setTextColor(getResources().getColor(R.color.af_cffec3833));
            // Coupon value is also in hundredths: getFee() 500 gives 5.00 off.
            couponValue = mCoupon.getFee() / 100F;
        }

        if (mFCoinNum <= 0) {
            tvFCoin.setText(R.string.af_not_used);
            tvFCoin.setTextColor(getResources().getColor(R.color.af_cff969696));
        } else {
            tvFCoin.setText(String.valueOf(mFCoinNum));
            tvFCoin.setTextColor(getResources().getColor(R.color.af_cffec3833));
        }

        //UI展示
        rlCoupon.setVisibility(mUseCoupon ? View.VISIBLE : View.GONE);    //优惠券
        // The coin row shows only while coins exist and the coupon leaves something to pay; fee 30
        // with a 5.00 coupon shows it, while a 30.00 coupon hides it.
        rlFCoin.setVisibility(couponValue - fee < 0 && mUseFCoin ? View.VISIBLE : View.GONE);
        // The channel row hides once coins plus coupon cover the fee; for example, fee 10 with a
        // 5.00 coupon and 8 coins gives 13 >= 10.
        rlPayStyle.setVisibility(mFCoinNum + couponValue >= fee ? View.GONE : View.VISIBLE);

        // Continuing that example, 10 - 5 - 8 = -3 is clamped to 0; fee 30 with a 5.00 coupon and
        // 10 coins leaves 15.00.
        double needPayMoney = fee - couponValue - mFCoinNum;
        if (needPayMoney < 0) {
            needPayMoney = 0;
        }
        setAmountText(needPayMoney);
    }

    /**
     * Any payStyle other than 2 shows the Alipay label and icon, including values outside 1 and 2.
     */
    private void updatePayStyle() {
        String tvPayStyle = "支付宝";
        Drawable drawable = getResources().getDrawable(R.drawable.recharge_icon_alipay);
        if (zenvonoOrder.payStyle == 1) {                            //支付宝
            tvPayStyle = "支付宝";
            drawable = getResources().getDrawable(R.drawable.recharge_icon_alipay);
        } else if (zenvonoOrder.payStyle == 2) {                     //微信支付
            tvPayStyle = "微信支付";
            drawable = getResources().getDrawable(R.drawable.recharge_icon_wechatpay);
        }
        tvPayStyleFlag.setText(tvPayStyle);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPayStyleFlag.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields bound in initView.
        if (v == rlCoupon) {        //优惠券
            // The dialog lists every coupon on the order, not only those that passed the threshold
            // check in initData.
            ChoiceCouponDialog choiceCouponDialog = new ChoiceCouponDialog(this, zenvonoOrder.coupons);
            choiceCouponDialog.setOnChoiceCouponListener(new ChoiceCouponDialog.OnChoiceCouponListener() {
                @Override
                public void onChoiceCouponListener(ZenvonoCoupon coupon) {
                    mCoupon = coupon;
                    updateUI();
                }
            });
            choiceCouponDialog.show();
        } else if (v == rlFCoin) {  //安锋币
            final FmoneyChoiceDialog fMoneyDialog = new FmoneyChoiceDialog(this,
                    Double.valueOf(zenvonoOrder.balance).intValue());
            fMoneyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A getNum() of -1 leaves the coin amount unchanged and skips the refresh; -2
                    // clears it to 0; any other value becomes the new amount.
                    int fMoneyNum = fMoneyDialog.getNum();
                    if (fMoneyNum != -1) {
                        if (fMoneyNum == -2) {
                            mFCoinNum = 0;
                        } else {
                            mFCoinNum = fMoneyNum;
                        }
                        updateUI();
                    }
                }
            });
            fMoneyDialog.show();
        } else if (v == rlPayStyle) { //支付方式
            new SelectPayStyleDialog(this, payMethodList, new SelectPayStyleListener() {
                @Override
                public void onSelectItem(int payStyle, ZenvonoPayMethod payMethod) {
                    // The dialog callback sets both payStyle and the pay_type that pay() later
                    // compares with 2.
                    zenvonoOrder.payStyle = payStyle;
                    zenvonoOrder.paymethod_pay_type = payMethod.pay_type;
                    updatePayStyle();
                }
            }).show();
        } else if (v == ivClose) {  //关闭
            // Closing reports a cancel with the order's cpOrderInfo before finishing.
            PayManager.getInstance().getPayListener().onPayCancel(zenvonoOrder.cpOrderInfo);
            finish();
        } else if (v == btnPay) { //立即支付
            pay();
        }
    }

    /**
     * Formats to two decimals with a ￥ prefix, so 15 becomes ￥15.00.
     */
    private void setAmountText(double money) {
        DecimalFormat formater = new DecimalFormat("0.00");
        String moneyString = "￥"+formater.format(money);
        tvAmount.setText(moneyString);
    }

    @Override
    public void loading(String msg) {
    }

    @Override
    public void closeLoad() {
    }

    /**
     * Returns the live order object, so payStyle and paymethod_pay_type changes made here are
     * visible to the caller.
     */
    @Override
    public ZenvonoOrder getPayZenvonoOrder() {
        return zenvonoOrder;
    }

    @Override
    public void hintMessage(String message) {
        ToastUtil.toastShort(this, message);
    }

    @Override
    public void startWxH5Pay(String payInfoJSON, String referer) {
        // Both web routes open a page for result under REQ_SCAN_PAY, and the outcome arrives in
        // onActivityResult.
        RouteManager.startActivityWebForResult(this, "微信支付", payInfoJSON, referer, REQ_SCAN_PAY, true);
    }

    @Override
    public void startWxAppPay(String payParams) {
        WechatPayPlugin.getInstance().setCallResultActivity(this)  //设置支付结果回调
                .setShowConfirmDialog(false)   //设置点击支付按钮支付前，是否需要弹出支付结果确认框
                .pay(payParams);
    }

    @Override
    public void startAlipaH5Pay(String url) {
        RouteManager.startActivityWebForResult(this, "支付宝支付", url, REQ_SCAN_PAY, true);
    }

    @Override
    public void startAlipayAppPay(final String data) {
        // payV2 blocks until Alipay returns, so it runs on a new thread. The result is handled
        // back on the UI thread, where the success, cancel and failure handlers finish the
        // activity.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(ActivityPayObsolete.this);
                    final Map<String, String> result = alipay.payV2(data, true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ZenvonoPayResult payResult = new ZenvonoPayResult(result);
                            String resultStatus = payResult.getResultStatus();
                            // Status 9000 counts as success and 6001 as cancel; every other status
                            // is reported as a failure.
                            if (TextUtils.equals(resultStatus, "9000")) {           //支付成功
                                paySuccess();
                            } else if (TextUtils.equals(resultStatus, "6001")) {    //支付取消
                                payCancel();
                            } else {                                                //支付失败
                                payFailed("支付失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    // An exception is only printed, so no listener is notified and the activity
                    // stays open.
                    e.printStackTrace();
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void paySuccess() {
        // Needs a parsed order; the statistics call labels the channel Alipay when payStyle is 1
        // and WeChat for anything else.
        OrderInfo orderInfo = zenvonoOrder.cpOrderInfo;
        PayManager.getInstance().getPayListener().onPaySuccess(orderInfo);   //支付成功
        StatisticsProxy.payment(orderInfo.orderId, orderInfo.fee, zenvonoOrder.payStyle == 1 ? "支付宝" : "微信", "");   //统计
        finish();
    }

    @Override
    public void payFailed(String message) {
        // zenvonoOrder is null when the order extra could not be parsed
        PayManager.getInstance().getPayListener().onPayFailed(zenvonoOrder != null ? zenvonoOrder.cpOrderInfo : null);      //支付失败
        finish();
    }

    @Override
    public void payCancel() {
        PayManager.getInstance().getPayListener().onPayCancel(zenvonoOrder.cpOrderInfo);      //支付取消
        finish();
    }

    /**
     * Gives the selected coupon's key, or null when none is selected.
     */
    @Override
    public String getCouponKey() {
        if (mCoupon != null) {
            return mCoupon.getCoupon_key();
        } else {
            return null;
        }
    }

    /**
     * Returns the coin amount to spend as a two-decimal string, capped at mFCoinNum and never
     * below zero. It returns null when no coins are applied or the capped amount is 0; fee "30"
     * with 10 coins and no coupon gives "10.00".
     */
    @Override
    public String getUseFMoney() {
        double orderValue = Double.parseDouble(zenvonoOrder.fee);
        if (mFCoinNum > 0) {
            if (mCoupon != null) {
                orderValue -= mCoupon.getFee();
            }
            orderValue = Math.max(0, orderValue);
            orderValue = Math.min(orderValue, mFCoinNum);
            if (orderValue > 0) {
                DecimalFormat formater = new DecimalFormat("0.00");
                return formater.format(orderValue);
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 reads a respCode extra with the four codes listed below; any other code
        // is ignored and the activity stays open.
        if (requestCode == 0) {
            if (data == null) {
                return;
            }

            /* 支付控件返回字段 */
            /*
             * 00 - 支付成功
             * 01 - 支付失败
             * 02 - 用户取消
             * 03 - 支付失败
             */
            String payResult = data.getExtras().getString("respCode");
            if (payResult.equals("00")) {
                paySuccess();
            }
            else if (payResult.equals("02")) {
                payCancel();
            }
            else if (payResult.equals("01")) {
                payFailed("支付失败");
            }
            else if (payResult.equals("03")) {
                payFailed("支付失败");
            }
        }
        else if (requestCode == REQ_SCAN_PAY) { //跳转web
            // Result codes 101, 102 and 103 map to success, failure and cancel. Any other result,
            // such as RESULT_CANCELED, leaves the activity open without notifying the listener.
            if (resultCode == 101) {        //成功
                paySuccess();
            } else if (resultCode == 102) { //失败
                payFailed("支付失败");
            } else if (resultCode == 103) {     //取消
                payCancel();
            }
        }
    }
    /**
     * payStyle 1 routes to the Alipay presenter call and 2 to the WeChat one; any other value does
     * nothing. The first flag is true when pay_type is 2, and the second is the negation of the
     * ApkUtils check for that channel.
     */
    private void pay() {
        ZenvonoOrder zenvonoOrder = getPayZenvonoOrder();
        if (zenvonoOrder.payStyle == 1) {
            presenter.alipay(
                    2 == zenvonoOrder.paymethod_pay_type,
                    !ApkUtils.isAnZhuangAlipay(this));
        } else if (zenvonoOrder.payStyle == 2) {
            presenter.wechatPay(
                    2 == zenvonoOrder.paymethod_pay_type,
                    !ApkUtils.isAnZhuangWX(this));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WeChat plugin state that onCreate set up.
        WechatPayPlugin.getInstance().onActivityDestroy();
    }
}
