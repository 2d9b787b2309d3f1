// Stand-in for ShareSDK's cn.sharesdk.framework.utils.R: getCachePath gives ShareSDK's cache
// folder, here under the app's cache directory, ending with "/".
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {
	public static String getCachePath(Context context, String category) {
		File dir = new File(context.getCacheDir(), category == null ? "ShareSDK" : "ShareSDK/" + category);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
