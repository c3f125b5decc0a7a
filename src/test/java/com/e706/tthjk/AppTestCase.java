/*
 * Shared Robolectric base for app tests that talk to StubServer over HTTP. The server starts once
 * per JVM when the class loads; resetServer restores server data and app singletons before each
 * test. Helpers drive the main looper while waiting, read server tables under lock, and dig
 * fragments, list rows and tabs out of the view tree.
 */
package com.e706.tthjk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.server.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * 测试基类：进程内启动替身服务器，Config.HOST 指向它，每个测试前重置数据
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static final StubServer sServer = StubServer.start(0);

	static {
		// Static initializers run in textual order, so sServer already exists here and the
		// property is set before any test touches the app.
		System.setProperty("tthjk.host", "http://127.0.0.1:" + sServer.getPort());
	}

	@Before
	public void resetServer() {
		sServer.reset();
		// 不下载网络图片：团队主页的团队头像是写死的外网地址
		ImageLoader.getInstance().denyNetworkDownloads(true);
		// AppDataCache 是静态单例，清掉上个测试留下的登录信息
		AppDataCache.getInstance().clearLoginData();
		AppDataCache.getInstance().setSessionId("");
		AppDataCache.getInstance().setIsWelcome(false);
	}

	/**
	 * 等待条件成立，期间执行主线程消息（请求的 onFinish 在主线程）
	 */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs any onFinish callbacks posted by request threads, so a result that
			// has just arrived is seen by the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// Gives up after 10 seconds; the 10 ms sleep lets server and pool threads make
			// progress between checks.
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 替身服务器里一张表的内容；服务器线程可能正在改它，所以取时持锁 */
	protected static String stored(String list) {
		synchronized (sServer) {
			return sServer.list(list).toString();
		}
	}

	/** fm 里的 fragment，连同它们的子 fragment（嵌套 ViewPager 的页） */
	protected static List<Fragment> fragments(FragmentManager fm) {
		List<Fragment> all = new ArrayList<>();
		if (fm.getFragments() != null)
			for (Fragment f : fm.getFragments())
				if (f != null && f.isAdded()) {
					all.add(f);
					// Depth-first: each fragment comes before its own children; null entries and
					// fragments not added are skipped.
					all.addAll(fragments(f.getChildFragmentManager()));
				}
		return all;
	}

	/** 列表的数据行数（不含表头表尾） */
	protected static int rows(ListView list) {
		// Example: 7 adapter items with one header and one footer give 5 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * 主页底部 tab 栏里的 tab（订单等列表的行里也有同 id 的控件）
	 */
	protected static View mainTab(Activity main, int id) {
		// Relies on the tab bar being the second child of vp_main's parent.
		return ((ViewGroup) main.findViewById(R.id.vp_main).getParent()).getChildAt(1).findViewById(id);
	}

	/**
	 * 等待 activity 启动下一个页面并返回其 Intent
	 */
	protected static Intent waitForStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off Robolectric's queue, so each started page is
		// returned once.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
