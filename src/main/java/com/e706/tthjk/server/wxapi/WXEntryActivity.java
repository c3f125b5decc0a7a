/*
 * Receives WeChat SDK callbacks through the ShareSDK handler activity and turns them into brief
 * on-screen feedback. An incoming request closes the activity right away. A share response shows a
 * success, cancel or failure toast chosen by its error code, then closes. An app-message request
 * relaunches this app through its launcher intent. A show-message request toasts the extension
 * info it carries.
 */
package com.e706.tthjk.server.wxapi;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler{
	
	/**
	 * 处理微信发出的向第三方应用请求app message
	 * <p>
	 * 在微信客户端中的聊天页面有“添加工具”，可以将本应用的图标添加到其中
	 * 此后点击图标，下面的代码会被执行。这里仅仅只是打开自己而已
	 */
    @Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
    	Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	/**
	 * 处理微信向第三方应用发起的消息
	 * <p>
	 * 此处只是将微信发来的信息展示出来
	 * 
	 * @param msg 微信请求的具体内容，将微信请求封装成了对象
	 */
    @Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Missing media or any other media type is ignored without feedback.
		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * 微信请求时候触发
     * 调用方式：微信分享
     */
	@Override
	public void onReq(BaseReq req) {
		Log.e("cjl", "onReq");
		finish();
	}

	/**
	 * 微信回调时候触发
	 * 调用方式：微信分享
	 */
	@Override
	public void onResp(BaseResp resp) {
		// Codes outside these three show no toast, and every path still reaches the finish call
		// after the switch.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			//分享被拒绝
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			//取消分享
			Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
		    finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			//发送成功
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			finish();
			break;
		default:
			break;
		}
		Log.e("cjl", "onResp");
	    finish();
	}
}
