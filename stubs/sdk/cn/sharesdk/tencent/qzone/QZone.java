// Stand-in for the ShareSDK platform name constant (see cn.sharesdk.framework.ShareSDK).
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
