/*
 * Holds process-wide identifiers as public static strings that request code reads directly, filled
 * in two stages. init keeps the application context and sets the version name, a random session
 * UUID per process and an app UUID that is saved on first run and reused afterwards. initAfter
 * reads ANDROID_ID and both IMEI slots, then sets device_id to the first non-empty of IMEI,
 * ANDROID_ID and app_uuid. The Wi-Fi MAC lookup prefers the wlan0 interface over WifiInfo.
 */
package com.zenvono.lib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 设备与应用标识（请求公共参数 _device_id、_android_id、_imei、_imei2、_app_version、_session_uuid、_app_uuid）
 * 以及屏幕尺寸。
 * <p>
 * init 只设置无需用户同意的值（版本号、本次启动的 session_uuid、本应用生成并保存的 app_uuid）；
 * 设备标识（ANDROID_ID、IMEI、device_id）要等用户同意隐私协议后由 initAfter 读取。未读取前均为 ""。
 */
public class PhoneUtil {

    /**
     * Preferences key under which PreferencesUtil keeps the generated app_uuid across launches.
     */
    private static final String KEY_APP_UUID = "app_uuid";
    /**
     * Android 6+ hands this constant out instead of the real Wi-Fi MAC.
     */
    private static final String FAKE_MAC = "02:00:00:00:00:00";

    /** 设备号：IMEI，没有时 ANDROID_ID，再没有时 app_uuid；initAfter 之后才有值 */
    public static String device_id = "";
    public static String android_id = "";
    public static String imei = "";
    public static String imei2 = "";
    public static String app_version = "";
    /** 每次进程启动生成一次 */
    public static String session_uuid = "";
    /** 首次运行生成，保存在 PreferencesUtil 中，卸载前不变 */
    public static String app_uuid = "";

    /**
     * Application context kept by init, for helpers in this package that are called without one
     * (HttpUtil.downloadApk).
     */
    static Context sAppContext;

    /**
     * 设置无需用户同意的标识
     */
    public static void init(Context context) {
        // Storing the application context rather than the caller's keeps an Activity out of the
        // static sAppContext.
        Context appContext = context.getApplicationContext();
        sAppContext = appContext;
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            // A null or empty versionName gives ""; on NameNotFoundException app_version keeps its
            // previous value.
            app_version = TextUtils.isEmpty(info.versionName) ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Guarded by emptiness, so repeated init calls in one process keep the same session_uuid.
        if (TextUtils.isEmpty(session_uuid)) {
            session_uuid = UUID.randomUUID().toString();
        }
        if (TextUtils.isEmpty(app_uuid)) {
            // The saved value wins; a new UUID is generated and stored only when none is saved, so
            // app_uuid stays the same across launches.
            String saved = PreferencesUtil.getString(appContext, KEY_APP_UUID, "");
            if (TextUtils.isEmpty(saved)) {
                saved = UUID.randomUUID().toString();
                PreferencesUtil.put(appContext, KEY_APP_UUID, saved);
            }
            app_uuid = saved;
        }
    }

    /**
     * 用户同意后读取设备标识。IMEI 需要 READ_PHONE_STATE，Android 10 起普通应用读不到，此时为 ""。
     */
    public static void initAfter(Context context) {
        Context appContext = context.getApplicationContext();
        // Running init first makes app_uuid non-empty, so the last fallback for device_id always
        // has a value.
        if (TextUtils.isEmpty(app_uuid)) {
            init(appContext);
        }
        android_id = readAndroidId(appContext);
        imei = readImei(appContext, 0);
        imei2 = readImei(appContext, 1);
        // Example: without READ_PHONE_STATE imei is "", so a readable ANDROID_ID becomes
        // device_id; if that read also gives "", device_id equals app_uuid.
        if (!TextUtils.isEmpty(imei)) {
            device_id = imei;
        } else if (!TextUtils.isEmpty(android_id)) {
            device_id = android_id;
        } else {
            device_id = app_uuid;
        }
    }

    /**
     * A null ANDROID_ID or any exception maps to "", which initAfter treats as absent.
     */
    private static String readAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readImei(Context context, int slot) {
        // Without READ_PHONE_STATE both slots return "" before the telephony service is touched.
        if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String id;
            // The call depends on the SDK level: getImei(slot) from Android 8.0, getDeviceId(slot)
            // on 6.0 to 7.x, and before 6.0 only the single-slot getDeviceId, so slot 1 gives ""
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                id = tm.getImei(slot);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                id = tm.getDeviceId(slot);
            } else {
                id = slot == 0 ? tm.getDeviceId() : null;
            }
            return id == null ? "" : id;
        } catch (SecurityException e) {
            // Android 10+ refuses device ids to apps without READ_PRIVILEGED_PHONE_STATE.
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Wi-Fi 网卡 MAC 地址，读不到时返回 ""
     */
    @SuppressLint("HardwareIds")
    public static String getAdresseMAC(Context context) {
        // WifiInfo is consulted only when wlan0 gives nothing, and a result equal to FAKE_MAC is
        // dropped just like an empty one.
        String mac = readInterfaceMac("wlan0");
        if (TextUtils.isEmpty(mac)) {
            WifiInfo wifiInfo = NetworkUtil.getWifiInfo(context);
            if (wifiInfo != null) {
                mac = wifiInfo.getMacAddress();
            }
        }
        if (TextUtils.isEmpty(mac) || FAKE_MAC.equals(mac)) {
            return "";
        }
        return mac;
    }

    private static String readInterfaceMac(String name) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // The first interface whose name matches, ignoring case, decides the result even
                // when it has no hardware address.
                if (!name.equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null || bytes.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two lowercase hex digits joined by colons, so six bytes
                    // give 17 characters, such as "0a:1b:2c:3d:4e:5f".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // No interface list, or access refused (Android 11+).
        }
        return "";
    }

    /**
     * Delegates to SizeUtil.dip2px, which rounds to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        return SizeUtil.dip2px(context, dpValue);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
