/*
 * Null-or-empty string check; whitespace-only strings count as non-empty.
 */
package com.framework.util;

public class StringUtil {

	/**
	 * null 或 "" 为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
