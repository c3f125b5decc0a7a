/*
 * Abstract result callback; AsyncHttpTask calls onFinish once per posted request.
 */
package com.framework.network;

/**
 * 请求回调，onFinish 在主线程执行
 */
public abstract class HttpHandler<T> {

	public HttpHandler(String tag, Class<T> clazz) {
	}

	/**
	 * @param data 返回内容，失败时为 null
	 * @param error 成功时为 null
	 */
	public abstract void onFinish(T data, HttpError error);
}
