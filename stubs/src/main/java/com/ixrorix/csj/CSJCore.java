/*
 * Stand-in for the CSJ (Pangle) reward-video ad plugin (com.ixrorix.csj), an ad service that is
 * not rebuilt here. The host reaches it by reflection: the static field instance, the field bridge
 * (which the host replaces) and the methods initSDK, loadRewardVideoAd and showRewardVideoAd.
 * No ad network answers on this host, so every load reports through the bridge that no ad is
 * loaded (setRewardVideoAdLoaded(false, msg)), and a show finds no loaded ad and reports the same.
 * Reports are posted to the main thread.
 */
package com.ixrorix.csj;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class CSJCore {

    private static final String TAG = "CSJCore";

    private static final CSJCore instance = new CSJCore();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IBridge bridge;
    private String appId;

    private CSJCore() {
    }

    public void initSDK(Context context, String appId, String appName) {
        this.appId = appId;
        Log.i(TAG, "initSDK appId=" + appId + " appName=" + appName);
    }

    public void loadRewardVideoAd(Activity activity, String adCode, String ext1, String ext2, String ext3, String ext4) {
        Log.i(TAG, "loadRewardVideoAd adCode=" + adCode);
        if (appId == null) {
            reportLoaded(false, "SDK未初始化");
        } else {
            reportLoaded(false, "没有广告填充: " + adCode);
        }
    }

    public void showRewardVideoAd(Activity activity) {
        Log.i(TAG, "showRewardVideoAd");
        reportLoaded(false, "没有已加载的广告");
    }

    private void reportLoaded(final boolean loaded, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                IBridge b = bridge;
                if (b != null) {
                    b.setRewardVideoAdLoaded(loaded, msg);
                }
            }
        });
    }
}
