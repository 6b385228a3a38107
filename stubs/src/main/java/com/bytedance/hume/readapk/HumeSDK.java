/*
 * Stand-in for ByteDance's Hume channel reader (com.bytedance.hume.readapk.HumeSDK), which reads a
 * channel id that the ad platform writes into a downloaded apk. The apks built here carry no such
 * channel, so it reads none (null) and the app keeps its own retailer.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }
}
