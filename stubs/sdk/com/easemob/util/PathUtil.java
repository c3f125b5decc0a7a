// Stand-in for the Easemob chat SDK's PathUtil: the image folder lies in the app's temp (cache) folder.
package com.easemob.util;

import java.io.File;

public class PathUtil {
	private static final PathUtil sInstance = new PathUtil();

	public static PathUtil getInstance() {
		return sInstance;
	}

	public File getImagePath() {
		File dir = new File(System.getProperty("java.io.tmpdir"), "easemob/image");
		dir.mkdirs();
		return dir;
	}
}
