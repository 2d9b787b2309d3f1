/*
 * Turns a JSON reply into one typed object. The HTTP status and the body's "s" code must both be
 * 200. Then data is parsed into the constructor's class and passed to four onSuccess hooks. A
 * parse failure, a non-200 value or a transport failure shows a toast and calls onError instead.
 */
package com.js.xhz.util.net;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.js.xhz.XApplication;
import com.js.xhz.util.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonObjectHttpResponse<T> extends JsonResponseHandler{

	private Class<T> cls;

	public JsonObjectHttpResponse(Class<T> cls) {
		super();
		this.cls = cls;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// Logs the whole body before any check, including bodies that later fail.
			Logger.w("http response :", "\n"+response.toString());
			String msg = response.getString("msg");
			int code = response.getInt("s");
			if (statusCode != 200) {
				Toast.makeText(XApplication.getApplication(), "网络错误", Toast.LENGTH_SHORT).show();
				onError();
			} else {
				if (code != 200) {
					Toast.makeText(XApplication.getApplication(), msg + "", Toast.LENGTH_SHORT).show();
					onError();
				} else {
					T t = null;
					// When the class is BaseBean, compared by name, data is never read, and every
					// hook receives a null t.
					if(!"com.js.xhz.bean.BaseBean".equals(cls.getName())){
						try {
							// A failure here shows a toast, calls onError and returns, so none of
							// the success hooks run.
							t = JSON.parseObject(response.getJSONObject("data")
									.toString(), cls);
						} catch (RuntimeException e) {
							e.printStackTrace();
							Toast.makeText(XApplication.getApplication(), "数据解析失败", Toast.LENGTH_SHORT).show();
							onError();
							return;
						}
					}
					// The hooks always run in this order; only onSuccess(T) is abstract, so every
					// subclass must handle it.
					onSuccess(t, response);
					onSuccess(t);
					onSuccess(t,msg);
					onSuccess(t,response,headers);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(XApplication.getApplication(), "数据解析失败", Toast.LENGTH_SHORT).show();
			onError();
		}
	}
	
	public abstract void onError();
	
	public abstract void onSuccess(T t);
	
	public void onSuccess(T t, String msg) {
		
	}
	
	public void onSuccess(T t,JSONObject jsonObject) {
	}
	
	public void onSuccess(T t,JSONObject jsonObject,Header[] headers) {
		
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Toast.makeText(XApplication.getApplication(), "网络错误", Toast.LENGTH_SHORT).show();
		onError();
		super.onFailure(statusCode, headers, responseString, throwable);
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
	}
}
