package com.js.xhz.util;

/**
 * The other version's helper: HttpHelper.client.get/post go through util.http.HttpHelper.
 */
public class HttpHelper extends com.js.xhz.util.http.HttpHelper {
	public static final HttpHelper client = new HttpHelper();
}
