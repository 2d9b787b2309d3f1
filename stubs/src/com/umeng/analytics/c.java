// Stand-in for the umeng analytics SDK's obfuscated class com.umeng.analytics.c, which some screens
// call directly; like MobclickAgent it records each call by its own name.
package com.umeng.analytics;

import android.content.Context;

public class c {
	public static void a(String page) {
		MobclickAgent.record("c.a " + page);
	}

	public static void b(String page) {
		MobclickAgent.record("c.b " + page);
	}

	public static void a(Context context) {
		MobclickAgent.record("c.a " + context.getClass().getSimpleName());
	}

	public static void b(Context context) {
		MobclickAgent.record("c.b " + context.getClass().getSimpleName());
	}
}
