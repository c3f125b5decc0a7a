/*
 * Keeps one shared, synchronized list of open activities; pages register with addActivity and
 * leave with removeActivity, and finishAllActivity finishes every registered page and empties the
 * list.
 */
package com.e706.tthjk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开 Activity 的登记，用于退出登录和退出应用时全部关闭
 */
public class FragmentActivityManager {
	private static final FragmentActivityManager sManager = new FragmentActivityManager();
	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static FragmentActivityManager getActivityManager() {
		return sManager;
	}

	public synchronized void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	public synchronized void finishAllActivity() {
		// Walks a copy so that any change to mActivities while finishing cannot break the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
		mActivities.clear();
	}
}
