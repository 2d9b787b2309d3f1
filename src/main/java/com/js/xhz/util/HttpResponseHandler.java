package com.js.xhz.util;

/**
 * The other version's name for http.HttpResponseHandler: onDataSuccess(T) gets "data" parsed into
 * cls, onDataFail any failure.
 */
public class HttpResponseHandler<T> extends com.js.xhz.http.HttpResponseHandler<T> {

	public HttpResponseHandler(Class<T> cls) {
		super(cls);
	}
}
