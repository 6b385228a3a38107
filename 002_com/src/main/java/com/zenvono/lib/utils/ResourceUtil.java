/*
 * Looks up a string resource by id through the given Context.
 */
package com.zenvono.lib.utils;

import android.content.Context;

public class ResourceUtil {
	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}
}
