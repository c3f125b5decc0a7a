/*
 * Chooses a power-of-two decode sample size from a bitmap's bounds.
 */
package com.framework.util;

import android.graphics.BitmapFactory;

public class BitmapUtil {
	/** 解码图片的最大像素数 */
	private static final int MAX_PIXELS = 1280 * 1280;

	/**
	 * 计算采样率（2 的幂），使解码后像素数不超过 MAX_PIXELS，短边不小于 minSideLength（-1 为不限）
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength) {
		int w = options.outWidth;
		int h = options.outHeight;
		int sample = 1;
		// Example: 4000x3000 with minSideLength 1000 stops at 2, because 3000/4=750 is below 1000
		// although 3,000,000 pixels still exceed MAX_PIXELS.
		while ((long) w * h / ((long) sample * sample) > MAX_PIXELS
				&& (minSideLength == -1 || Math.min(w, h) / (sample * 2) >= minSideLength)) {
			sample *= 2;
		}
		return sample;
	}
}
