/*
 * Adapts a loopj TextHttpResponseHandler so each reply ends either in onSuccess with a parsed
 * value or in fail. On the success path, getHandler rejects an envelope whose s is not 200 and
 * then calls parseResponse. Each error path, whether a bad status, a parse error or a network
 * error, goes through fail, which shows a toast before calling onFailure and onDataFail.
 * Subclasses override the empty hooks.
 */
package com.js.xhz.http;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.js.xhz.XApplication;
import com.js.xhz.parser.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply handler given to HttpHelper.get/post: checks the envelope {"s":200,"msg":...}; parseResponse
 * (by default "data" as the class given) makes T for onSuccess(BaseParser) and onDataSuccess.
 */
public class HttpResponseHandler<T> {

	/**
	 * Set only by the one-argument constructor and read only by the default parseResponse.
	 */
	private Class<T> cls;

	public HttpResponseHandler() {
	}

	public HttpResponseHandler(Class<T> cls) {
		this.cls = cls;
	}

	protected void onStart() {
	}

	public void onFinish() {
	}

	/**
	 * isFromCache is unused here, and getHandler always passes false. Anything thrown here, such
	 * as on a body that is not a JSON object, is caught in getHandler and reported as a parse
	 * failure.
	 */
	protected T parseResponse(String result, boolean isFromCache) throws Throwable {
		return JSON.parseObject(result).getObject("data", cls);
	}

	/**
	 * The default route to onDataSuccess; a subclass that overrides this without calling super
	 * skips onDataSuccess.
	 */
	protected void onSuccess(BaseParser<T> result) {
		onDataSuccess(result.getResult());
	}

	protected void onFailure(int statusCode, Throwable error, String content) {
	}

	public void onDataSuccess(T t) {
	}

	public void onDataFail(int statusCode, Header[] headers, String status, String msg, String errorText,
			Throwable throwable) {
	}

	/**
	 * The order is fixed: the toast shows first, then onFailure gets the raw body, then onDataFail
	 * gets every detail. msg + "" turns a null msg into the text "null" instead of passing null to
	 * makeText.
	 */
	private void fail(int statusCode, Header[] headers, String status, String msg, String body, Throwable error) {
		Toast.makeText(XApplication.getApplication(), msg + "", Toast.LENGTH_SHORT).show();
		onFailure(statusCode, error, body);
		onDataFail(statusCode, headers, status, msg, body, error);
	}

	public AsyncHttpResponseHandler getHandler() {
		return new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				HttpResponseHandler.this.onStart();
			}

			@Override
			public void onFinish() {
				HttpResponseHandler.this.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String body) {
				T t;
				try {
					JSONObject json = JSON.parseObject(body);
					// Only an object that has an s key whose value is not 200 is rejected here.
					// For example, {"s":401,"msg":"x"} calls fail with status "401" and msg "x". A
					// body without s goes on to parseResponse, and so does a parse that yields
					// null, which then throws there and lands in the catch.
					if (json != null && json.containsKey("s") && json.getIntValue("s") != 200) {
						fail(statusCode, headers, json.getString("s"), json.getString("msg"), body, null);
						return;
					}
					t = parseResponse(body, false);
				} catch (Throwable e) {
					e.printStackTrace();
					// Catching Throwable also sends errors from a subclass's parseResponse here,
					// with a null status and the body kept for onFailure.
					fail(statusCode, headers, null, "数据解析失败", body, e);
					return;
				}
				// Runs outside the try, so an exception from onSuccess or onDataSuccess is not
				// reported as a parse failure and propagates to loopj.
				HttpResponseHandler.this.onSuccess(new BaseParser<T>(t));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
				// The loopj failure callback; the body, which may be null, is passed on unchanged.
				fail(statusCode, headers, null, "网络错误", body, error);
			}
		};
	}
}
