package com.js.xhz.util;

public class AbStrUtil {

	/** True for null, "" or blanks only. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Pads a one-digit number to two digits: "3" gives "03". */
	public static String strFormat2(String str) {
		return str.length() < 2 ? "0" + str : str;
	}
}
