/*
 * Subclasses override onSuccess(JSONObject) and read getModel inside it, since the model is set
 * just before that hook runs. Replies that fail the status check or the transport never reach the
 * hook; they only show a toast.
 */
package com.js.xhz.util;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Checks the envelope {"s":200,"msg":...}; parses "data" into the class given (getModel), then onSuccess(JSONObject).
 */
public class JsonHttpListener extends JsonHttpResponseHandler {

	private Context context;
	private Class<?> cls;
	private Object model;

	public JsonHttpListener(Context context) {
		this.context = context;
	}

	public JsonHttpListener(Context context, Class<?> cls) {
		this.context = context;
		this.cls = cls;
	}

	public Object getModel() {
		return model;
	}

	public void onSuccess(JSONObject response) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// optInt gives 0 when "s" is missing, so such replies stop here too.
		if (response.optInt("s") != 200) {
			Toast.makeText(context, response.optString("msg"), Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject data = response.optJSONObject("data");
		if (cls != null && data != null) {
			// model keeps any earlier value when cls is null or data is absent or not an object.
			model = JSON.parseObject(data.toString(), cls);
		}
		onSuccess(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
	}
}
