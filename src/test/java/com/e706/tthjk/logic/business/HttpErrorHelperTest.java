package com.e706.tthjk.logic.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.e706.tthjk.AppTestCase;
import com.framework.network.HttpError;

import org.junit.Test;

public class HttpErrorHelperTest extends AppTestCase {

	@Test
	public void onlyStatus2000000WithoutErrorIsSuccess() {
		assertFalse(HttpErrorHelper.isRequestError("{\"status\":\"2000000\"}", null));
		assertTrue(HttpErrorHelper.isRequestError("{\"status\":\"4000000\",\"msg\":\"x\"}", null));
		assertTrue(HttpErrorHelper.isRequestError("<html>", null));
		assertTrue(HttpErrorHelper.isRequestError("", null));
		assertTrue(HttpErrorHelper.isRequestError("{\"status\":\"2000000\"}", new HttpError()));
	}

	@Test
	public void reasonIsMsgThenMessageThenNetworkText() {
		assertEquals("a", HttpErrorHelper.getRequestErrorReason(null, "{\"msg\":\"a\",\"message\":\"b\"}", null));
		assertEquals("b", HttpErrorHelper.getRequestErrorReason(null, "{\"message\":\"b\"}", null));
		assertEquals("网络连接失败，请检查网络", HttpErrorHelper.getRequestErrorReason(null, null, new HttpError()));
	}
}
