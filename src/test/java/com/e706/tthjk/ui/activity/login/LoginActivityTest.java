/*
 * Drives LoginActivity through Robolectric and checks what each login leaves behind: the
 * MainActivity intent it starts, the user and session ids in the AppDataCache singleton, the toast
 * for a rejected password, when the login button is enabled, login from saved credentials, and
 * exiting on back. Replies arrive asynchronously, so each test waits through the inherited waitFor
 * and waitForStarted helpers before it asserts on cached state.
 */
package com.e706.tthjk.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

	/**
	 * Both fields are filled before the click because the button is enabled only when both hold
	 * text. The activity is returned still running so callers can wait on what it starts.
	 */
	private LoginActivity login(String phone, String pwd) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.et_name)).setText(phone);
		((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
		activity.findViewById(R.id.btn_login).performClick();
		return activity;
	}

	@Test
	public void loginCachesUserAndSessionAndOpensMain() {
		Intent next = waitForStarted(login("13800000001", "123456"));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", AppDataCache.getInstance().getUserId());
		assertFalse(AppDataCache.getInstance().getSessionId().isEmpty());
		// The started intent is replayed into a real MainActivity so the bottom tab selection can
		// be checked after login.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(main.findViewById(R.id.tv_take_order).isSelected());
		// 底部 tab 栏（订单列表的行里也有 tv_user）
		View tabs = (View) main.findViewById(R.id.tv_take_order).getParent();
		tabs.findViewById(R.id.tv_user).performClick();
		assertTrue(tabs.findViewById(R.id.tv_user).isSelected());
		assertFalse(main.findViewById(R.id.tv_take_order).isSelected());
	}

	@Test
	public void wrongPasswordToastsServerMessageAndStays() {
		// The server's own error text is toasted. It is polled for because the reply is
		// asynchronous.
		LoginActivity activity = login("13800000001", "654321");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("", AppDataCache.getInstance().getSessionId());
	}

	@Test
	public void loginButtonNeedsBothFields() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.et_name)).setText("13800000001");
		// A single password character is enough to enable the button, so no length rule applies
		// here.
		assertFalse(activity.findViewById(R.id.btn_login).isEnabled());
		((EditText) activity.findViewById(R.id.et_pwd)).setText("1");
		assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
	}

	@Test
	public void savedCredentialsLogInByThemselves() {
		// With the mobile and password saved in the cache, setup alone logs in without any click.
		// User id 2 confirms the saved account was the one sent.
		AppDataCache.getInstance().setUserMobile("13800000002");
		AppDataCache.getInstance().setUserPwd("123456");
		Intent next = waitForStarted(Robolectric.setupActivity(LoginActivity.class));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", AppDataCache.getInstance().getUserId());
	}

	@Test
	public void backExitsTheApp() {
		// MainActivity is started first so the test can show that back on the login screen also
		// finishes the other open activity.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertTrue(main.isFinishing());
	}
}
