/*
 * Same worker-thread pattern as BaseWorkerFragment, layered on BaseFragmentActivity so
 * registration and toasts still apply. Background messages run on a thread owned by this activity
 * and UI messages on the main thread.
 */
package com.framework.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.e706.tthjk.ui.widget.dialog.LoadingDialog;

/**
 * 带后台工作线程的 Activity 基类：后台消息在工作线程处理，UI 消息在主线程处理
 */
public class BaseWorkerFragmentActivity extends BaseFragmentActivity {
	protected LoadingDialog mLoadingDialog;
	private Worker mWorker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWorker = new Worker(getClass().getSimpleName(), msg -> {
			handleBackgroundMessage(msg);
			return true;
		}, msg -> {
			handleUiMessage(msg);
			return true;
		});
	}

	@Override
	protected void onDestroy() {
		// Drops messages still queued for both hooks before the activity is torn down.
		mWorker.quit();
		super.onDestroy();
	}

	public void sendEmptyBackgroundMessage(int what) {
		mWorker.mBackgroundHandler.sendEmptyMessage(what);
	}

	public void sendUiMessage(Message msg) {
		mWorker.mUiHandler.sendMessage(msg);
	}

	/**
	 * 工作线程中执行
	 */
	protected void handleBackgroundMessage(Message msg) {
	}

	/**
	 * 主线程中执行
	 */
	protected void handleUiMessage(Message msg) {
	}

	/**
	 * 拨打电话
	 */
	public void call(String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
