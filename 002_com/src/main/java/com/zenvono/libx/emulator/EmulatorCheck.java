/*
 * Decides once, at init, whether the device looks like an emulator by matching lowercased Build
 * fields against known markers, and caches the answer in two volatile flags. The result is written
 * before the success flag, so a thread that sees isInitSuccessful true also sees the matching
 * isEmulator value. Calling init again recomputes the same answer.
 */
package com.zenvono.libx.emulator;

import android.app.Application;
import android.os.Build;

/**
 * 模拟器检测：init 时按 Build 字段判断一次，之后 isEmulator 返回该结果。
 * 在 init 之前 isInitSuccessful 为 false，调用方据此忽略检测结果。
 */
public final class EmulatorCheck {

    private static volatile boolean sInitSuccessful;
    private static volatile boolean sEmulator;

    private EmulatorCheck() {
    }

    public static void init(Application application) {
        sEmulator = checkBuild();
        sInitSuccessful = true;
    }

    public static boolean isInitSuccessful() {
        return sInitSuccessful;
    }

    public static boolean isEmulator() {
        return sEmulator;
    }

    private static boolean checkBuild() {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String manufacturer = lower(Build.MANUFACTURER);
        String brand = lower(Build.BRAND);
        String device = lower(Build.DEVICE);
        String product = lower(Build.PRODUCT);
        String hardware = lower(Build.HARDWARE);
        // One marker is enough, since any matching clause returns true; only brand and device must
        // both start with "generic" together.
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || manufacturer.contains("genymotion")
                || (brand.startsWith("generic") && device.startsWith("generic"))
                || product.equals("google_sdk")
                || product.startsWith("sdk_")
                || product.contains("vbox86")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox86");
    }

    private static String lower(String s) {
        // Null Build fields become "", so the string tests simply fail instead of throwing.
        return s == null ? "" : s.toLowerCase();
    }
}
