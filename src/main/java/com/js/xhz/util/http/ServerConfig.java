package com.js.xhz.util.http;

import com.js.xhz.util.net.URLS;

public class ServerConfig {

	/** URLS.BASE_URL without its trailing "/", since callers append "/path". */
	public static String getBaseUrl() {
		String url = URLS.BASE_URL;
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}
}
