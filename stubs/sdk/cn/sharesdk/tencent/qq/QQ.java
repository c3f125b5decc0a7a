// Stand-in for the ShareSDK platform name constant (see cn.sharesdk.framework.ShareSDK).
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
