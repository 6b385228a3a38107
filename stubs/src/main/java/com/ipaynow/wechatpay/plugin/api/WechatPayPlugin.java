/*
 * Stand-in for the ipaynow WeChat-pay plugin (com.ipaynow.wechatpay.plugin.api.WechatPayPlugin), a
 * payment service that is not rebuilt here. As the plugin does, pay() hands its result back to the
 * result Activity through onActivityResult(requestCode 0, ..., data) with the extra "respCode"
 * (00 paid, 01 failed, 02 cancelled, 03 unknown) and "respMsg". No WeChat app or payment channel
 * exists on this host, so it answers unpaid: "02" (user cancelled). Only tests may change the
 * answer, through the static respCode field; app code never sets it.
 */
package com.ipaynow.wechatpay.plugin.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class WechatPayPlugin {

    private static final String TAG = "WechatPayPlugin";

    /** Request code of the result the plugin delivers to the result Activity. */
    public static final int REQUEST_CODE = 0;

    public static final String RESP_SUCCESS = "00";
    public static final String RESP_FAILED = "01";
    public static final String RESP_CANCELLED = "02";
    public static final String RESP_UNKNOWN = "03";

    /**
     * The code pay() answers for a well-formed request. Unpaid (cancelled) unless a test sets it.
     */
    public static volatile String respCode = RESP_CANCELLED;

    private static final WechatPayPlugin INSTANCE = new WechatPayPlugin();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity hostActivity;
    private Activity resultActivity;
    private boolean showConfirmDialog = true;

    private WechatPayPlugin() {
    }

    public static WechatPayPlugin getInstance() {
        return INSTANCE;
    }

    public WechatPayPlugin init(Activity activity) {
        hostActivity = activity;
        return this;
    }

    /**
     * The Activity whose onActivityResult receives the pay result.
     */
    public WechatPayPlugin setCallResultActivity(Activity activity) {
        resultActivity = activity;
        return this;
    }

    /**
     * Whether a dialog shows the pay result before it is delivered.
     */
    public WechatPayPlugin setShowConfirmDialog(boolean show) {
        showConfirmDialog = show;
        return this;
    }

    public void pay(String payParams) {
        final Activity target = resultActivity != null ? resultActivity : hostActivity;
        if (target == null) {
            Log.e(TAG, "pay before init/setCallResultActivity");
            return;
        }
        final String code;
        final String msg;
        if (TextUtils.isEmpty(payParams)) {
            code = RESP_FAILED;
            msg = "支付参数为空";
        } else {
            code = respCode;
            msg = messageOf(code);
        }
        final boolean confirm = showConfirmDialog;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target.isFinishing()) {
                    return;
                }
                if (confirm) {
                    new AlertDialog.Builder(target)
                            .setMessage(msg)
                            .setPositiveButton(android.R.string.ok, null)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    deliver(target, code, msg);
                                }
                            })
                            .show();
                } else {
                    deliver(target, code, msg);
                }
            }
        });
    }

    /**
     * Drops the Activities held for a pay and any result not yet delivered.
     */
    public void onActivityDestroy() {
        handler.removeCallbacksAndMessages(null);
        hostActivity = null;
        resultActivity = null;
    }

    private static String messageOf(String code) {
        if (RESP_SUCCESS.equals(code)) {
            return "支付成功";
        } else if (RESP_CANCELLED.equals(code)) {
            return "用户取消支付";
        } else if (RESP_FAILED.equals(code)) {
            return "支付失败";
        }
        return "支付结果未知";
    }

    /**
     * Calls the Activity's onActivityResult, as the plugin's own pay page does when it finishes.
     */
    private static void deliver(Activity target, String code, String msg) {
        Intent data = new Intent();
        data.putExtra("respCode", code);
        data.putExtra("respMsg", msg);
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(target, REQUEST_CODE, Activity.RESULT_OK, data);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                Log.e(TAG, "deliver pay result failed", e);
                return;
            }
        }
    }
}
