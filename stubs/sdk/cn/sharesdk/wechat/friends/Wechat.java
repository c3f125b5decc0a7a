// Stand-in for the ShareSDK platform name constant (see cn.sharesdk.framework.ShareSDK).
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
