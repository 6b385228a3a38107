/*
 * Starts crash reporting by loading the CrashHandler class through the class loader of the loaded
 * "com.zenvono.crash" plugin and reflectively calling its static handle method with the context,
 * project ID and the app's display label. init is the only entry point. It looks up the plugin,
 * then loads the class, then invokes handle, and any exception along the way is swallowed.
 */
package com.zenvono.sdk.proxy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixrorix.core.PluginManager;
import com.ixrorix.sdk.libx.Reflect;

/**
 * Reflective bridge to the "com.zenvono.crash" plugin. Any failure is swallowed, so init does
 * nothing when the crash module is not integrated.
 */
public class CrashProxy {

    /**
     * 初始化崩溃模块（未集成时忽略）
     *
     * @param context   上下文
     * @param projectID 上报项目唯一标识
     */
    public static void init(Context context, String projectID) {
        try {
            PluginManager pluginManager = PluginManager.getInstance(context);
            ClassLoader classLoader = pluginManager.getLoadedPlugin("com.zenvono.crash").getClassLoader();
            Class clazz = classLoader.loadClass("com.zenvono.crash.CrashHandler");
            // getApplicationName runs inside this try, so an exception it throws is caught as well
            // and silently ends init.
            Reflect.invokeStaticMethod(clazz, "handle", new Class[]{Context.class, String.class, String.class}, new Object[]{context, projectID, getApplicationName(context)});
        } catch (Exception e) {

        }
    }

    private static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName =
                (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }


}
