/*
 * Static helpers over named, private SharedPreferences files. init must run before anything else;
 * until then writes do nothing, reads return their defaults and getAll returns null. Null or empty
 * keys are likewise ignored, and each write commits synchronously on the calling thread.
 */
package com.zenvono.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences工具类
 */
public class SpUtil {

	/**
	 * Held statically for the life of the process.
	 */
	private static Context context;

	/**
	 * 初始化Context
	 */
	public static void init(Context c) {
		context = c;
	}

	/**
	 * 获取SharedPreferences
	 */
	private static SharedPreferences getSharedPreferences(String spName) {
		return context == null ? null : context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	/**
	 * SP中写入数(支持String、Int、Float、Long、Boolean、Set<String>类型)
	 */
	public static void save(String spName, String key, Object value) {
		// The stored type follows the value's runtime class: save("cfg", "n", 5) calls putInt, and
		// 5L calls putLong. Any other type, or null, writes nothing.
		SharedPreferences sp = getSharedPreferences(spName);
		if (sp != null && key != null && !"".equals(key)) {
			Editor e = sp.edit();
			if (value instanceof String) {
				e.putString(key, (String) value).commit();

			} else if (value instanceof Integer) {
				e.putInt(key, (Integer) value).commit();

			} else if (value instanceof Boolean) {
				e.putBoolean(key, (Boolean) value).commit();

			} else if (value instanceof Float) {
				e.putFloat(key, (Float) value).commit();

			} else if (value instanceof Long) {
				e.putLong(key, (Long) value).commit();

			} else if (value instanceof Set) {
				e.putStringSet(key, (Set<String>) value).commit();

			}
		}
	}

	/**
	 * 删除SP中key对应的数据项
	 */
	public static void remove(String spName, String key) {
		SharedPreferences sp = getSharedPreferences(spName);
		if (sp != null && key != null && !"".equals(key)) {
			sp.edit().remove(key).commit();
		}
	}

	/**
	 * 清空SP中的所有数据
	 */
	public static void clear(String spName) {
		SharedPreferences sp = getSharedPreferences(spName);
		if (sp != null) {
			sp.edit().clear().commit();
		}
	}

	/**
	 * 获取SP中String型的值，默认为""
	 */
	public static String getString(String spName, String key) {
		// "" is returned both for a missing key and when no Context has been set.
		SharedPreferences sp = getSharedPreferences(spName);
		if (sp != null && key != null && !"".equals(key)) {
			return sp.getString(key, "");
		}
		return "";
	}

	/**
	 * 获取SP中int型的值，默认为0
	 */
	public static int getInt(String spName, String key) {
		SharedPreferences sp = getSharedPreferences(spName);
		if (sp != null && key != null && !"".equals(key)) {
			return sp.getInt(key, 0);
		}
		return 0;

	}

	/**
	 * 获取SP中float型的值，默认为0
	 */
	public static float getFloat(String spName, String key) {
		SharedPreferences sp = getSharedPreferences(spName);
		if (sp != null && key != null && !"".equals(key)) {
			return sp.getFloat(key, 0f);
		}
		return 0f;

	}

	/**
	 * 获取SP中boolean型的值
	 * 
	 * @param defaultValue
	 *            默认值
	 */
	public static boolean getBoolean(String spName, String key, boolean defaultValue) {
		SharedPreferences sp = getSharedPreferences(spName);
		if (sp != null && key != null && !"".equals(key)) {
			return sp.getBoolean(key, defaultValue);
		}
		return defaultValue;

	}

	/**
	 * 获取SP中Set<String>型的值
	 * 
	 * @param defaultValue
	 *            默认值
	 */
	@SuppressLint("NewApi")
	public static Set<String> getSetString(String spName, String key, Set<String> defaultValue) {
		SharedPreferences sp = getSharedPreferences(spName);
		if (sp != null && key != null && !"".equals(key)) {
			return sp.getStringSet(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * 获取保存的所有数据 key-value
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getAll(String spName) {
		SharedPreferences sp = getSharedPreferences(spName);
		Map<String, Object> value = null;
		try {
			// With no Context, sp is null, and the resulting exception is caught, so null is
			// returned.
			value = (Map<String, Object>) sp.getAll();
		} catch (Exception e) {
		}
		return value;
	}
}
