/*
 * Sends the app's REST requests through one shared AsyncHttpClient. Each public verb method first
 * calls checkNet; when offline it shows a toast and drops the request. Otherwise it calls
 * getClient, which attaches a cookie store holding the id, u and token values from XApplication
 * and resets the timeout. The request then goes to URLS.BASE_URL plus the caller's relative path,
 * and the result is delivered to the caller's handler.
 */
package com.js.xhz.util.net;

import android.content.Context;
import android.widget.Toast;

import com.js.xhz.XApplication;
import com.js.xhz.util.CommonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;
import org.apache.http.impl.cookie.BasicClientCookie;

public class HttpUtils_2 {
	/**
	 * The same instance serves every request, so settings changed for one call, such as the cookie
	 * store or timeout, carry over to the next.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static final int TIMEOUT = 5000;
	static {
		client.setTimeout(TIMEOUT);
	}

	private static AsyncHttpClient getClient() {
		// Runs on every request so the cookies always carry the current XApplication values;
		// adding a cookie with the same name, domain and path replaces the stored one instead of
		// duplicating it.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(XApplication.getApplication());  
        BasicClientCookie newCookie = new BasicClientCookie("id", XApplication.getIDKey());  
        newCookie.setVersion(1);  
        newCookie.setDomain(".shop.example");  
        newCookie.setPath("/");  
        BasicClientCookie newCookie1 = new BasicClientCookie("u", XApplication.getUKey());  
        newCookie1.setVersion(1);  
        newCookie1.setDomain(".shop.example");  
        newCookie1.setPath("/");  
        BasicClientCookie newCookie2 = new BasicClientCookie("token", XApplication.getToken());  
        newCookie2.setVersion(1);  
        newCookie2.setDomain(".shop.example");  
        newCookie2.setPath("/");  
        myCookieStore.addCookie(newCookie);
        myCookieStore.addCookie(newCookie1);
        myCookieStore.addCookie(newCookie2);
        client.setCookieStore(myCookieStore);
		// Restores 5000 ms, undoing the 20000 ms that the entity upload post leaves on the shared
		// client.
		client.setTimeout(TIMEOUT);
		return client;
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		if(checkNet()){
			getClient().get(URLS.BASE_URL + url, params, responseHandler);
		}
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		if(checkNet()){
			getClient().post(URLS.BASE_URL + url, params, responseHandler);
		}
	}

	public static void post(Context context, String url, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		if(checkNet()){
			AsyncHttpClient uploadClient = getClient();
			// Uploads get 20 seconds; because the client is shared, this lasts until the next
			// getClient call resets it.
			uploadClient.setTimeout(20000);
			uploadClient.post(context, URLS.BASE_URL + url, entity, contentType, responseHandler);
		}
	}

	public static void delete(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		if(checkNet()){
			// No context and no extra headers are passed; only the query params are sent.
			getClient().delete(null, URLS.BASE_URL + url, null, params, responseHandler);
		}
	}

	public static void put(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		if(checkNet()){
			getClient().put(URLS.BASE_URL + url, params, responseHandler);
		}
	}

	/**
	 * Returns true only when connected; on false the caller skips the request, so the handler
	 * receives no callback at all.
	 */
	private static boolean checkNet() {
		if (!CommonUtils.isConnectingToInternet(XApplication.getApplication())) {
			Toast.makeText(XApplication.getApplication(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		return false;
	}
}
