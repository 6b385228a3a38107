package com.zenvono.lib.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 设备信息（init 请求的 device_info 参数）。只含机型、系统、屏幕、语言这类非唯一标识的信息，用户同意前也可发送。
 */
public class DeviceUtils {

    /**
     * @return 设备信息 JSON 字符串；出错时返回 "{}"
     */
    public static String getDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("device", Build.DEVICE);
            json.put("product", Build.PRODUCT);
            json.put("hardware", Build.HARDWARE);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("sdk_int", Build.VERSION.SDK_INT);
            json.put("abi", Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            json.put("screen_width", dm.widthPixels);
            json.put("screen_height", dm.heightPixels);
            json.put("density", dm.densityDpi);
            json.put("language", Locale.getDefault().toString());
            json.put("network", NetworkUtil.isWifi(context) ? "wifi"
                    : (NetworkUtil.isNetworkAvailable(context) ? "mobile" : "none"));
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
