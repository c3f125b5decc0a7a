/*
 * Fixed folder paths under external storage; initFolders creates the photo folder and, through
 * mkdirs, its root folder.
 */
package com.e706.tthjk.app;

import android.os.Environment;

import java.io.File;

/**
 * SD 卡目录
 */
public class SdcardConfig {
	public static final String ROOT_FOLDER = Environment.getExternalStorageDirectory() + "/tthjk/";
	/** 拍照图片目录 */
	public static final String PHOTO_FOLDER = ROOT_FOLDER + "photo/";

	/**
	 * 创建目录
	 */
	public static void initFolders() {
		new File(PHOTO_FOLDER).mkdirs();
	}
}
