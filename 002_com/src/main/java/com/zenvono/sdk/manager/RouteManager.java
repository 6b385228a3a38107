/*
 * Static launch helpers that build an explicit Intent for each SDK screen and start it from the
 * caller. Web screens get their title, URL and options as string-keyed extras, the pay screen gets
 * its order as JSON, and the user-center screen can start from any Context. Methods ending in
 * ForResult deliver the screen's result to the calling activity's onActivityResult under the given
 * requestCode.
 */
package com.zenvono.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvono.sdk.entity.BusBeans;
import com.zenvono.sdk.function.login.ActivityLogin;
import com.zenvono.sdk.function.pay.ActivityPay;
import com.zenvono.sdk.function.register.ActivityRegister;
import com.zenvono.sdk.function.secure.ActivityAccountClaim;
import com.zenvono.sdk.function.secure.ActivitySecure;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.function.web.ActivityWeb;

public class RouteManager {

    public static void startActivityLogin(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityLogin.class));
    }

    public static void startActivityRegister(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityRegister.class));
    }

    /**
     * The order travels as a JSON string, not a parcelable, under "ZenvonoOrderJSON".
     */
    public static void startActivityPay(Activity activity, String zenvonoOrderJSON) {
        activity.startActivity(new Intent(activity, ActivityPay.class)
                .putExtra("ZenvonoOrderJSON", zenvonoOrderJSON));
    }

    /**
     * Opens the web screen as a payment page. The title is fixed to "支付", SINGLE_H5_PAGE is forced
     * true, and the recharge bean rides along as an extra, so its type must be Serializable or
     * Parcelable for putExtra to accept it.
     */
    public static void startActivityWebRecharge(Activity activity, String url, BusBeans.RechargeBean rechargeBean) {
        activity.startActivity(new Intent(activity, ActivityWeb.class)
                .putExtra("TITLE", "支付")
                .putExtra("URL", url)
                .putExtra("RECHARGE_BEAN", rechargeBean)
                .putExtra("SINGLE_H5_PAGE", true)
        );
    }

    /**
     * Same as the overload above plus a REFERER extra; a null referer is still put as a key with a
     * null value.
     */
    public static void startActivityWebRecharge(Activity activity, String url, String referer, BusBeans.RechargeBean rechargeBean) {
        activity.startActivity(new Intent(activity, ActivityWeb.class)
                .putExtra("TITLE", "支付")
                .putExtra("URL", url)
                .putExtra("REFERER", referer)
                .putExtra("RECHARGE_BEAN", rechargeBean)
                .putExtra("SINGLE_H5_PAGE", true)
        );
    }

    /**
     * Leaves SINGLE_H5_PAGE unset, so the web screen falls back to whatever default it reads when
     * the extra is absent.
     */
    public static void startActivityWeb(Activity activity, String title, String url) {
        activity.startActivity(new Intent(activity, ActivityWeb.class)
                .putExtra("TITLE", title)
                .putExtra("URL", url)
        );
    }

    public static void startActivityWeb(Activity activity, String title, String url, boolean isSingle) {
        activity.startActivity(new Intent(activity, ActivityWeb.class)
                .putExtra("TITLE", title)
                .putExtra("URL", url)
                .putExtra("SINGLE_H5_PAGE", isSingle));
    }

    /**
     * Like the non-result variant, but the result returns to this activity with requestCode;
     * neither SINGLE_H5_PAGE nor REFERER is set.
     */
    public static void startActivityWebForResult(Activity activity, String title, String url, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ActivityWeb.class)
                .putExtra("TITLE", title)
                .putExtra("URL", url), requestCode);
    }

    public static void startActivityWebForResult(Activity activity, String title, String url, int requestCode, boolean isSingleH5Page) {
        activity.startActivityForResult(new Intent(activity, ActivityWeb.class)
                .putExtra("TITLE", title)
                .putExtra("URL", url)
                .putExtra("SINGLE_H5_PAGE", isSingleH5Page), requestCode);
    }

    public static void startActivityWebForResult(Activity activity, String title, String url, String referer, int requestCode, boolean isSingleH5Page) {
        activity.startActivityForResult(new Intent(activity, ActivityWeb.class)
                .putExtra("TITLE", title)
                .putExtra("URL", url)
                .putExtra("REFERER", referer)
                .putExtra("SINGLE_H5_PAGE", isSingleH5Page), requestCode);
    }

    /**
     * Opens the secure screen, and its result comes back to the caller under requestCode.
     */
    public static void startActivitySecureForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ActivitySecure.class), requestCode);
    }

    public static void startActivityAccountClaim(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityAccountClaim.class));
    }

    /**
     * A Context that is not an Activity has no task to join, so Android requires
     * FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
     */
    public static void startUserCenter(Context context) {
        Intent intent = new Intent(context, ActivityUserCenter.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startUserCenter(Context context, String tag, Bundle bundle) {
        Intent intent = new Intent(context, ActivityUserCenter.class);
        // The tag and bundle travel as key_event_name and key_data, and null values still create
        // the keys.
        intent.putExtra("key_event_name", tag);
        intent.putExtra("key_data", bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
