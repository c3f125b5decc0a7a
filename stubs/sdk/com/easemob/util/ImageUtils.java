// Stand-in for the Easemob chat SDK's ImageUtils: decodes a file scaled down to about the given size.
package com.easemob.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
	public static Bitmap decodeScaleImage(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = 1;
		while (reqWidth > 0 && reqHeight > 0 && opts.outWidth / (opts.inSampleSize * 2) >= reqWidth
				&& opts.outHeight / (opts.inSampleSize * 2) >= reqHeight)
			opts.inSampleSize *= 2;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
