/*
 * Thin wrapper over android.util.Log whose output depends on a static debug flag. Each call builds
 * its tag from AF_SDK, then the calling class and method taken from the current stack trace, then
 * the optional tag. The stack walk creates a Throwable for every message, and it runs only while
 * debug mode is on.
 */
package com.zenvono.libx;

import android.util.Log;

public class Logger {
    private final static String PREFIX = "AF_SDK";

    /**
     * Defaults to true, so messages are logged until setDebugMode(false) is called.
     */
    private static boolean sDebugMode = true;
    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }
    public static void info(String message) {
        if (isDebugMode()) {
            Log.i(PREFIX + ":" + getClassAndMethod(), message);
        }
    }

    public static void info(String tag, String message) {
        if (isDebugMode()) {
            Log.i(PREFIX + ":" + getClassAndMethod() + ":" + tag, message);
        }
    }

    public static void error(String message) {
        if (isDebugMode()) {
            Log.e(PREFIX + ":" + getClassAndMethod(), message);
        }
    }

    public static void error(String tag, String message) {
        if (isDebugMode()) {
            Log.e(PREFIX + ":" + getClassAndMethod() + ":" + tag, message);
        }
    }

    public static void debug(String message) {
        if (isDebugMode()) {
            Log.d(PREFIX + ":" + getClassAndMethod(), message);
        }
    }

    public static void debug(String tag, String message) {
        if (isDebugMode()) {
            Log.d(PREFIX + ":" + getClassAndMethod() + ":" + tag, message);
        }
    }

    public static void warn(String message) {
        if(isDebugMode()){
            Log.w(PREFIX + ":" + getClassAndMethod(), message);
        }
    }

    public static void warn(String tag,String message) {
        if (isDebugMode()) {
            Log.w(PREFIX + ":" + getClassAndMethod() + ":"+tag, message);
        }
    }
    private static String getClassAndMethod() {
        Throwable t = new Throwable();
        StackTraceElement[] trace = t.fillInStackTrace().getStackTrace();

        String className="";
        String methodName="";
        // Index 0 is this method and index 1 is the public Logger method, so starting at 2 reaches
        // the code that called Logger. The first element examined is the one used. With fewer than
        // three frames the result is just "#".
        for (int i = 2; i < trace.length; i++) {
            Class<?extends StackTraceElement> clz = trace[i].getClass();
            if(!clz.equals(Logger.class)){
                className = trace[i].getClassName();
                methodName = trace[i].getMethodName();
                break;
            }
        }
        return className + "#" + methodName;
    }
}
