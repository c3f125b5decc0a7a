/*
 * Activity base that keeps every instance registered with FragmentActivityManager from onCreate
 * until onDestroy. Subclasses get a no-op click handler to override, toasts that may be requested
 * from any thread, and start and finish helpers that pair each page switch with the push
 * animations.
 */
package com.framework.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.e706.tthjk.app.FragmentActivityManager;
import com.e706.tthjk.server.R;

/**
 * Activity 基类：登记到 FragmentActivityManager，提供 toast 与带动画的跳转
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy, so the manager tracks each instance only
		// between these two callbacks.
		FragmentActivityManager.getActivityManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		FragmentActivityManager.getActivityManager().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * The empty default lets subclasses pass this as a View.OnClickListener and override it only
	 * when they need clicks.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * 任意线程均可调用
	 */
	public void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseFragmentActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showToast(int resId) {
		// The resource string is resolved on the calling thread; only the toast itself is posted
		// to the UI thread.
		showToast(getString(resId));
	}

	public void startAnimationActivity(Intent intent) {
		startActivity(intent);
		// overridePendingTransition must follow startActivity or finish directly to replace the
		// default transition for that switch.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void startAnimationActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void finishAnimationActivity() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 状态栏着色为标题栏颜色
	 */
	public void setStatusBarTint(Activity activity) {
		activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.common_main));
	}
}
