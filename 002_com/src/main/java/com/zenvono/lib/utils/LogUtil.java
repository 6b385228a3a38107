/*
 * Writes to android.util.Log only after setLogEnabled(true), since logging is off by default.
 * Every tag gets the prefix in front of it. Each message is prefixed with the thread id and a
 * class#method label for the caller. It is then split into 3072-character pieces, each logged as
 * its own entry.
 */
package com.zenvono.lib.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LogUtil {

    private static boolean logEnabled = false;

    private static String prefix = "Log** ";

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setPrefix(String _prefix) {
        prefix = _prefix;
    }


    public static String getPrefix() {
        return prefix;
    }


    /**
     * Index 0 is buildMessage and 1 is the public log method, so scanning starts at 2, the caller.
     * getClass() on a StackTraceElement never equals LogUtil, so the first element scanned is
     * taken. Output looks like "call thread id:[1] ,call method:com.x.Foo#onCreate: hi".
     */
    private static String buildMessage(String msg) {
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "";
        String className = "";
        for (int i = 2; i < trace.length; i++) {
            Class<?> clazz = trace[i].getClass();
            if (!clazz.equals(LogUtil.class)) {
                className = trace[i].getClassName();
                caller = trace[i].getMethodName();
                break;
            }
        }

        return String.format(Locale.US, "call thread id:[%d] ,call method:%s: %s", Thread.currentThread().getId(),className+"#"+caller, msg);
    }
    
    /**
     * Messages longer than this are cut into pieces, keeping each Log call below the platform's
     * per-entry size limit.
     */
    private static int SEGMENT_SIZE = 3 * 1024;
    
    /**
     * Example: 7000 characters give pieces of 3072, 3072 and 856; an empty string gives one empty
     * piece.
     */
    private static String[] getSegments(String src) {
        List<String> list = new ArrayList<String>();
        while (src.length()>SEGMENT_SIZE) {
            list.add(src.substring(0, SEGMENT_SIZE));
            src = src.substring(SEGMENT_SIZE);
            
        }
        list.add(src);
        return list.toArray(new String[0]);
    }
    

    public static void v(String tag, String mess) {
        if (logEnabled) {
        	for (String m: getSegments(buildMessage(mess))) {
        		Log.v(prefix + tag, m);
        	}
        }
    }

    public static void d(String tag, String mess) {
        if (logEnabled) {
        	for (String m: getSegments(buildMessage(mess))) {
        		Log.d(prefix + tag, m);
        	}
        }
    }

    public static void i(String tag, String mess) {
        if (logEnabled) {
        	for (String m: getSegments(buildMessage(mess))) {
        		Log.i(prefix + tag, m);
        	}
        }
    }

    public static void w(String tag, String mess) {
        if (logEnabled) {
        	for (String m: getSegments(buildMessage(mess))) {
        		 Log.w(prefix + tag, m);
        	}
        }
    }

    public static void e(String tag, String mess) {
        if (logEnabled) {
        	for (String m: getSegments(buildMessage(mess))) {
        		 Log.e(prefix + tag, m);
        	}
        }
    }

    /**
     * Not split into pieces; Log.e appends the throwable's stack trace to the caller label.
     */
    public static void e(String tag, Throwable e) {
        if (logEnabled) {
           Log.e(prefix + tag, buildMessage(""), e);
        }
    }
}
