// Stand-in for the ShareSDK platform name constant (see cn.sharesdk.framework.ShareSDK).
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
