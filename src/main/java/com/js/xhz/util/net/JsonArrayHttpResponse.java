/*
 * Turns a JSON reply into a typed list. onSuccess checks the HTTP status, then the body's "s"
 * code, and then parses data.list into objects of the class given to the constructor. The result
 * goes to the two list hooks. Any non-200 status or code, any JSON read error, and any transport
 * failure shows a toast and calls onError.
 */
package com.js.xhz.util.net;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.js.xhz.XApplication;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonArrayHttpResponse<T> extends JsonResponseHandler{

	private Class<T> cls;

	public JsonArrayHttpResponse(Class<T> cls) {
		super();
		this.cls = cls;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			String msg = response.getString("msg");
			// Both msg and s are read before any check, so a body missing either one goes to the
			// parse-failure branch.
			int code = response.getInt("s");
			if (statusCode != 200) {
				Toast.makeText(XApplication.getApplication(), "网络错误", Toast.LENGTH_SHORT).show();
				onError();
			} else {
				if (code != 200) {
					Toast.makeText(XApplication.getApplication(), msg + "", Toast.LENGTH_SHORT).show();
					onError();
				} else {
					List<T> t = JSON.parseArray(response.getJSONObject("data").getJSONArray("list").toString(), cls);
					// The hook that also receives the raw JSON runs before the list-only hook.
					onSuccess(t, response);
					onSuccess(t);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(XApplication.getApplication(), "数据解析失败", Toast.LENGTH_SHORT).show();
			onError();
		}
	}
	
	public abstract void onError();
	
	public void onSuccess(List<T> t) {
	}
	
	public void onSuccess(List<T> t,JSONObject jsonObject) {
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Toast.makeText(XApplication.getApplication(), "网络错误", Toast.LENGTH_SHORT).show();
		onError();
		// onError runs before the superclass failure handling.
		super.onFailure(statusCode, headers, responseString, throwable);
	}
}
