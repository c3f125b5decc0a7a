/*
 * Shared base for the résumé tests. post calls the app's endpoints directly with the cached
 * session id, and login uses it to open a session for a seeded doctor. next and back move between
 * activities the way the system would: next starts the captured intent, and back hands a finished
 * child's result to its parent.
 */
package com.e706.tthjk.ui.activity.user.jianli;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.activity.order.OrderIngFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简历测试：经替身登录，页面间跳转与回传结果
 */
public abstract class JianLiTestCase extends AppTestCase {

	/**
	 * Runs before and after every test, so the static order and résumé-check flags set by one test
	 * never reach another.
	 */
	@Before
	@After
	public void clearFlags() {
		OrderIngFragment.hasOrder = false;
		MainActivity.checkJianLi = false;
	}

	/** 直接请求替身接口，返回回复 */
	protected static JSONObject post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		// The session id is always appended, so post(url, "") sends "&sessionid=" followed by the
		// cached id.
		c.getOutputStream().write((form + "&sessionid=" + AppDataCache.getInstance().getSessionId()).getBytes(UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
	}

	/** 登录种子医生并缓存会话 */
	protected static void login(String phone) throws Exception {
		AppDataCache.getInstance().setSessionId(post(Config.USER_LOGIN, "phone=" + phone + "&password=123456&userType=2").getString("sessionid"));
		AppDataCache.getInstance().setUserMobile(phone);
	}

	/** from 打开的下一个页面，须为 cls */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent it = waitForStarted(from);
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	/** 等 child 关闭，把它的结果交回 parent */
	protected static void back(Activity parent, Activity child) {
		// Waits for the child to finish, then delivers its result code and intent to the parent,
		// keyed by the child's own start intent.
		waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
