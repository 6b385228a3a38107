/*
 * Lazily created singleton that owns a "ttgame" folder under external storage and an "imageCache"
 * subfolder inside it. It creates each directory on first use and returns absolute paths.
 */
package com.zenvono.sdk.manager;

import android.os.Environment;

import java.io.File;

public class FileManager {

    private static FileManager instance;

    private File baseDirFile;
    // 图片缓存文件路径
    private File imageCacheDirFile;

    /**
     * Synchronized so that two concurrent first calls cannot build two instances.
     */
    public static synchronized FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    private FileManager() {
        // 初始化系统文件夹
        baseDirFile = new File(Environment.getExternalStorageDirectory(), "ttgame");
        if (!baseDirFile.exists()) {
            baseDirFile.mkdirs();
        }
    }

    public String getBaseDir() {
        return baseDirFile.getAbsolutePath();
    }

    public String getImageCacheDir() {
        // The subfolder is created on the first call only, and later calls reuse the cached File.
        if (imageCacheDirFile == null) {
            imageCacheDirFile = new File(baseDirFile, "imageCache");
            if (!imageCacheDirFile.exists()) {
                imageCacheDirFile.mkdirs();
            }
        }
        return imageCacheDirFile.getAbsolutePath();
    }
}
