/*
 * Both methods pass their arguments unchanged to Statistics.sendStatistics, so each call sends one
 * report; track is another name for trackPage.
 */
package com.js.xhz.util;

import android.content.Context;

public class PageTracker {

	public static void trackPage(Context context, String lastPage, String curPage, String type, String id,
			String isStart) {
		Statistics.sendStatistics(context, lastPage, curPage, type, id, isStart);
	}

	public static void track(Context context, String lastPage, String curPage, String type, String id,
			String isStart) {
		trackPage(context, lastPage, curPage, type, id, isStart);
	}
}
