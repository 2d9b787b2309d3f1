/*
 * Singleton wrapper over OnekeyShare and ShareSDK. Each public share method only fixes a platform
 * name and a silent flag, then showShare builds and shows the share dialog. authSina and
 * authWxChat choose a platform by index for authorization. The static mContext is replaced on
 * every getInstance call and is used for the dialog, the callback and every toast. Therefore
 * getInstance must be called with a live context before any other method.
 */
package com.js.xhz.share;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.js.xhz.XApplication;
import com.js.xhz.onekeyshare.OnekeyShare;
import com.js.xhz.onekeyshare.OnekeyShareTheme;
import com.js.xhz.onekeyshare.ShareCore;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareManager { 
	/**
	 * Created lazily on the first getInstance call and then reused.
	 */
	public static ShareManager mInstance = null;
	public static Context mContext;
	
	public synchronized static ShareManager getInstance(Context context) {
		// Replaced even when the instance already exists, so the most recent caller's context is
		// the one every later dialog and toast uses.
		mContext = context;
		if (null == mInstance) {
			mInstance = new ShareManager();
		}
		return mInstance;
	}
	
	 // 分享的方法
	private void showShare(boolean silent, String platform, String title,
			String text, String imageUrl, String url, String imagePath,
			String comment) {
		OnekeyShare oks = new OnekeyShare();
		// title标题
		oks.setTitle(title);
		// text是分享文本
		oks.setText(text);
		// imageUrl是图片的网络路径
		oks.setImageUrl(CustomShareFieldsPage.getString("imageUrl", imageUrl));
		// 链接
		oks.setUrl(CustomShareFieldsPage.getString("url", url));
		// 本地文件路径
		oks.setImagePath(CustomShareFieldsPage.getString("filePath", imagePath));
		// comment：是我对这条分享的评论
		oks.setComment(CustomShareFieldsPage.getString("comment", comment));
		// The coordinates are narrowed to float, so digits past float precision are lost.
		oks.setLatitude(((float) XApplication.geoLat));
		oks.setLongitude(((float) XApplication.geoLng));

		// silent = true 静默分享
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);

		// 主题
		String theme = CustomShareFieldsPage.getString("theme","classic");
		// Only the lowercase name of SKYBLUE selects that theme. The default "classic" and any
		// other string, including null (equals returns false), fall back to CLASSIC.
		if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme)) {
			oks.setTheme(OnekeyShareTheme.SKYBLUE);
		} else {
			oks.setTheme(OnekeyShareTheme.CLASSIC);
		}
		// 指定分享平台
		if (null != platform) {
			// A null platform skips this call, leaving the target unset on the OnekeyShare object.
			oks.setPlatform(platform);
		}
		oks.setDialogMode();
		// 授权时禁用SSO
		oks.disableSSOWhenAuthorize();
		// The callback captures mContext as it is at this moment.
		oks.setCallback(new OneKeyShareCallback(mContext));
		oks.show(mContext);
	}
	
	public void shareSinaHavePage(String title,
			String text, String imageUrl, String url, String imagePath,
			String comment){
		showShare(false, "SinaWeibo", title, text, imageUrl, url, imagePath, comment);
	}
	
	public void shareSinaNoPage(String title,
			String text, String imageUrl, String url, String imagePath,
			String comment){
		showShare(true, "SinaWeibo", title, text, imageUrl, url, imagePath, comment);
	}
	
	public void shareWxHavePage(String title,
			String text, String imageUrl, String url, String imagePath,
			String comment, String... extra){
		showShare(false, "Wechat", title, text, imageUrl, url, imagePath, comment);
	}
	
	public void shareWxNoPage(String title,
			String text, String imageUrl, String url, String imagePath,
			String comment){
		showShare(true, "Wechat", title, text, imageUrl, url, imagePath, comment);
	}
	
	public void shareWxMomentsHavePage(String title,
			String text, String imageUrl, String url, String imagePath,
			String comment, String... extra){
		showShare(false, "WechatMoments", title, text, imageUrl, url, imagePath, comment);
	}
	
	public void shareWxMomentsNoPage(String title,
			String text, String imageUrl, String url, String imagePath,
			String comment){
		showShare(true, "WechatMoments", title, text, imageUrl, url, imagePath, comment);
	}
	
	/**
	 * Indexes 0 and 1 point into the filtered list built in startAuth. They therefore depend on
	 * the order ShareSDK returns platforms in after filtering.
	 */
	public void authSina(){
		int i = 0;
		startAuth(i);
	}
	public void authWxChat(){
		int i = 1;
		startAuth(i);
	}

	public void startAuth(int i) {
		Platform[] tmp = ShareSDK.getPlatformList();
		final ArrayList<Platform> platforms = new ArrayList<Platform>();
		if (tmp != null) {
			for (Platform plat : tmp) {
				String name = plat.getName();
				// Custom platforms are dropped, along with those ShareCore reports cannot return
				// user info. This shifts the positions that the fixed indexes refer to.
				if (plat instanceof CustomPlatform || !ShareCore.canGetUserInfo(plat.getContext(), name)) {
					continue;
				}
				platforms.add(plat);
			}
			// The filtered list must hold at least i+1 platforms; otherwise ArrayList.get throws
			// IndexOutOfBoundsException.
			Platform plat = platforms.get(i);
			if (plat == null) {
				Toast.makeText(mContext, "尚未授权", Toast.LENGTH_SHORT).show();
				return;
			}
			// An already authorized platform has its account removed instead, so calling the same
			// auth method twice alternates between authorizing and de-authorizing.
			if (plat.isAuthValid()) {
				Toast.makeText(mContext, "已经授权，正在取消授权", Toast.LENGTH_SHORT).show();
				plat.removeAccount(true);
				return;
			}
			// Passes the negation of enableSSO. With the default true, the call is
			// SSOSetting(false).
			plat.SSOSetting(!CustomShareFieldsPage.getBoolean("enableSSO", true));
			// The listener only shows toasts through mContext. It does not return the result to
			// the caller.
			plat.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					Toast.makeText(mContext, "授权error", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
				}  

				@Override
				public void onCancel(Platform arg0, int arg1) {
					Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT).show();
				}
				
			});
			plat.authorize();
		}
	}
}
