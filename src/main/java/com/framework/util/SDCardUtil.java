/*
 * Reports whether external storage is currently mounted with read-write access.
 */
package com.framework.util;

import android.os.Environment;

public class SDCardUtil {

	/**
	 * 是否有可用的 SD 卡
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
