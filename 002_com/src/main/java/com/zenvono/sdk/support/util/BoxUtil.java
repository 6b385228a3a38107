/*
 * Hands login, logout and payment to a separately installed app and turns its answers back into
 * SDK callbacks. init stores the partner package and registers a receiver for the action package +
 * ".call", and it must run before the other methods, which read that stored package. Requests go
 * out as explicit intents to package + ".BoxEntryActivity" with a "type" extra. Results come back
 * as broadcasts with the same "type" values and are routed to LoginManager, PayManager or the game
 * listener.
 */
package com.zenvono.sdk.support.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zenvono.lib.utils.ApkUtils;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.manager.LoginManager;
import com.zenvono.sdk.manager.PayManager;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.model.OrderInfo;

public class BoxUtil {
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_LOGOUT = "logout";
    public static final String TYPE_PAY = "pay";
    private static Application sApplication;
    private static BroadcastReceiver sBroadcastReceiver;
    private static String sOauthPkg;
    private static OrderInfo orderInfo;

    /**
     * For pkg "a.b" the receiver listens for "a.b.call", and requests target the activity
     * "a.b.BoxEntryActivity".
     */
    public static void init(Application application, String pkg) {
        sOauthPkg = pkg;
        sApplication = application;
        IntentFilter filter = new IntentFilter();
        filter.addAction(pkg + ".call");
        application.registerReceiver(sBroadcastReceiver = new BoxBroadcastReceiver(), filter);
    }

    public static void destroy() {
        // If init never ran, no receiver was registered, so nothing is unregistered.
        if (sApplication != null) {
            sApplication.unregisterReceiver(sBroadcastReceiver);
        }
    }

    public static boolean isSupported() {
        boolean supported = false;
        // The package must be non-empty and installed. It must also expose the entry activity,
        // which is checked next by resolving the explicit intent.
        if (!TextUtils.isEmpty(sOauthPkg) && ApkUtils.isAnZhuang(sApplication, sOauthPkg)) {
            supported = true;
        }
        if (supported) {
            Intent intent = new Intent();
            intent.setClassName(sOauthPkg, sOauthPkg + ".BoxEntryActivity");
            supported = sApplication.getPackageManager().resolveActivity(intent, 0) != null;
        }
        return supported;
    }

    /**
     * No result comes back from this call; the token arrives later in a "login" broadcast.
     */
    public static void login(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(sOauthPkg, sOauthPkg + ".BoxEntryActivity");
        intent.putExtra("type", TYPE_LOGIN);
        activity.startActivity(intent);
    }

    public static void logout(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(sOauthPkg, sOauthPkg + ".BoxEntryActivity");
        intent.putExtra("type", TYPE_LOGOUT);
        activity.startActivity(intent);
    }

    /**
     * Only one pending order is held: a second pay before the result replaces the order that the
     * receiver will report.
     */
    public static void pay(Activity activity, OrderInfo orderInfo, String order) {
        Intent intent = new Intent();
        intent.setClassName(sOauthPkg, sOauthPkg + ".BoxEntryActivity");
        intent.putExtra("type", TYPE_PAY);
        intent.putExtra("order", order);
        setOrderInfo(orderInfo);
        activity.startActivity(intent);
    }

    public static OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public static void setOrderInfo(OrderInfo orderInfo) {
        BoxUtil.orderInfo = orderInfo;
    }

    public static class BoxBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String type = intent.getStringExtra("type");
                if (TYPE_LOGIN.equals(type)) {
                    String token = intent.getStringExtra("token");
                    if (!TextUtils.isEmpty(token)) {
                        // A missing or empty token is ignored, so no login callback fires.
                        LoginManager.getInstance().tokenLogin(ZenvoNoGame.getInstance().getActivity(), token, 1);
                    }
                } else if (TYPE_PAY.equals(type)) {
                    // A broadcast without a "code" extra reads as 0 and takes the success branch.
                    int code = intent.getIntExtra("code", 0);
                    if (code == 0) {
                        PayManager.getInstance().getPayListener().onPaySuccess(getOrderInfo());
                    } else if (code == Integer.MIN_VALUE) {
                        ToastUtil.toastShort(context, "登录信息失效,需要重新登录！");
                        ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_CHANGE_USER, true, "");
                    } else {
                        PayManager.getInstance().getPayListener().onPayFailed(getOrderInfo());
                    }

                } else if (TYPE_LOGOUT.equals(type)) {
                    // Logout has no payload; it always reports a change-user result.
                    ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_CHANGE_USER, true, "");
                }
            }
        }
    }

}
