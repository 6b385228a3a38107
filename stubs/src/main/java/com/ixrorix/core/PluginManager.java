/*
 * Stand-in for the plugin host library of the fusion core (com.ixrorix.core), which is not served
 * by any registry. It registers plugin apks by package name; no plugin apk ships with the app and
 * dex code cannot be loaded on this host, so a plugin's classes are looked up through the app's
 * own class loader. The reward-video ad plugin (com.ixrorix.csj) is built into this host, so it
 * counts as loaded from the start.
 */
package com.ixrorix.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ixrorix.core.internal.LoadedPlugin;

import java.io.File;
import java.util.HashMap;

public class PluginManager {

    private static final String CSJ_PLUGIN = "com.ixrorix.csj";

    private static PluginManager instance;

    private final Context context;
    private final HashMap<String, LoadedPlugin> plugins = new HashMap<>();

    private PluginManager(Context context) {
        this.context = context;
        plugins.put(CSJ_PLUGIN, new LoadedPlugin(getClass().getClassLoader()));
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void loadPlugin(File apk) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        if (info == null) {
            throw new Exception("not a plugin apk: " + apk);
        }
        plugins.put(info.packageName, new LoadedPlugin(getClass().getClassLoader()));
    }

    /**
     * Null when no plugin of that package is loaded.
     */
    public synchronized LoadedPlugin getLoadedPlugin(String packageName) {
        return plugins.get(packageName);
    }
}
