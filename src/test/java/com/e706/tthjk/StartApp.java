/*
 * Walks the app as a user would under Robolectric, printing each page's visible text instead of
 * asserting. The splash page starts the welcome page, a click on the last welcome page starts
 * login, and a login attempt ends on either a new page or a toast. open rebuilds each started page
 * from its intent, and show dumps its view tree through texts.
 */
package com.e706.tthjk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动应用（不是测试，默认不随测试运行）：mvn -q test -Dtest=StartApp [-Dphone=… -Dpwd=…]
 * 在 Robolectric 中从启动页开始，连接替身服务器，像用户一样走过欢迎页、登录，打印每个打开的页面及其文字
 */
public class StartApp extends AppTestCase {

	@Test
	public void run() throws Exception {
		Activity activity = show(Robolectric.buildActivity(MainSplashActivity.class).setup().get());
		activity = show(open(shadowOf(activity).getNextStartedActivity()));
		// 欢迎页：翻到最后一页并点击
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_welcome);
		pager.setCurrentItem(2, false);
		// Idling lets the pager settle on the selected page before its children are scanned for a
		// click listener.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).hasOnClickListeners())
				pager.getChildAt(i).performClick();
		activity = show(open(shadowOf(activity).getNextStartedActivity()));
		String phone = System.getProperty("phone", "13800000001");
		((EditText) activity.findViewById(R.id.et_name)).setText(phone);
		((EditText) activity.findViewById(R.id.et_pwd)).setText(System.getProperty("pwd", "123456"));
		System.out.println("-- 输入 " + phone + " 和密码，点击登录");
		activity.findViewById(R.id.btn_login).performClick();
		Intent[] next = new Intent[1];
		Activity login = activity;
		// Wrong credentials start no page, so a toast also ends the wait; otherwise it would time
		// out.
		waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
				|| ShadowToast.getTextOfLatestToast() != null);
		if (next[0] == null)
			System.out.println("-- 提示：" + ShadowToast.getTextOfLatestToast());
		show(next[0] == null ? login : open(next[0]));
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// Building with the started intent keeps its extras for the new page.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Activity show(Activity activity) {
		StringBuilder sb = new StringBuilder();
		texts(activity.getWindow().getDecorView(), sb);
		System.out.println("== " + activity.getClass().getSimpleName() + ":" + sb);
		return activity;
	}

	private static void texts(View view, StringBuilder sb) {
		// GONE and INVISIBLE subtrees are skipped entirely. EditText and Button are TextViews, so
		// typed input and button labels are printed too.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			sb.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), sb);
	}
}
