/*
 * Checks runtime permissions and requests them when needed. check picks the checking API by the
 * app's target SDK. checkStorage runs one of two callbacks: ok when write access to external
 * storage is already held or is granted through CheckPermissionActivity, and fail otherwise.
 */
package com.zenvono.libx;

import android.support.v4.content.PermissionChecker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * 权限相关工具类
 */
public class PermissionX {

    public static boolean check(Context context, String permission) {

        {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Apps targeting below API 23 go through PermissionChecker, which can also report
                // a denied app op; that result counts as not granted here.
                if (info.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
                    return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Reached for apps targeting API 23 or higher, and also when the package lookup fails.
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 检查是否有存储卡权限
     *
     * @param context
     * @param fail
     * @param ok
     */
    public static void checkStorage(final Context context, final Runnable fail, final Runnable ok) {

        boolean hasPermission = check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission) {
            // Already granted, so ok runs synchronously on the caller's thread.
            ok.run();
        } else {
            CheckPermissionActivity.RequestResult result = new CheckPermissionActivity.RequestResult(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                @Override
                protected void onResult(boolean result, String[] failPermission) {
                    if (!result) {
                        fail.run();
                    } else {
                        ok.run();
                    }
                }
            };
            // fail or ok runs later, from the activity's result, once every requested permission
            // has been answered.
            CheckPermissionActivity.request(context, result);
        }

    }
}
