package com.js.xhz.util.http;

import com.js.xhz.http.HttpResponseHandler;
import com.js.xhz.util.net.HttpUtils_2;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends through HttpUtils_2 (same client and cookies) to URLS.BASE_URL plus the given path.
 * util.HttpHelper and HttpApi.HttpHelper are thin subclasses of this one.
 */
public class HttpHelper {

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		HttpUtils_2.get(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		HttpUtils_2.post(url, params, handler);
	}

	public static void request(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		post(url, params, handler);
	}

	public static void get(String url, RequestParams params, HttpResponseHandler<?> handler) {
		get(url, params, handler.getHandler());
	}

	public static void post(String url, RequestParams params, HttpResponseHandler<?> handler) {
		post(url, params, handler.getHandler());
	}
}
