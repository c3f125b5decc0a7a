/*
 * Writes debug messages to Logcat under one fixed application tag.
 */
package com.framework.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "tthjk";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
