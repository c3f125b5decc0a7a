/*
 * Builds Universal Image Loader display options that cache images in memory and on disk.
 */
package com.framework.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * ImageLoader 显示参数
 */
public class DisplayImageOptionsFactory {

	public static DisplayImageOptions getInstance() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * @param drawableRes 加载中、空地址、失败时显示的图片
	 */
	public static DisplayImageOptions getInstance(int drawableRes) {
		// Each call builds a fresh options object; this factory keeps none.
		return new DisplayImageOptions.Builder().showImageOnLoading(drawableRes)
				.showImageForEmptyUri(drawableRes).showImageOnFail(drawableRes)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
