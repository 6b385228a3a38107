/*
 * Stand-in for the plugin host library (com.ixrorix.core): process checks, handed on to the
 * app's own AppX.
 */
package com.ixrorix.core.utils;

import android.content.Context;

import com.zenvono.libx.AppX;

public class RunUtil {

    public static boolean isMainProcess(Context context) {
        return AppX.isMainProcess(context);
    }
}
