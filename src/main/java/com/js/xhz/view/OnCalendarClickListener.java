/*
 * Told by KCalendar the year, month and yyyy-MM-dd text of a clicked day.
 */
package com.js.xhz.view;

/**
 * KCalendar选中某天
 */
public interface OnCalendarClickListener {
	void onDateSelected(int year, int month, String day);
}
