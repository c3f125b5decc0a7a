/*
 * Runs form-encoded POST requests on a shared cached thread pool and hands each result back on the
 * main thread. post copies the parameters and may add the cached session id, then doPost builds
 * the body, sends it and reads the whole reply as UTF-8 text. Any exception, including a non-200
 * status, becomes an HttpError with null data, so onFinish always receives exactly one of the two.
 */
package com.framework.network;

import android.os.Handler;
import android.os.Looper;

import com.e706.tthjk.data.cache.AppDataCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 HTTP 请求：表单 POST 在线程池执行，结果回到主线程
 */
public class AsyncHttpTask {
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * @param useCache 未使用
	 * @param showDialog 未使用，各页面自己显示 LoadingDialog
	 * @param withSession 附带缓存的 sessionid
	 */
	public static void post(final String url, final Hashtable<String, Object> params,
			final HttpHandler<String> handler, boolean useCache, boolean showDialog, boolean withSession) {
		// The copy keeps the caller's table unchanged; params must not be null. A sessionid the
		// caller already supplied wins over the cached one.
		final Hashtable<String, Object> form = new Hashtable<String, Object>(params);
		if (withSession && !form.containsKey("sessionid")) {
			form.put("sessionid", AppDataCache.getInstance().getSessionId());
		}
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				HttpError error = null;
				try {
					body = doPost(url, form);
				} catch (Exception e) {
					// The exception itself is not kept; the handler only learns that the request
					// failed.
					error = new HttpError();
				}
				final String data = body;
				final HttpError err = error;
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.onFinish(data, err);
					}
				});
			}
		});
	}

	private static String doPost(String url, Hashtable<String, Object> form) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Pairs follow Hashtable iteration order, not insertion order. Example: {a=1, b="x y"} can
		// give "b=x+y&a=1", since URLEncoder turns a space into +.
		for (Map.Entry<String, Object> entry : form.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(sb.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Throwing here sends a non-200 reply down the same failure path as a transport error.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			return bos.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
