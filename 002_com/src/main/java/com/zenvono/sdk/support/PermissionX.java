/*
 * Checks whether the app holds a permission and, for writing to external storage, runs the ok
 * callback at once or asks CheckPermissionActivity to request it, then runs ok or fail depending
 * on the result.
 */
package com.zenvono.sdk.support;

import android.support.v4.content.PermissionChecker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.zenvono.libx.CheckPermissionActivity;

public class PermissionX {
    /**真正的权限校验*/
    public static boolean check(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Apps targeting below API 23 are checked through PermissionChecker, which also takes
            // app-op state into account.
            if (info.applicationInfo.targetSdkVersion < 23) {
                return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the method falls through to the plain ContextCompat
            // check.
            e.printStackTrace();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void checkStorage(final Context context, final Runnable fail, final Runnable ok) {
        boolean hasPermission = check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission) {
            ok.run();
        } else {
            CheckPermissionActivity.request(context, new CheckPermissionActivity.RequestResult(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                @Override
                protected void onResult(boolean success, String[] failedPermissions) {
                    if (!success) {
                        // Exactly one of the two callbacks runs for each request, so both must be
                        // non-null.
                        fail.run();
                    } else {
                        ok.run();
                    }
                }
            });
        }
    }
}
