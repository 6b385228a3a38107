/*
 * Shows short or long toasts from text or a string resource id, and offers one process-wide
 * fast-click guard.
 */
package com.zenvono.lib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static long LAST_CLOCK_TIME = 0;

	public static void toastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toastShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void toastLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Returns true within 500 ms of the last accepted call; only accepted calls move the clock.
	 * Taps at 1000, 1300, 1600 and 1900 ms give false, true, false, true.
	 */
	public static synchronized boolean isFastClick () {
		boolean isProhibit = false;
		long currentClock = System.currentTimeMillis();
		if (currentClock - LAST_CLOCK_TIME < 500) {
			isProhibit = true;
		} else {
			LAST_CLOCK_TIME = currentClock;
		}
		return isProhibit;
	}
}
