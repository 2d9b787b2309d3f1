package com.js.xhz.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyCalendar {

	private static final String FORMAT = "yyyy-MM-dd";

	/** Today as yyyy-MM-dd. */
	public static String getCurDate() {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
	}

	/** Whole days from curDate to date (both yyyy-MM-dd) as "N天", or "" when one does not parse. */
	public static String getDateSpace(String curDate, String date) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
			long space = format.parse(date).getTime() - format.parse(curDate).getTime();
			return Math.round(space / 86400000.0) + "天";
		} catch (Exception e) {
			return "";
		}
	}
}
