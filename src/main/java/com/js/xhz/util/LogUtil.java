/*
 * Forwards debug logs to Logger, so XConfig.isPrintLog gates them too.
 */
package com.js.xhz.util;

public class LogUtil {

	public static void d(String tag, String msg) {
		Logger.d(tag, msg);
	}
}
