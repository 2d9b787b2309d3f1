// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: one share platform (SinaWeibo, Wechat,
// WechatMoments). share() records the request in ShareSDK.SHARES and reports it to the
// PlatformActionListener on the main looper; authorize() and removeAccount() switch the account.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final String name;
	private boolean authValid;
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Context getContext() {
		return context;
	}

	public boolean isAuthValid() {
		return authValid;
	}

	public void removeAccount(boolean removeCookie) {
		authValid = false;
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The account becomes valid at once and completion is reported, with no authorization step,
	 * unlike ShareSDK's authorize.
	 */
	public void authorize() {
		authValid = true;
		report(ACTION_AUTHORIZING);
	}

	/**
	 * Nothing is sent to the platform, unlike ShareSDK: the request is only recorded in SHARES
	 * with its platform name and then reported as complete.
	 */
	public void share(ShareParams params) {
		HashMap<String, Object> request = new HashMap<String, Object>(params.toMap());
		request.put("platform", name);
		synchronized (ShareSDK.SHARES) {
			ShareSDK.SHARES.add(request);
		}
		report(ACTION_SHARE);
	}

	private void report(final int action) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(Platform.this, action, new HashMap<String, Object>());
			}
		});
	}

	public static class ShareParams {
		private final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = params;
		}

		public HashMap<String, Object> toMap() {
			return params;
		}
	}
}
