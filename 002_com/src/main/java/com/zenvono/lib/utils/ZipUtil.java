/*
 * Reads a zip archive's trailing comment from a file path.
 */
package com.zenvono.lib.utils;

import java.util.zip.ZipFile;

/**
 * 读取 apk（zip）文件尾部的注释，渠道打包时把渠道参数写在这里
 */
public class ZipUtil {

    /**
     * @return 注释内容（UTF-8）；没有注释或读取失败时返回 null
     */
    public static String getZipComment(String apkPath) {
        if (apkPath == null) {
            return null;
        }
        // try-with-resources closes the file on every path; any failure, including a missing or
        // non-zip file, becomes null.
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            return zipFile.getComment();
        } catch (Exception e) {
            return null;
        }
    }
}
