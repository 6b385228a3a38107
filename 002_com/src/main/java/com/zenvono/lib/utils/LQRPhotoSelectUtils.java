package com.zenvono.lib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照/选图相关工具
 */
public class LQRPhotoSelectUtils {

    /**
     * 把图片文件转成可交给其它应用（如裁剪）的 content Uri：先在媒体库中按路径查找，找不到时登记进媒体库，
     * 媒体库不接受（如 Android 10 起的应用私有目录）时用 FileProvider（authority "&lt;包名&gt;.fileProvider"）。
     *
     * @return content Uri；文件不存在时返回 null
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        if (imageFile == null || !imageFile.exists()) {
            return null;
        }
        String filePath = imageFile.getAbsolutePath();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        } catch (Exception e) {
            // Media store not reachable: fall through.
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                return uri;
            }
        } catch (Exception e) {
            // Android 10+ rejects DATA outside shared storage.
        }
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", imageFile);
        } catch (Exception e) {
            return Uri.fromFile(imageFile);
        }
    }
}
