/*
 * Checks how HttpErrorHelper classifies replies and picks error text. A reply counts as success
 * only when its status is "2000000" and no HttpError is given; other statuses, non-JSON text,
 * empty text and any HttpError are failures.
 */
package com.e706.tthjk.logic.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.e706.tthjk.AppTestCase;
import com.framework.network.HttpError;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HttpErrorHelperTest extends AppTestCase {

	@Test
	public void onlyStatus2000000WithoutErrorIsSuccess() {
		assertFalse(HttpErrorHelper.isRequestError("{\"status\":\"2000000\"}", null));
		assertTrue(HttpErrorHelper.isRequestError("{\"status\":\"4000000\",\"msg\":\"x\"}", null));
		assertTrue(HttpErrorHelper.isRequestError("<html>", null));
		assertTrue(HttpErrorHelper.isRequestError("", null));
		assertTrue(HttpErrorHelper.isRequestError("{\"status\":\"2000000\"}", new HttpError()));
	}

	// 没有 result 对象的回复只看 status：成功即成功，失败只提示一次
	@Test
	public void replyWithoutResultIsJudgedByStatusWithOneToast() {
		Activity a = Robolectric.setupActivity(Activity.class);
		assertFalse(HttpErrorHelper.isRequestError(a, "{\"status\":\"2000000\"}", null, true));
		// Robolectric clears recorded toasts between tests, so these counts start at zero here.
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(HttpErrorHelper.isRequestError(a, "{\"status\":\"4000000\",\"msg\":\"x\"}", null, true));
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("x", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reasonIsMsgThenMessageThenNetworkText() {
		// msg is preferred over message when both exist; with no data and an HttpError, the fixed
		// network-failure text is returned.
		assertEquals("a", HttpErrorHelper.getRequestErrorReason(null, "{\"msg\":\"a\",\"message\":\"b\"}", null));
		assertEquals("b", HttpErrorHelper.getRequestErrorReason(null, "{\"message\":\"b\"}", null));
		assertEquals("网络连接失败，请检查网络", HttpErrorHelper.getRequestErrorReason(null, null, new HttpError()));
	}
}
