// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): a billing service that answers unpaid
// (resultStatus 6001, cancelled), so the app's own failure path runs. Only a test may set PAID to
// make it answer paid (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static boolean PAID = false;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (PAID) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
