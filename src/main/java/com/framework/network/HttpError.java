package com.framework.network;

/**
 * 请求错误（传输失败或 HTTP 状态非 200）
 */
public class HttpError {
}
