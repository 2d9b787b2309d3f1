/*
 * Returns a device identifier: the telephony id when it can be read and is not empty, otherwise
 * the Secure ANDROID_ID.
 */
package com.js.xhz.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtil {

	/** 设备号: IMEI, 取不到时用 ANDROID_ID */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception leaves id null, which sends control to the ANDROID_ID fallback below.
			id = tm.getDeviceId();
		} catch (Exception e) {
			// 没有读取手机状态的权限
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}
}
