// Stand-in for the ShareSDK account record (see ShareSDK.java): a stable id and icon per platform.
package cn.sharesdk.framework;

public class PlatformDb {
	private final String mName;

	PlatformDb(String name) {
		mName = name;
	}

	/**
	 * Fixed for each platform name, whereas ShareSDK returns the signed-in account's id.
	 */
	public String getUserId() {
		return mName.toLowerCase() + "-openid-0001";
	}

	public String getUserIcon() {
		return "http://127.0.0.1/icon/" + mName.toLowerCase() + ".png";
	}
}
