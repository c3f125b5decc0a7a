/*
 * Drives the login page's account flows against StubServer: registration with an SMS code and the
 * service page, agreement display, password reset, and WeChat or QQ login with phone binding. next
 * reads the intent the current page started and builds that activity, and results are fed back
 * with receiveResult. SMS codes are read from the server, and toasts are awaited by exact text.
 */
package com.e706.tthjk.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.logic.business.ThirdLoginHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * 注册、服务协议、忘记密码、第三方登录，都从登录页开始
 */
public class LoginAccountTest extends AppTestCase {

	/**
	 * Consumes the next started intent, asserts its target class, and builds that activity with
	 * the intent so extras reach it.
	 */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = waitForStarted(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void waitToast(String text) {
		// Matches only the latest toast, so a toast with the same text left over from earlier in
		// the test would satisfy the wait at once.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	// 填手机号，取短信验证码（从替身服务器读），填密码
	private static void fillWithSmsCode(Activity a, String phone, String pwd) {
		type(a, R.id.et_name, phone);
		a.findViewById(R.id.tv_get_code).performClick();
		// The code exists on the server only after the send request returns, so its toast is
		// awaited first.
		waitToast("验证码已发送");
		type(a, R.id.et_code, sServer.smsCode(phone));
		type(a, R.id.et_pwd, pwd);
	}

	private static void logIn(LoginActivity login, String phone, String pwd) {
		type(login, R.id.et_name, phone);
		type(login, R.id.et_pwd, pwd);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void registerWithSmsCodeThenLogIn() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_regirst).performClick();
		LoginRegisterActivity reg = next(login, LoginRegisterActivity.class);
		assertEquals("注册", text(reg, R.id.tv_title));
		fillWithSmsCode(reg, "13900000009", "abc123");
		type(reg, R.id.et_asking_code, "100001");
		// Pressing register only opens the service page; the account is created by the button
		// there.
		reg.findViewById(R.id.btn_register).performClick();
		LoginRegisterServerActivity server = next(reg, LoginRegisterServerActivity.class);
		((CheckBox) server.findViewById(R.id.cb_fenzhen)).setChecked(true);
		((CheckBox) server.findViewById(R.id.cb_zhenhou)).setChecked(true);
		server.findViewById(R.id.btn_register).performClick();
		waitToast("注册成功，请登录");
		assertTrue(server.isFinishing());
		// Robolectric does not deliver results between activities, so the service page's result is
		// handed to the register page by hand.
		shadowOf(reg).receiveResult(server.getIntent(), shadowOf(server).getResultCode(), null);
		assertTrue(reg.isFinishing());

		// The login page from the start of the test is still alive and is reused with the new
		// account.
		logIn(login, "13900000009", "abc123");
		assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
		assertEquals("13900000009", AppDataCache.getInstance().getUserMobile());
	}

	@Test
	public void registerRefusesEmptyFieldWrongCodeAndTakenPhone() {
		LoginRegisterActivity reg = Robolectric.setupActivity(LoginRegisterActivity.class);
		type(reg, R.id.et_name, "13900000009");
		type(reg, R.id.et_pwd, "abc123");
		reg.findViewById(R.id.btn_register).performClick();
		// A missing code is rejected locally: the toast is there without waiting, and nothing is
		// started.
		assertEquals("请先输入验证码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reg).getNextStartedActivity());

		// A code that is present but wrong passes the local check and is refused by the server
		// from the service page.
		type(reg, R.id.et_code, "123456");
		reg.findViewById(R.id.btn_register).performClick();
		LoginRegisterServerActivity server = next(reg, LoginRegisterServerActivity.class);
		server.findViewById(R.id.btn_register).performClick();
		waitToast("验证码错误");

		// The register page is reused with the code still filled; only the phone changes, to an
		// already registered seed account.
		type(reg, R.id.et_name, "13800000001");
		reg.findViewById(R.id.btn_register).performClick();
		next(reg, LoginRegisterServerActivity.class).findViewById(R.id.btn_register).performClick();
		waitToast("该手机号已注册");
	}

	@Test
	public void agreementLinkShowsServiceAgreement() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_regirst).performClick();
		LoginRegisterActivity reg = next(login, LoginRegisterActivity.class);
		reg.findViewById(R.id.tv_notice).performClick();
		LoginAgreementActivity agreement = next(reg, LoginAgreementActivity.class);
		assertEquals("服务协议", text(agreement, R.id.tv_title));
		// Only the start of the agreement text is checked, so later wording is not pinned by this
		// test.
		assertTrue(text(agreement, R.id.tv_content).startsWith("一、注册医生须提供真实的执业信息"));
	}

	@Test
	public void forgottenPasswordIsResetWithSmsCode() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_forget).performClick();
		LoginForgetActivity forget = next(login, LoginForgetActivity.class);
		fillWithSmsCode(forget, "13800000002", "654321");
		forget.findViewById(R.id.btn_sure).performClick();
		waitToast("重置成功，请用新密码登录");
		assertTrue(forget.isFinishing());

		// The old password must now fail and the new one succeed.
		logIn(login, "13800000002", "123456");
		waitToast("用户名或密码错误");
		logIn(login, "13800000002", "654321");
		assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
	}

	@Test
	public void wechatLoginBindsPhoneThenLogsInDirectly() {
		// Removing both platforms' accounts makes each login start with no prior authorisation.
		ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
		ShareSDK.getPlatform(QQ.NAME).removeAccount(true);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.iv_wechat).performClick();
		LoginRegisterActivity bind = next(login, LoginRegisterActivity.class);
		assertEquals("绑定手机", text(bind, R.id.tv_title));
		fillWithSmsCode(bind, "13900000008", "abc123");
		bind.findViewById(R.id.btn_register).performClick();
		LoginRegisterServerActivity server = next(bind, LoginRegisterServerActivity.class);
		server.findViewById(R.id.btn_register).performClick();
		// After binding, the main page is started by the service page, not by the login page.
		assertEquals(MainActivity.class.getName(), waitForStarted(server).getComponent().getClassName());
		assertEquals("13900000008", AppDataCache.getInstance().getUserMobile());
		// 绑定成功后两个绑定页都关闭
		assertTrue(server.isFinishing());
		shadowOf(bind).receiveResult(server.getIntent(), shadowOf(server).getResultCode(), null);
		assertTrue(bind.isFinishing());

		// 微信已授权：点一次即注销旧授权再登录，已绑定直接进主页
		AppDataCache.getInstance().clearLoginData();
		// Login data was cleared, so reaching the main page here rests on the existing WeChat
		// binding alone.
		login.findViewById(R.id.iv_wechat).performClick();
		assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
		assertEquals("13900000008", AppDataCache.getInstance().getUserMobile());
		// 绑定按平台区分：QQ 仍要绑定手机
		login.findViewById(R.id.iv_qq).performClick();
		Intent intent = waitForStarted(login);
		assertEquals(LoginRegisterActivity.class.getName(), intent.getComponent().getClassName());
		// The bind page receives loginType 2 as an extra for this QQ attempt.
		assertEquals(2, intent.getIntExtra("loginType", 0));
	}

	// 平台在自己的线程回调，第三方账号仍交到 UI 线程
	@Test
	public void thirdLoginIdReachesTheUiThread() {
		Thread[] got = new Thread[1];
		ThirdLoginHelper api = new ThirdLoginHelper();
		api.setPlatform(QQ.NAME);
		api.setOnLoginListener(new ThirdLoginHelper.OnLoginListener() {
			@Override
			public boolean onLogin(String platform, HashMap<String, Object> res) {
				return true;
			}

			@Override
			public void onGetId(String platId, String iconUrl) {
				// Records the thread that delivers the platform id.
				got[0] = Thread.currentThread();
			}
		});
		api.login(RuntimeEnvironment.getApplication());
		// waitFor idles the main looper, which runs the callback once the helper has posted it
		// there.
		waitFor(() -> got[0] != null);
		assertSame(Looper.getMainLooper().getThread(), got[0]);
	}
}
