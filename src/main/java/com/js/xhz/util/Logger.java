/*
 * Each level checks XConfig.isPrintLog at call time, so changing the flag takes effect on the next
 * call; the message string is still built by the caller either way.
 */
package com.js.xhz.util;

import android.util.Log;

import com.js.xhz.XConfig;

/**
 * 日志工具, XConfig.isPrintLog 开启时才打印
 */
public class Logger {

	public static void d(String tag, String msg) {
		if (XConfig.isPrintLog) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (XConfig.isPrintLog) {
			Log.e(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (XConfig.isPrintLog) {
			Log.v(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (XConfig.isPrintLog) {
			Log.w(tag, msg);
		}
	}
}
