/*
 * Application entry: onCreate stores the instance for getInstance, initialises the image loader
 * with defaults and creates the storage folders; loginOut signs out of chat, and exit finishes
 * every registered page.
 */
package com.e706.tthjk.app;

import android.app.Application;

import com.e706.tthjk.ui.activity.chat.TthjkHXSDKHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载与 SD 卡目录
 */
public class TthjkApplication extends Application {
	private static TthjkApplication sInstance;

	public static TthjkApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance returns this object for code running after onCreate.
		sInstance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		SdcardConfig.initFolders();
	}

	/**
	 * 退出登录：退出环信
	 */
	public void loginOut() {
		TthjkHXSDKHelper.getInstance().logout();
	}

	/**
	 * 退出应用，关闭全部页面
	 */
	public void exit() {
		FragmentActivityManager.getActivityManager().finishAllActivity();
	}
}
