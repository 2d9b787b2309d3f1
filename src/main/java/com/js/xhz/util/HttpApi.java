/*
 * Exposes the shared HttpHelper and the base URL under nested names.
 */
package com.js.xhz.util;

import com.js.xhz.util.net.URLS;

public class HttpApi {

	public static class HttpHelper extends com.js.xhz.util.http.HttpHelper {
	}

	public static class ApiConfig {
		public static final String baseUrl = URLS.BASE_URL;
	}
}
