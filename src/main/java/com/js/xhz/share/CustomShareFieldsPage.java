/*
 * Both lookups ignore key and hand back defaultValue unchanged, null included.
 */
package com.js.xhz.share;

/**
 * 自定义分享字段：这个应用没有修改字段的页面，所以每个字段都取调用者给的值。
 */
public class CustomShareFieldsPage {

	public static String getString(String key, String defaultValue) {
		return defaultValue;
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return defaultValue;
	}
}
