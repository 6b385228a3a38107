/*
 * Drives the payment screen: builds request parameters for creating orders and for WeChat or
 * Alipay payments, sends them through the inherited model, and routes each server reply back to
 * the view by its action path. Every request start shows a loading hint, and both the success and
 * failure callbacks close it first. Order-creation replies hand the new order number to the view.
 * Payment replies skip the payment entirely when the amount to pay is not positive, and otherwise
 * choose the H5 (web page) or in-app flow from the reply's pay_type.
 */
package com.zenvono.sdk.function.pay;

import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.sdk.entity.close.FengWanCard;
import com.zenvono.sdk.entity.close.NetWxNopay;
import com.zenvono.sdk.entity.close.NetWxScan;
import com.zenvono.sdk.mvp.Presenter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresenterPay extends Presenter<ViewPay> {

    public PresenterPay(ViewPay iView) {
        super(iView);
    }

    // 检查金额，如果不大于0则直接支付成功
    private boolean checkRealFee(double realFee) {
        if (realFee > 0) {
            return false;
        }
        view.paySuccess();
        return true;
    }

    @Override
    protected void apiRequestStart(String urlAction) {
        super.apiRequestStart(urlAction);

        view.loading("提交中...");
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String msg, String data) {
        super.apiRequestSucceed(urlAction, msg, data);
        view.closeLoad();

        // 生成订单
        if ("api/pay/order/create".equals(urlAction)) {
            try {
                JSONObject d = new JSONObject(data);
                view.onNewOrder(d.optString("order_sn"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 微信扫码支付
        if ("api/pay/qrcode/request".equals(urlAction)) {
            try {
                JSONObject object = new JSONObject(data);
                // 检查金额
                if (checkRealFee(object.optDouble("real_fee"))) {
                    return;
                }

                JSONObject dataData = object.optJSONObject("data");
                NetWxScan netWxScan = JsonUtils.fromJson(dataData.toString(), NetWxScan.class);
                // The referer is read from the outer reply object here, whereas the WeChat H5
                // branch below reads it from the nested data object.
                view.startWxH5Pay(netWxScan.url, object.optString("referer"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else

            // 微信支付
            if ("api/pay/nowpay_wechat/request".equals(urlAction) || "api/pay/wechat/request".equals(urlAction)) {
                try {
                    JSONObject object = new JSONObject(data);
                    // 检查金额
                    if (checkRealFee(object.optDouble("real_fee"))) {
                        return;
                    }

                    JSONObject dataData = object.optJSONObject("data");
                    int payType = object.optInt("pay_type");
                    // pay_type 2 mirrors the value sent by wechatPay when isH5Pay is true, and
                    // selects the web-page flow; any other value, including a missing one read as
                    // 0, goes to in-app payment.
                    if (2 == payType) {
                        view.startWxH5Pay(dataData.optString("url"), dataData.optString("referer"));
                    } else {
                        NetWxNopay netWxNopay = JsonUtils.fromJson(dataData.toString(), NetWxNopay.class);
                        // If parsing yields null, no view method is called and the loading hint
                        // stays closed with no further feedback.
                        if (netWxNopay != null) {
                            view.startWxAppPay(netWxNopay.data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else

                // 支付宝支付
                if ("api/pay/alipay/request".equals(urlAction)) {
                    try {
                        JSONObject object = new JSONObject(data);

                        // 检查金额
                        if (checkRealFee(object.optDouble("real_fee"))) {
                            return;
                        }

                        JSONObject dataData = object.optJSONObject("data");
                        int payType = object.optInt("pay_type");
                        if (2 == payType) {
                            view.startAlipaH5Pay(dataData.optString("url"));
                        } else {
                            // For in-app Alipay the whole nested data object is passed on as a
                            // JSON string rather than a single field.
                            view.startAlipayAppPay(dataData.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
    }

    @Override
    protected void apiRequestFail(String urlAction, int errCode, String errMsg, String data) {
        super.apiRequestFail(urlAction, errCode, errMsg, data);
        view.closeLoad();

        view.hintMessage(errMsg);
    }

    /**
     * Example: isH5Pay true, isQrcode false, balance 5 and no coupon sends order_sn, pay_type 2,
     * callback and balance "5" to api/pay/wechat/request.
     */
    public void wechatPay(boolean isH5Pay, boolean isQrcode, String orderSN) {
        view.getPayZenvonoOrder();

        HashMap<String, Object> params = new HashMap<>();
        params.put("order_sn", orderSN);

        if (isH5Pay) {
            params.put("pay_type", 2);
            // 通知给应用的支付结果回调函数
            params.put("callback", "window.sdk.payResult");
        }

        if (isQrcode) {
            params.put("qrcode", 1);    // 扫码支付
        }

        int balance = view.getUseFMoney();
        // Only a positive balance is sent, and it is sent as a string, so 0 or a negative value
        // leaves the key out.
        if (balance > 0) {
            params.put("balance", String.valueOf(balance)); // 余额支付
        }

        String couponKey = view.getCouponKey();
        // A null key omits coupon_key; an empty string would still be sent.
        if (couponKey != null) {
            params.put("coupon_key", couponKey);
        }

        model.request(
                isH5Pay ? "api/pay/wechat/request" : "api/pay/nowpay_wechat/request",
                params);
    }

    public void alipay(boolean isH5Pay, boolean isQrcode, String orderSN) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_sn", orderSN);
        if (isH5Pay) {
            params.put("pay_type", 2);
            // 通知给应用的支付结果回调函数
            params.put("callback", "window.sdk.payResult");
        }

        if (isQrcode) {
            params.put("qrcode", 1);    // 扫码支付
        }

        int balance = view.getUseFMoney();
        if (balance > 0) {
            params.put("balance", String.valueOf(balance)); // 余额支付
        }

        String couponKey = view.getCouponKey();
        if (couponKey != null) {
            params.put("coupon_key", couponKey);
        }

        model.request("api/pay/alipay/request", params);
    }

    // 创建购卡订单
    public void buyFWCard(FengWanCard card) {
        HashMap<String, Object> params = new HashMap<>();
        // Type 4 asks the server to create a card-purchase order keyed by the card's key; the
        // reply arrives in apiRequestSucceed as a new order.
        params.put("type", 4);
        params.put("key", card.getKey());
        model.request("api/pay/order/create", params);
    }

    // 合并订单号
    public void combineOrderSN(String... orderSN) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", 3);
            // The varargs array becomes a JSON array, so several order numbers are sent under one
            // key with type 3.
            params.put("order_sn", new JSONArray(orderSN));
            model.request("api/pay/order/create", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
