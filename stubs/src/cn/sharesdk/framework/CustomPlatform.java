// Stand-in for ShareSDK's cn.sharesdk.framework.CustomPlatform: the base of an app-made platform.
// The stand-in ShareSDK has none, so ShareManager's instanceof test lets every platform through.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class CustomPlatform extends Platform {
	protected CustomPlatform(Context context, String name) {
		super(context, name);
	}
}
