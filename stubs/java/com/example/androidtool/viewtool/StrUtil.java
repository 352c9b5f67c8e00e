package com.example.androidtool.viewtool;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the app's helper library (not served by any registry): string checks and
 * timestamps (seconds since the epoch) as date texts.
 */
public class StrUtil {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String timeStamp2Date(String seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm:ss");
	}

	public static String timeStamp2Date1(String seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm");
	}

	private static String format(String seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds.trim()) * 1000L));
	}
}
