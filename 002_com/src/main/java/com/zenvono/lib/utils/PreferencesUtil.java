package com.zenvono.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 自身的本地设置（首次启动标记 firstin、app_uuid 等），全部存放在同一个 SharedPreferences 文件里。
 * 与 SpUtil 不同，这里每次都由调用方传入 Context，无需先 init。
 */
public class PreferencesUtil {

    /**
     * The one preferences file of this class.
     */
    private static final String PREFS_NAME = "zenvono_sdk_prefs";

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取 int 值，key 不存在时返回 defValue
     */
    public static int getInt(Context context, String key, int defValue) {
        try {
            return getPreferences(context).getInt(key, defValue);
        } catch (ClassCastException e) {
            // The key holds a value of another type.
            return defValue;
        }
    }

    /**
     * 读取 String 值，key 不存在时返回 defValue
     */
    static String getString(Context context, String key, String defValue) {
        try {
            return getPreferences(context).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * 写入一个值（支持 String、Integer、Boolean、Long、Float）。null 值删除该 key，其它类型按 toString 存为 String。
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
