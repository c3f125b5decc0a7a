/*
 * Image helpers for sending a bitmap as text and resolving a gallery pick to a file path.
 */
package com.framework.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class PhotoUtil {

	/**
	 * 图片压缩为 JPEG 后转 Base64
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		// JPEG quality is 80; NO_WRAP keeps the Base64 text on one line with no newlines.
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 相册返回结果对应的文件路径
	 */
	public static String getAblumPicPath(Activity activity, Intent data) {
		Uri uri = data.getData();
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
		// Without a cursor or a matching row, the URI's own path is returned instead of the media
		// column; data must carry a non-null Uri.
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
		} finally {
			cursor.close();
		}
	}
}
