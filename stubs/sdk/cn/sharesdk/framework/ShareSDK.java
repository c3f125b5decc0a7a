// Stand-in for the ShareSDK share and third-party sign-in service, which is not available here:
// only the members the app calls. Platforms are kept per name and answer at once on a worker thread.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();

	/**
	 * Empty here, whereas ShareSDK's initSDK prepares the SDK before platforms are used.
	 */
	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = sPlatforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			sPlatforms.put(name, platform);
		}
		return platform;
	}
}
