/*
 * Checks the two routes out of MainSplashActivity, chosen by the welcome flag in AppDataCache. On
 * first run it opens the welcome pager and sets the flag. On later runs it hands over to
 * LoginActivity after a timed delay and finishes.
 */
package com.e706.tthjk.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MainSplashActivityTest extends AppTestCase {

	@Test
	public void firstRunShowsWelcomePagesThatEndAtLogin() {
		MainSplashActivity splash = Robolectric.setupActivity(MainSplashActivity.class);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainWelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(AppDataCache.getInstance().getIsWelcome());

		MainWelcomeActivity welcome = Robolectric.buildActivity(MainWelcomeActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumping to the last of the three pages without animation and then idling the main looper
		// lets the pager attach its page views. Every child that has a click listener is clicked,
		// and the next started activity must be login.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.hasOnClickListeners())
				page.performClick();
		}
		assertEquals(LoginActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterRunFadesIntoLogin() {
		AppDataCache.getInstance().setIsWelcome(true);
		MainSplashActivity splash = Robolectric.setupActivity(MainSplashActivity.class);
		// 1200 ms of main-looper time covers the splash delay, after which login has been started
		// and the splash is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
