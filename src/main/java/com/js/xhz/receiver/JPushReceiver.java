/*
 * Handles JPush broadcasts. A custom message is kept in the static msgContent and in
 * XApplication's shared message. A message of type 4 is also passed on as a broadcast with the
 * action constant from HShareActivity. When the user opens a notification, the stored message is
 * read back rather than the notification's own extras. It is routed by whether MainActivity is in
 * the foreground, and then the stored message is cleared.
 */
package com.js.xhz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.js.xhz.XApplication;
import com.js.xhz.activity.HShareActivity;
import com.js.xhz.activity.MainActivity;
import com.js.xhz.activity.StartingDetailActivity;
import com.js.xhz.activity.WelcomeActivity;
import com.js.xhz.util.Logger;

import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Static, so it is shared by every receiver instance and overwritten by each custom message.
	 * It becomes null when the extra is absent.
	 */
	private static String msgContent = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		// Dispatches on the intent action. Registration, notification-received, rich-push callback
		// and connection-change actions fall through with no work.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 不处理
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// 处理接收到的二维码的跳入逻辑
			qrCodeDismiss(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// 不处理
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
			
			// Routing depends on an earlier custom message having been stored by qrCodeDismiss. If
			// none was stored, or it was already cleared, nothing is opened.
			String jpush = XApplication.getJPushMessage();
			processCustomMessage(context, jpush);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			// 不处理
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			// 不处理
		}
	}

	private void qrCodeDismiss(Context context, Bundle bundle) {
		// TextUtils.isEmpty treats null as empty, so a missing extra neither replaces the shared
		// message nor reaches the JSON parse.
		msgContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		if(!TextUtils.isEmpty(msgContent)){
			XApplication.setJPushMessage(msgContent);
		}
		try {
			// The code-window broadcast goes out for type 4; JSON errors are caught and printed.
			if (!TextUtils.isEmpty(msgContent)) {
				JSONObject jo = new JSONObject(msgContent);
				// getInt throws when "type" is missing or not numeric; the catch below absorbs it.
				// For example, {"type":4} sends the broadcast with the raw text as "msg", while
				// {"type":1} sends nothing here.
				if (jo.getInt("type") == 4) {
					Intent locationIntent = new Intent();
					locationIntent.setAction(HShareActivity.HIDDEN_CODE_WINDOW_HSHAI);
					locationIntent.putExtra("msg", msgContent);
					context.sendBroadcast(locationIntent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a debug string with one line per bundle key. The notification id is read as an int,
	 * the connection-change flag as a boolean, and every other key as a string.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}


	/**
	 * 自定义消息处理
	 * 
	 * */
	private void processCustomMessage(Context context,  String message) {
		try {

			Intent intent = new Intent();
			
			// Uses the static foreground flag of MainActivity to choose between opening a screen
			// directly and handing the message to the welcome screen.
			if(MainActivity.isForeground){
				if (!TextUtils.isEmpty(message)) {
					JSONObject jo = new JSONObject(message);
					//  1代表进入爆料详情页,0代表进入消息详情
					if (jo.getInt("type") == 1) {
						intent.putExtra("starting_id", jo.getInt("pid")+"");
						intent.setClass(context, StartingDetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}else if(jo.getInt("type") == 0){
						// 发广播出去，源消息详情页
						intent = new Intent("com.js.xhz.MESSAGE_RECEIVED_ACTION");
						intent.putExtra("message", message);
						context.sendBroadcast(intent);
					}
				}
				
			}else{
				
				// In the background branch the whole JSON text is handed over as "jpush" without
				// being parsed here, so the type checks are left to the receiving screen.
				if (!TextUtils.isEmpty(message)) {
					intent.putExtra("jpush", message);
					intent.setClass(context, WelcomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 用完后就置空,防止下次打开app后一直进入这些页面
	    XApplication.setJPushMessage("");
	}
	
}
