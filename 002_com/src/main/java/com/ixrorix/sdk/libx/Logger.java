/*
 * Writes messages to the Android log under tags built from a fixed prefix, the caller's class and
 * method name, and an optional extra tag. One static flag, on by default, silences every level
 * method except track. Each call reads the flag again, so it can be changed at any time.
 */
package com.ixrorix.sdk.libx;

import android.util.Log;

public class Logger {

    private static final String PREFIX = "AF_SDK";
    /**
     * Defaults to true, so messages are written until setDebugMode(false) is called.
     */
    private static boolean sDebugMode = true;

    public static void setDebugMode(boolean enable) {
        sDebugMode = enable;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    public static void info(String msg) {
        if (!isDebugMode()) {
            return;
        }

        // The tag reads like AF_SDK:com.foo.Bar#run, with the class and method taken from
        // getClassAndMethod.
        Log.i(PREFIX + ":" + getClassAndMethod(), msg);
    }

    public static void info(String tag, String msg) {
        if (!isDebugMode()) {
            return;
        }

        // The extra tag follows one more colon, as in AF_SDK:com.foo.Bar#run:net.
        Log.i(PREFIX + ":" + getClassAndMethod() + ":" + tag, msg);
    }

    public static void error(String msg) {
        if (!isDebugMode()) {
            return;
        }

        Log.e(PREFIX + ":" + getClassAndMethod(), msg);
    }

    public static void error(String tag, String msg) {
        if (!isDebugMode()) {
            return;
        }

        Log.e(PREFIX + ":" + getClassAndMethod() + ":" + tag, msg);
    }

    public static void debug(String msg) {
        if (!isDebugMode()) {
            return;
        }

        Log.d(PREFIX + ":" + getClassAndMethod(), msg);
    }

    public static void debug(String tag, String msg) {
        if (!isDebugMode()) {
            return;
        }

        Log.d(PREFIX + ":" + getClassAndMethod() + ":" + tag, msg);
    }

    public static void warn(String msg) {
        if (!isDebugMode()) {
            return;
        }

        Log.w(PREFIX + ":" + getClassAndMethod(), msg);
    }

    public static void warn(String tag, String msg) {
        if (!isDebugMode()) {
            return;
        }

        Log.w(PREFIX + ":" + getClassAndMethod() + ":" + tag, msg);
    }

    /**
     * Logs a state change worth keeping in release builds (a channel became ready, was turned off,
     * or failed), so unlike the methods above it does not depend on the debug flag.
     */
    public static void track(String tag, String msg) {
        Log.i(PREFIX + ":track:" + tag, msg);
    }

    private static String getClassAndMethod() {
        String clsName = "";
        String method = "";
        // A new Throwable records the current thread's stack at this point.
        final StackTraceElement[] ste = (new Throwable()).fillInStackTrace().getStackTrace();

        // Frames 0 and 1 belong to this method and the logging call itself
        for(int i = 2; i < ste.length; i++) {
            // The first frame from index 2 that passes this check supplies both names, and the
            // loop stops there.
            if (!ste[i].getClass().equals(Logger.class)) {
                clsName = ste[i].getClassName();
                method = ste[i].getMethodName();
                break;
            }
        }
        // If the stack has fewer than three frames, both parts stay empty and the result is just
        // "#".
        return clsName + "#" + method;

    }

}
