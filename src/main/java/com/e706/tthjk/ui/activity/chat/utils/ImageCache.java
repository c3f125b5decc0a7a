/*
 * Process-wide in-memory bitmap cache keyed by remote address, with least-recently-used eviction.
 */
package com.e706.tthjk.ui.activity.chat.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 已下载图片的内存缓存，按远程地址存取
 */
public class ImageCache {
	private static ImageCache sInstance;
	/**
	 * The budget is an eighth of the maximum heap, counted in bytes because sizeOf returns each
	 * bitmap's byte count. For example, a 256 MB heap gives 32 MB before older entries are
	 * evicted.
	 */
	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static synchronized ImageCache getInstance() {
		if (sInstance == null) {
			sInstance = new ImageCache();
		}
		return sInstance;
	}

	public Bitmap get(String key) {
		return mCache.get(key);
	}

	/**
	 * Returns the bitmap that was stored under this key before, or null if there was none.
	 */
	public Bitmap put(String key, Bitmap bitmap) {
		return mCache.put(key, bitmap);
	}
}
