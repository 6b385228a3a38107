/*
 * Reads the plugin list from the zy_plugins.json asset, writes a list back as JSON into a
 * zy_plugins folder under the app cache, and names the asset folder of the same name. Reading and
 * writing swallow every exception, so callers never see a failure.
 */
package com.ixrorix.sdk.core;

import android.content.Context;

import com.ixrorix.sdk.libx.GsonX;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The plugin list shipped in assets/zy_plugins.json, the assets folder of the plugin apks and the
 * cache they are copied to.
 */
public class Configuration {

    private static final String PLUGINS_FILE = "zy_plugins.json";

    /**
     * JSON shape: an object whose "components" array holds entries with component_name and
     * version_num.
     */
    public static class LocalPlugins {
        public List<LocalPlugin> components = new ArrayList<>();
    }

    public static class LocalPlugin {
        public String component_name;
        public int version_num;
    }

    /**
     * Never null: a missing or unreadable list is an empty one.
     */
    public static LocalPlugins getPlugins(Context context) {
        LocalPlugins plugins = null;
        try (InputStream in = context.getAssets().open(PLUGINS_FILE)) {
            // available() is taken as the whole asset size and one read fills the buffer; Math.max
            // turns an end-of-stream -1 into an empty string instead of a negative length.
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            plugins = GsonX.fromJson(new String(bytes, 0, Math.max(read, 0), StandardCharsets.UTF_8), LocalPlugins.class);
        } catch (Exception ignored) {
        }
        // Any exception above or a null parse result ends here as an empty list.
        if (plugins == null) {
            plugins = new LocalPlugins();
        }
        // JSON without "components", or with it null, would leave the field null, so callers can
        // iterate without checking.
        if (plugins.components == null) {
            plugins.components = new ArrayList<>();
        }
        return plugins;
    }

    public static void savePlugins(Context context, LocalPlugins plugins) {
        // Overwrites any earlier list in the cache folder; a failed write leaves no trace.
        try (FileOutputStream out = new FileOutputStream(new File(getCachePluginDir(context), PLUGINS_FILE))) {
            out.write(GsonX.toJson(plugins).getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    public static File getCachePluginDir(Context context) {
        File dir = new File(context.getCacheDir(), "zy_plugins");
        // The mkdirs result is ignored, so the folder is returned whether it was just made,
        // already existed, or could not be created.
        dir.mkdirs();
        return dir;
    }

    public static String getAssetsDir() {
        return "zy_plugins";
    }
}
