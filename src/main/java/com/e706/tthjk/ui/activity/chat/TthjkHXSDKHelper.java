/*
 * Single shared wrapper around the chat SDK's manager for logging in, logging out and checking
 * whether a user is signed in.
 */
package com.e706.tthjk.ui.activity.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;

/**
 * 环信登录/退出
 */
public class TthjkHXSDKHelper {
	private static final TthjkHXSDKHelper sInstance = new TthjkHXSDKHelper();

	public static TthjkHXSDKHelper getInstance() {
		return sInstance;
	}

	public boolean isLogined() {
		// Counts as logged in whenever the SDK reports a current user.
		return EMChatManager.getInstance().getCurrentUser() != null;
	}

	/** 用登录返回的 hid/hpass 登录环信 */
	public void login(String hid, String hpass) {
		// An empty or null hid skips login entirely, so no callback runs.
		if (TextUtils.isEmpty(hid))
			return;
		// Login completes asynchronously, and its result only reaches the log, so callers cannot
		// learn here whether it succeeded.
		EMChatManager.getInstance().login(hid, hpass, new EMCallBack() {
			@Override
			public void onSuccess() {
				EMLog.d("TthjkHXSDKHelper", "环信登录成功");
			}

			@Override
			public void onError(int code, String message) {
				EMLog.e("TthjkHXSDKHelper", "环信登录失败：" + message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	public void logout() {
		EMChatManager.getInstance().logout();
	}
}
