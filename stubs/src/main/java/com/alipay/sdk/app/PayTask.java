/*
 * Stand-in for the Alipay app-payment SDK (com.alipay.sdk.app.PayTask), a payment service that is
 * not rebuilt here. No Alipay app or payment channel exists on this host, so payV2 answers that the
 * order was not paid: resultStatus "6001" (user cancelled). Only tests may change the answer,
 * through the static resultStatus field; app code never sets it.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** 订单支付成功 */
    public static final String STATUS_SUCCESS = "9000";
    /** 正在处理中，支付结果未知 */
    public static final String STATUS_PROCESSING = "8000";
    /** 订单支付失败 */
    public static final String STATUS_FAILED = "4000";
    /** 订单参数错误 */
    public static final String STATUS_BAD_ORDER = "4001";
    /** 用户中途取消 */
    public static final String STATUS_CANCELLED = "6001";
    /** 网络连接出错 */
    public static final String STATUS_NETWORK_ERROR = "6002";

    /**
     * The status payV2 answers for a well-formed order. Unpaid (cancelled) unless a test sets it.
     */
    public static volatile String resultStatus = STATUS_CANCELLED;

    /**
     * The SDK takes the paying Activity to show its own pages over; this stand-in shows none.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Blocking call (callers run it off the main thread). showLoading asks for the SDK's own
     * loading indicator, which this stand-in has none of. The map holds resultStatus, result and
     * memo, as the SDK's does.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = TextUtils.isEmpty(orderInfo) ? STATUS_BAD_ORDER : resultStatus;
        HashMap<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", STATUS_SUCCESS.equals(status) ? orderInfo : "");
        result.put("memo", memoOf(status));
        return result;
    }

    private static String memoOf(String status) {
        if (STATUS_SUCCESS.equals(status)) {
            return "支付成功";
        } else if (STATUS_PROCESSING.equals(status)) {
            return "正在处理中";
        } else if (STATUS_BAD_ORDER.equals(status)) {
            return "订单参数错误";
        } else if (STATUS_CANCELLED.equals(status)) {
            return "用户中途取消";
        } else if (STATUS_NETWORK_ERROR.equals(status)) {
            return "网络连接出错";
        }
        return "订单支付失败";
    }
}
