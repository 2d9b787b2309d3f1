/*
 * Told by KCalendar the year and 1-based month each time it shows a month.
 */
package com.js.xhz.view;

/**
 * KCalendar切换了月份
 */
public interface OnCalendarDateChangedListener {
	void onMonthChanged(int year, int month);
}
