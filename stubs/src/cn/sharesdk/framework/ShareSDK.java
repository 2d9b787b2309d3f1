// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): a sharing service with the platforms the
// app names (SinaWeibo, Wechat, WechatMoments). Each share request is recorded in SHARES.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareSDK {
	public static final List<HashMap<String, Object>> SHARES = new ArrayList<HashMap<String, Object>>();
	private static Platform[] platforms;

	public static void initSDK(Context context) {
		if (platforms == null) {
			Context app = context.getApplicationContext();
			platforms = new Platform[] { new Platform(app, "SinaWeibo"), new Platform(app, "Wechat"),
					new Platform(app, "WechatMoments") };
		}
	}

	public static void setConnTimeout(int timeout) {
	}

	public static void setReadTimeout(int timeout) {
	}

	public static Platform[] getPlatformList() {
		return platforms;
	}

	public static Platform getPlatform(String name) {
		if (platforms != null) {
			for (Platform p : platforms) {
				if (p.getName().equals(name)) {
					return p;
				}
			}
		}
		return null;
	}
}
