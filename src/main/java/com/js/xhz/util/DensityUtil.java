/*
 * Converts whole dp to pixels through UIUtils.dip2px, which rounds to nearest.
 */
package com.js.xhz.util;

import android.content.Context;

public class DensityUtil {

	public static int dpToPx(Context context, int dp) {
		return UIUtils.dip2px(context, dp);
	}
}
