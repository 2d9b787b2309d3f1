// Stand-in for the umeng analytics SDK (com.umeng.analytics.MobclickAgent): an analytics service
// that records each call in CALLS instead of sending it.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
	public static final List<String> CALLS = new ArrayList<String>();

	static void record(String call) {
		synchronized (CALLS) {
			CALLS.add(call);
		}
	}

	public static void onPageStart(String page) {
		record("onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		record("onPageEnd " + page);
	}

	public static void onResume(Context context) {
		record("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		record("onPause " + context.getClass().getSimpleName());
	}

	public static void openActivityDurationTrack(boolean track) {
		record("openActivityDurationTrack " + track);
	}

	public static void updateOnlineConfig(Context context) {
		record("updateOnlineConfig");
	}
}
