/*
 * Formats a message time so that it gets shorter the closer it is to now.
 */
package com.e706.tthjk.ui.activity.chat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 消息时间显示
 */
public class DateUtils {
	/** 当天只显示时分，当年显示月日，否则显示年月日 */
	public static String getTimestampString(Date date) {
		// Both days are formatted as yyyyMMdd in the device time zone, so comparing strings
		// compares calendar days. The first four characters compare the years.
		String now = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
		String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
		String pattern = day.equals(now) ? "HH:mm" : day.startsWith(now.substring(0, 4)) ? "M月d日 HH:mm" : "yyyy年M月d日 HH:mm";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
