package com.zenvono.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * 应用安装相关：安装 apk、判断应用是否已安装（支付宝、微信等）、取本应用名称。
 * Android 11 起查询其它应用需要在 manifest 中声明 &lt;queries&gt;。
 */
public class ApkUtils {

    private static final String PKG_ALIPAY = "com.eg.android.AlipayGphone";
    private static final String PKG_WECHAT = "com.tencent.mm";

    /**
     * 打开系统安装界面。Android 7.0 起通过 FileProvider（authority 为 "&lt;包名&gt;.fileProvider"）交出文件，
     * 该 provider 的路径配置须包含 apk 所在目录。
     */
    public static void install(Context context, File apkFile) {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            // No provider for the file's folder, or nothing handles the install intent.
            e.printStackTrace();
        }
    }

    /**
     * 是否安装了包名为 packageName 的应用
     */
    public static boolean isAnZhuang(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否安装了支付宝
     */
    public static boolean isAnZhuangAlipay(Context context) {
        return isAnZhuang(context, PKG_ALIPAY);
    }

    /**
     * 是否安装了微信
     */
    public static boolean isAnZhuangWX(Context context) {
        return isAnZhuang(context, PKG_WECHAT);
    }

    /**
     * 本应用在桌面上显示的名称；取不到时返回 ""
     */
    public static String getApplicationName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
