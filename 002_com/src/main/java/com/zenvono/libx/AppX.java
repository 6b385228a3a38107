/*
 * Reads the app's own version name and version code from PackageManager, and keeps each on the
 * instance after the first successful lookup. on() returns a new instance on every call, so the
 * cached values last only as long as the caller keeps that instance. isMainProcess checks whether
 * the calling process is the one named after the package.
 */
package com.zenvono.libx;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppX {
    private String versionName;
    private int versionCode = -1;
    private final Context context;

    private AppX(Context context) {
        this.context = context;
    }

    public static AppX on(Context context) {
        return new AppX(context);
    }


    /**
     * null marks "not yet loaded". A failed lookup leaves it null, so the next call tries again.
     */
    public String versionName() {
        if (versionName != null) {
            return versionName;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public int versionCode() {
        // -1 is the not-loaded marker, so a failed lookup returns -1 and is retried on the next
        // call.
        if (versionCode != -1) {
            return versionCode;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        // Returns true only for the entry with this process's pid whose name equals the package
        // name. A secondary process, which has a different name, gives false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
