/*
 * Turns each of the three share outcomes into a short toast on the context given at construction;
 * the platform, action, result and error are not read.
 */
package com.js.xhz.share;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 分享结果的提示
 */
public class OneKeyShareCallback implements PlatformActionListener {
	/**
	 * The one context used for every toast this listener shows.
	 */
	private Context mContext;

	public OneKeyShareCallback(Context context) {
		this.mContext = context;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
	}
}
