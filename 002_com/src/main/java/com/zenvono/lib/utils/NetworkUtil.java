/*
 * Answers connectivity questions from the system's active network record and, for mobile data,
 * from the telephony service or a global setting. getActiveNetworkInfo is the shared lookup: it
 * returns null when the service is absent or the permission is refused, and every caller treats
 * null as not connected. isMobileEnabled tries up to three sources in order, moving to the next
 * when one cannot answer.
 */
package com.zenvono.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 网络状态：是否联网、是否 Wi-Fi、移动数据是否打开、当前 Wi-Fi 信息。
 * 需要 ACCESS_NETWORK_STATE（Wi-Fi 信息还需 ACCESS_WIFI_STATE）；没有权限时按"不可用"处理。
 */
public class NetworkUtil {

    /**
     * A SecurityException from a missing ACCESS_NETWORK_STATE yields null, the same as a missing
     * service.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 检查网络是否可用，同 isNetworkAvailable
     */
    public static boolean checkNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 当前连接的网络是否为 Wi-Fi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A connected mobile network returns false here; only a connected network of type
        // TYPE_WIFI counts.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 移动数据开关是否打开（与当前是否连着 Wi-Fi 无关），本机号码一键登录需要它
     */
    @SuppressLint("MissingPermission")
    public static boolean isMobileEnabled(Context context) {
        // From Android 8.0 the telephony service reports the data switch directly; if the service
        // is null or refuses, control drops to the global setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    return tm.isDataEnabled();
                }
            } catch (SecurityException e) {
                // Fall through to the global setting below.
            }
        }
        try {
            // getInt without a default throws SettingNotFoundException when "mobile_data" is
            // absent, which sends control to the active-connection fallback.
            return Settings.Global.getInt(context.getContentResolver(), "mobile_data") == 1;
        } catch (Exception e) {
            // Setting absent: judge by the active connection instead.
            NetworkInfo info = getActiveNetworkInfo(context);
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        }
    }

    /**
     * 当前 Wi-Fi 连接信息；无权限或无 Wi-Fi 服务时返回 null
     */
    public static WifiInfo getWifiInfo(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
