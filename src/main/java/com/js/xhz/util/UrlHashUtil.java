/*
 * Turns a url into a fixed-length key by hashing it.
 */
package com.js.xhz.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class UrlHashUtil {

	/** MD5 of the url as 32 hex digits. */
	public static String hash(String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// %032x keeps leading zeros that BigInteger's own hex form drops; signum 1 keeps the
			// value positive.
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			return String.valueOf(url.hashCode());
		}
	}
}
