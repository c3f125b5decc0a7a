/*
 * Tests AsyncHttpTask.post against a local JDK HttpServer that echoes the request body back, so
 * the sent form can be read from the reply, and against AppTestCase's sServer at a path expected
 * to fail. post() sends one field, stores what onFinish receives in mResult and blocks until
 * onFinish has run.
 */
package com.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.e706.tthjk.AppTestCase;
import com.e706.tthjk.data.cache.AppDataCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.Hashtable;

public class AsyncHttpTaskTest extends AppTestCase {
	/**
	 * Slots: reply data, error, and whether onFinish ran on the main looper; slot 2 being set
	 * marks that the request is done.
	 */
	private final Object[] mResult = new Object[3];

	private void post(String url) {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("name", "张 三");
		AsyncHttpTask.post(url, params, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				mResult[0] = data;
				mResult[1] = error;
				mResult[2] = Looper.myLooper() == Looper.getMainLooper();
			}
		}, false, false, true);
		waitFor(() -> mResult[2] != null);
	}

	@Test
	public void postsFormWithCachedSessionAndFinishesOnMainThread() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the URL is built.
		HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", ex -> {
			byte[] body = ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		echo.start();
		// The session id cached here must appear in the posted form, checked below as sessionid=s1
		// in the echoed body.
		AppDataCache.getInstance().setSessionId("s1");
		post("http://127.0.0.1:" + echo.getAddress().getPort() + "/x");
		echo.stop(0);
		String body = (String) mResult[0];
		assertTrue(body, body.contains("sessionid=s1"));
		// URLEncoder turns the space into + and the Chinese characters into UTF-8 percent escapes,
		// so the echoed form must use the same encoding.
		assertTrue(body, body.contains("name=" + URLEncoder.encode("张 三", "UTF-8")));
		assertNull(mResult[1]);
		assertEquals(true, mResult[2]);
	}

	@Test
	public void failedRequestFinishesWithError() {
		post("http://127.0.0.1:" + sServer.getPort() + "/missing");
		assertNull(mResult[0]);
		assertTrue(mResult[1] != null);
	}
}
