/*
 * Sends web-page shares to WeChat chats, WeChat Moments, QQ and QZone through ShareSDK. Each
 * method fills a ShareParams with title, text, image and link, fetches the platform by name,
 * attaches the caller's listener and starts the share. Results reach the caller only through that
 * listener, both from the SDK and from the catch blocks here. getInstance also stores a context
 * that only the QZone method reads.
 */
package com.e706.tthjk.logic.business;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.e706.tthjk.server.R;

/**
 * 分享帮助
 *
 */
public class ShareHelper {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ShareHelper shareHelper;
    /**
     * Static and replaced on every getInstance call, so the context from the most recent caller is
     * the one used.
     */
    private static Context mContext;

    /**
     * The context is updated even when the instance already exists, unlike the instance itself.
     */
    public static synchronized ShareHelper getInstance(Context context) {

        if (shareHelper == null) {
            shareHelper = new ShareHelper();
        }
        mContext = context;
        return shareHelper;

    }

    /**
     * Exceptions thrown while building or sending are printed and reported to the listener's
     * onError, with no platform.
     */
    public void shareToWechat(String title, String content, String imgUrl,String skipUrl,PlatformActionListener listener) {

        try {
            Platform.ShareParams sp = new Platform.ShareParams();
            // Web-page type: the link set below is the share target, with title, text and image as
            // its preview.
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(title);
            sp.setText(content);
            sp.setImageUrl(imgUrl);
            sp.setUrl(skipUrl);
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            wechat.setPlatformActionListener(listener);
            wechat.share(sp);
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are reported through the listener, so it must not be null.
            listener.onError(null, Platform.ACTION_SHARE, e);
        }
    }


    /**
     * Identical parameters to shareToWechat; only the target platform differs.
     */
    public void shareToWechatMoment(String title, String content, String imgUrl,String skipUrl,PlatformActionListener paListener) {
        try {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(title);
            sp.setText(content);
            sp.setImageUrl(imgUrl);
            sp.setUrl(skipUrl);
            Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
            moments.setPlatformActionListener(paListener);
            moments.share(sp);
        } catch (Exception e) {
            e.printStackTrace();
            paListener.onError(null, Platform.ACTION_SHARE, e);
        }
    }


    /**
     * QQ gets the link only as the title hyperlink; setUrl is not called here.
     */
    public void shareToQQ(String title, String content, String imgUrl,String skipUrl,PlatformActionListener paListener) {
        try {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(title);
            sp.setTitleUrl(skipUrl); // 标题的超链接
            sp.setText(content);
            sp.setImageUrl(imgUrl);
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.setPlatformActionListener(paListener);
            qq.share(sp);
        } catch (Exception e) {
            e.printStackTrace();
            paListener.onError(null, Platform.ACTION_SHARE, e);
        }
    }

    /**
     * No share type is set for QZone; the link goes in the title URL and the app name is sent as
     * the site.
     */
    public void shareToQZone(String title, String content, String imgUrl,String skipUrl,PlatformActionListener paListener) {
        try {
              Platform.ShareParams sp = new Platform.ShareParams();
              sp.setTitle(title);
              sp.setTitleUrl(skipUrl); // 标题的超链接
              sp.setText(content);
              sp.setImageUrl(imgUrl);
              // Needs a prior getInstance call with a non-null context, or this throws. The catch
              // below then reports it to the listener and nothing is shared.
              sp.setSite(mContext.getString(R.string.app_name));
              Platform qzone = ShareSDK.getPlatform(QZone.NAME);
              qzone.setPlatformActionListener(paListener);
              qzone.share(sp);
          } catch (Exception e) {
              e.printStackTrace();
              paListener.onError(null, Platform.ACTION_SHARE, e);
          }
    }
}
