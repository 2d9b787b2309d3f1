/*
 * Reads the screen width and height in pixels from the display metrics taken at construction.
 */
package com.js.xhz.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕信息
 */
public class SysInfoUtil {

	private DisplayMetrics dm;

	public SysInfoUtil(Context context) {
		dm = context.getResources().getDisplayMetrics();
	}

	public int getWidth() {
		return dm.widthPixels;
	}

	public int getHeight() {
		return dm.heightPixels;
	}
}
