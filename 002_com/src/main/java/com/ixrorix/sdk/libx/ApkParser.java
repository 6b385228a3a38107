/*
 * Wraps the package info that the platform reads from an apk file, together with the file's
 * absolute path. A null result from parsePackage stands for an unreadable file.
 */
package com.ixrorix.sdk.libx;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * Reads a plugin apk's package info.
 */
public class ApkParser {

    private final PackageInfo packageInfo;
    private final String archiveSourcePath;

    private ApkParser(PackageInfo packageInfo, String archiveSourcePath) {
        this.packageInfo = packageInfo;
        this.archiveSourcePath = archiveSourcePath;
    }

    /**
     * Returns null when the file is not a readable apk.
     */
    public static ApkParser parsePackage(Context context, File apk) {
        // Flags 0 request only the basic package fields, which is enough for the version code.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        return info == null ? null : new ApkParser(info, apk.getAbsolutePath());
    }

    public int getVersionCode() {
        return packageInfo.versionCode;
    }

    public String getArchiveSourcePath() {
        return archiveSourcePath;
    }
}
