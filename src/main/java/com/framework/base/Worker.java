/*
 * Owns one HandlerThread and two handlers, one on that thread and one on the main looper, both
 * built from caller callbacks; quit clears both queues, then stops the thread.
 */
package com.framework.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 后台工作线程与主线程 Handler，Activity 和 Fragment 基类共用
 */
class Worker {
	private final HandlerThread mThread;
	final Handler mBackgroundHandler;
	final Handler mUiHandler;

	Worker(String name, Handler.Callback background, Handler.Callback ui) {
		mThread = new HandlerThread(name);
		mThread.start();
		mBackgroundHandler = new Handler(mThread.getLooper(), background);
		mUiHandler = new Handler(Looper.getMainLooper(), ui);
	}

	void quit() {
		mBackgroundHandler.removeCallbacksAndMessages(null);
		mUiHandler.removeCallbacksAndMessages(null);
		mThread.quit();
	}
}
