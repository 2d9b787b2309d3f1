package com.js.xhz.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * 分享核心：把分享数据交给平台。<br>
 * Hands the share data of OnekeyShare to one platform.
 */
public class ShareCore {

	public static void share(Platform platform, HashMap<String, Object> data) {
		platform.share(new Platform.ShareParams(data));
	}

	/** Moments only posts; it has no account whose user info could be read. */
	public static boolean canGetUserInfo(Context context, String platform) {
		return !"WechatMoments".equals(platform);
	}
}
