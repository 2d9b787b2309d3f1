/*
 * Gathers share fields into one map through the setters; show then looks up the ShareSDK platform
 * by the name given to setPlatform, applies the SSO flag and listener, and either shares the map
 * at once or opens a dialog whose text box starts from the "text" entry. The map is shared state
 * between the setters and the dialog: its share button writes the edited text back into the map
 * before handing it to ShareCore.
 */
package com.js.xhz.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 快捷分享：收集分享内容，静默分享直接发出，否则先显示编辑页。<br>
 * Collects the share content; a silent share goes out at once, otherwise an edit page shows first.
 */
public class OnekeyShare {
	/**
	 * ShareCore.share wraps this whole map in Platform.ShareParams, so each key put here becomes a
	 * share parameter.
	 */
	private HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	private String platform;
	private boolean silent;
	/**
	 * Set only by disableSSOWhenAuthorize and handed to SSOSetting in show; false by default.
	 */
	private boolean disableSSO;
	/**
	 * Only SKYBLUE changes anything: it picks the light dialog style in show.
	 */
	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	public void setImagePath(String imagePath) {
		shareParamsMap.put("imagePath", imagePath);
	}

	public void setComment(String comment) {
		shareParamsMap.put("comment", comment);
	}

	public void setLatitude(float latitude) {
		shareParamsMap.put("latitude", latitude);
	}

	public void setLongitude(float longitude) {
		shareParamsMap.put("longitude", longitude);
	}

	/**
	 * Stored under the key "shareFromQQLogin", not under the method's name.
	 */
	public void setShareFromQQAuthSupport(boolean support) {
		shareParamsMap.put("shareFromQQLogin", support);
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** 编辑页以对话框显示（这里的编辑页总是对话框） */
	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		ShareSDK.initSDK(context);
		final Platform plat = ShareSDK.getPlatform(platform);
		plat.SSOSetting(disableSSO);
		plat.setPlatformActionListener(callback);
		// The listener is set above before this branch, so a silent share still reports its
		// outcome to the callback.
		if (silent) {
			ShareCore.share(plat, shareParamsMap);
			return;
		}
		// 编辑页：分享文字可改；SKYBLUE 主题用浅色
		final EditText input = new EditText(context);
		// The cast holds because setText is the only writer of "text"; the value is null if
		// setText was never called.
		input.setText((String) shareParamsMap.get("text"));
		// SKYBLUE gives Theme_DeviceDefault_Light_Dialog; CLASSIC or any other value gives the
		// dark dialog style.
		int style = theme == OnekeyShareTheme.SKYBLUE ? android.R.style.Theme_DeviceDefault_Light_Dialog
				: android.R.style.Theme_DeviceDefault_Dialog;
		new AlertDialog.Builder(context, style).setTitle("分享").setView(input)
				.setPositiveButton("分享", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The edited text replaces the map entry, so a later show on this object
						// starts from the edited text.
						shareParamsMap.put("text", input.getText().toString());
						ShareCore.share(plat, shareParamsMap);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel is reported as a share action, the same action code the other
						// outcomes carry; with no callback nothing happens.
						if (callback != null) {
							callback.onCancel(plat, Platform.ACTION_SHARE);
						}
					}
				}).show();
	}
}
