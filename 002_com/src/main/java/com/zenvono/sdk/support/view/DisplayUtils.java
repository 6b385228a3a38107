/*
 * Stores the display width and height in static fields on each call to isLandSpace and reports
 * landscape when width exceeds height.
 */
package com.zenvono.sdk.support.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 设置屏幕的宽高
 */
public class DisplayUtils {
    /**
     * Both fields stay zero until the first call and are overwritten on every call.
     */
    public static int widthPixels;
    public static int heightPixels;

    /**
     * 记录屏幕宽高，并返回是否横屏
     */
    public static boolean isLandSpace(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        widthPixels = displayMetrics.widthPixels;
        heightPixels = displayMetrics.heightPixels;
        // A square screen counts as not landscape.
        return widthPixels>heightPixels;
    }
}
