package com.js.xhz.util;

import android.content.Context;

import com.js.xhz.XApplication;
import com.js.xhz.util.net.HttpUtils_2;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 页面统计, 上报到 statistics.json
 */
public class Statistics {

	/**
	 * @param lastPage 上一个页面
	 * @param curPage 当前页面
	 * @param type 对象类型: 0 无, 1 商品, 2 机构
	 * @param id 对象的 id, 无时为 "-"
	 * @param isStart 启动时为 "1"
	 */
	public static void sendStatistics(Context context, String lastPage, String curPage, String type, String id,
			String isStart) {
		RequestParams params = new RequestParams();
		params.put("device_id", DeviceUtil.getDeviceId(context));
		params.put("last_page", lastPage);
		params.put("cur_page", curPage);
		params.put("type", type);
		params.put("id", id);
		params.put("is_start", isStart);
		HttpUtils_2.post("statistics.json", params, new JsonHttpResponseHandler());
	}

	public static String getIMEI() {
		return DeviceUtil.getDeviceId(XApplication.getApplication());
	}
}
