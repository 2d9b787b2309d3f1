/*
 * Forwards each share request to a Handler.Callback through UIHandler. onShare packs the platform
 * and its share parameters into a Message with the what code given to setOnShareCallback, and does
 * nothing until a callback is set.
 */
package com.js.xhz.onekeyshare;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

import com.mob.tools.utils.UIHandler;

public class ReflectableShareContentCustomizeCallback implements ShareContentCustomizeCallback {
	private int onShareWhat;
	private Handler.Callback onShareCallback;

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if (onShareCallback != null) {
			Message msg = new Message();
			msg.what = onShareWhat;
			msg.obj = new Object[]{platform, paramsToShare};
			UIHandler.sendMessage(msg, onShareCallback);
		}
	}
	
	public void setOnShareCallback(int what, Handler.Callback callback) {
		onShareWhat = what;
		onShareCallback = callback;
	}

}
