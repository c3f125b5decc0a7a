/*
 * Fragment base that gives each instance its own background thread plus a main-thread handler
 * through Worker. sendEmptyBackgroundMessage reaches handleBackgroundMessage on that thread, and
 * sendUiMessage reaches handleUiMessage on the main thread; subclasses override those hooks. The
 * worker exists only between onCreate and onDestroy, so sends must fall in that window.
 */
package com.framework.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.e706.tthjk.ui.widget.dialog.LoadingDialog;

/**
 * 带后台工作线程的 Fragment 基类
 */
public class BaseWorkerFragment extends Fragment {
	protected LoadingDialog mLoadingDialog;
	private Worker mWorker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The thread is named after the concrete subclass, and returning true marks every message
		// as handled by the hook.
		mWorker = new Worker(getClass().getSimpleName(), msg -> {
			handleBackgroundMessage(msg);
			return true;
		}, msg -> {
			handleUiMessage(msg);
			return true;
		});
	}

	@Override
	public void onDestroy() {
		mWorker.quit();
		super.onDestroy();
	}

	public void sendEmptyBackgroundMessage(int what) {
		mWorker.mBackgroundHandler.sendEmptyMessage(what);
	}

	public void sendUiMessage(Message msg) {
		mWorker.mUiHandler.sendMessage(msg);
	}

	protected void handleBackgroundMessage(Message msg) {
	}

	protected void handleUiMessage(Message msg) {
	}

	/**
	 * 任意线程均可调用
	 */
	public void showToast(final String msg) {
		final FragmentActivity activity = getActivity();
		// A detached fragment has no activity, so its toast is dropped.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}
}
