/*
 * Static facade that gathers device, network and app details and crypto helpers for other SDK
 * code. Each method forwards to one helper class, and some add a fallback value, trimming or URL
 * encoding. The shared client is built once, when the class first loads, from StorageDir's stored
 * context.
 */
package com.geetest.onelogin.jiyan.vm;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public final class DeviceInfo2 {
    /**
     * getSessionId, getPlatformCode, getDeviceModel and getOsVersion all read from this one
     * client.
     */
    private static DeviceInfo client = DeviceInfo.getEnclaveClient(StorageDir.getContext());

    public static String getLocalIp() {
        return NetUtils.getIp();
    }

    public static String encode(String value) {
        return NetUtils.encode(value);
    }

    public static String hash(String value, String salt) {
        return HashUtils.hash(value, salt);
    }

    public static String signRequest(String data, String appId, String hashKey) {
        // appId and hashKey are trimmed before signing, so a null for either throws
        // NullPointerException.
        return RequestSigner.sign(data, appId.trim(), hashKey.trim());
    }

    public static String getNetworkInfo() {
        return NetUtils.getNetworkInfo(StorageDir.getContext());
    }

    public static String decrypt(String data) {
        try {
            return XCellUtils.decrypt(KeyProvider.getKey(), data);
        } catch (Throwable e) {
            DebugLog.log();
            return null;
        }
    }

    public static String getSessionId() {
        return client.getVersionName();
    }

    public static String md5(String raw) {
        return Md5Utils.md5(raw);
    }

    public static int getPlatformCode() {
        return client.getVersionCode();
    }

    public static String base64Encode(String data) {
        return Base64Utils.encode(data);
    }

    public static String getDeviceModel() {
        return client.getPackageName();
    }

    public static String getOsVersion() {
        return client.getAppName();
    }

    public static String generateUuid() {
        // Keeps the first 16 of the 36 UUID characters, which are in the 8-4-4-4-12 hyphenated
        // form, so the result holds two hyphens.
        return UUID.randomUUID().toString().substring(0, 16);
    }

    public static String getImei() {
        PhoneInfo.getImei();
        // A missing IMEI gives an empty string rather than null.
        return TextUtils.isEmpty(PhoneInfo.getImei()) ? "" : PhoneInfo.getImei();
    }

    public static String getMacAddress() {
        String mac = PhoneInfo.getMacAddress();
        // A missing MAC address becomes "none".
        return TextUtils.isEmpty(mac) ? "none" : mac;
    }

    public static String getDeviceState() {
        return String.valueOf(PhoneInfo.getDeviceState());
    }

    public static String getEncodedUserAgent() {
        try {
            // Java always supports UTF-8, so this catch exists only to satisfy the checked
            // exception.
            return URLEncoder.encode(PhoneInfo.getUserAgent(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String getEncodedAppName() {
        try {
            return URLEncoder.encode(PhoneInfo.getAppName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String getBrand() {
        return PhoneInfo.getBrand();
    }

    public static String getOperator() {
        return CarrierInfo.getOperator();
    }

    public static String getNetworkName() {
        return CarrierInfo.getNetworkName();
    }

    public static String getCpuInfo() {
        return CpuUtils.getCpuInfo();
    }

    public static String getLanguage() {
        return PhoneInfo.getLanguage();
    }

    public static String getCountryCode() {
        return PhoneInfo.getCountryCode().toLowerCase();
    }

    public static String getPreferredIp() {
        String ip = NetUtils.getIp();
        String ipList = IpUtils.getIpList();
        if (!ip.startsWith("10.") && !TextUtils.isEmpty(ipList) && ipList.contains(",")) {
            String[] parts = ipList.split(",");
            if (parts != null && parts.length > 0) {
                ip = parts[0];
            }
        }
        return ip;
    }

    public static String getIpAddresses() {
        return IpUtils.getIpAddresses(true, true);
    }

    public static String getCarrier() {
        String supplier = SimSupplier.getSupplier();
        // The SIM supplier wins when present; otherwise the carrier name is used.
        return TextUtils.isEmpty(supplier) ? CarrierInfo.getCarrierName() : supplier;
    }
}
