/*
 * Converts dp to pixels and reads screen and status-bar sizes from display metrics.
 */
package com.framework.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

	public static int dip2px(float dip) {
		// Rounds to nearest: at density 1.5, 3dp gives 4.5+0.5=5 pixels.
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the platform defines no status_bar_height dimen.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
