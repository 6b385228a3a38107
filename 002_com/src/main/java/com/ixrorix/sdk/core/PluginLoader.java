/*
 * Copies plugin APKs bundled in assets into a cache directory, parses each for its version code,
 * and loads the parsed ones through PluginManager. It then saves the updated plugin configuration
 * and signals completion. extra() runs this work on a single background thread and relays the
 * finish callback to the main thread, while syncExtra() does the same work on the calling thread.
 * A plugin that fails to copy or parse is skipped without stopping the others.
 */
package com.ixrorix.sdk.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixrorix.core.PluginManager;
import com.ixrorix.sdk.libx.ApkParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 异步插件加载
 */
public class PluginLoader {

    private static final PluginLoader INSTANCE = new PluginLoader();

    /**
     * One worker thread, so queued extra() jobs run one after another and never copy into the
     * cache directory concurrently.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private PluginLoader() {
    }

    public static PluginLoader getInstance() {
        return INSTANCE;
    }


    public synchronized void extra(final Context context, final Configuration.LocalPlugins plugins, final ExtraResult result) {
        // Wraps the caller's listener so that result.onResult is posted to the main looper, even
        // though the work finishes on the worker thread.
        final ExtraResult extraResult = new ExtraResult() {
            @Override
            public void onResult() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.onResult();
                    }
                });
            }
        };

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                syncExtra(context, plugins, extraResult);
            }
        });
    }

    public synchronized void syncExtra(Context context, Configuration.LocalPlugins plugins, ExtraResult result) {

        // A null plugin list returns here without calling result, so the listener is not notified
        // in that case.
        if (plugins == null) return;

        File cacheDir = Configuration.getCachePluginDir(context);
        String binaryDir = Configuration.getAssetsDir();
        ArrayList<String> loadPathList = new ArrayList<>();

        for (Configuration.LocalPlugin component : plugins.components) {
            String pluginFileName = component.component_name + ".apk";

            try {
                File targetFile = new File(cacheDir, pluginFileName);

                // The asset is copied again on every pass, replacing any earlier cached copy of
                // the same file name.
                boolean copySuccess = copyAssetsToFile(context, binaryDir, pluginFileName, targetFile);
                if (!copySuccess) {
                    Log.e("PluginLoader", "无法从assets复制插件文件到缓存: " + pluginFileName);
                    continue;
                }


                // 解析插件包信息
                ApkParser parser = ApkParser.parsePackage(context, targetFile);
                // An unparsable APK is skipped, but its copied file stays in the cache directory.
                if (parser == null) {
                    Log.w("PluginLoader", "无法解析插件: " + pluginFileName);
                    continue;
                }

                // 更新本地版本信息
                component.version_num = parser.getVersionCode();
                // version_num is written into the same plugins object that savePlugins persists
                // below. Only paths that parsed successfully reach the load loop.
                loadPathList.add(parser.getArchiveSourcePath());


                Log.d("PluginLoader", "插件已更新到缓存: " + pluginFileName +
                        " (versionCode: " + parser.getVersionCode() + ")");

            } catch (Exception e) {
                Log.e("PluginLoader", "处理插件失败: " + pluginFileName, e);
            }
        }

        // 加载插件
        for (String loadPath : loadPathList) {
            // Loading starts only after every copy is done, and a failure is logged without
            // stopping later plugins or the save.
            try {
                PluginManager.getInstance(context).loadPlugin(new File(loadPath));
            } catch (Exception e) {
                Log.e("PluginLoader", "加载插件失败: " + loadPath, e);
            }
        }

        // 保存新的配置
        Configuration.savePlugins(context, plugins);
        // Called even when some or all plugins failed, so the listener learns only that the pass
        // ended, not which plugins loaded.
        result.onResult();
    }


    private boolean copyAssetsToFile(Context context, String assetDir, String fileName, File targetFile) {
        try {
            AssetManager assetManager = context.getAssets();
            // For an assets directory D and component name N, this opens the asset D/N.apk.
            String assetPath = assetDir + "/" + fileName;

            try (InputStream inputStream = assetManager.open(assetPath)) {
                copyToTarget(inputStream, targetFile);
            }

            return true;
        } catch (IOException e) {
            Log.e("PluginLoader", "复制assets文件失败: " + fileName, e);
            // Any IOException, including one raised inside copyToTarget, becomes false so the
            // caller skips that plugin.
            return false;
        }
    }


    private void copyToTarget(InputStream inputStream, File targetFile) throws IOException {

        // 目标文件已存在时先设为可写再删除
        if (targetFile.exists()) {
            // The previous copy was made read-only at the end of its run, so write access is
            // restored before deleting it.
            targetFile.setWritable(true);
            if (!targetFile.delete()) {
                throw new IOException("无法删除已存在的目标文件: " + targetFile.getAbsolutePath());
            }
        }

        // 确保目标目录存在
        File parentDir = targetFile.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            if (!parentDir.mkdirs()) {
                throw new IOException("无法创建目录: " + parentDir.getAbsolutePath());
            }
        }

        // 复制文件内容
        try (FileOutputStream outputStream = new FileOutputStream(targetFile)) {
            // Reads in 4096-byte chunks and writes only bytesRead bytes, so a short final chunk is
            // not padded.
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        }

        // 设置文件为只读
        if (!targetFile.setReadOnly()) {
            // Failing to mark the file read-only is only logged; the copy still counts as
            // successful.
            Log.w("PluginLoader", "无法将插件文件设置为只读: " + targetFile.getAbsolutePath());
        }
    }

    public interface ExtraResult {
        void onResult();
    }
}
