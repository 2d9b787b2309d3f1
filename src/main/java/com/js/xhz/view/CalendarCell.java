/*
 * A centred day cell for CalendarView; its bottom drawable shows a record tag when
 * setHasRecord(true) is called and is cleared when it is called with false.
 */
package com.js.xhz.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.js.xhz.R;

/**
 * CalendarView的一天，有记录时显示标记
 */
public class CalendarCell extends TextView {

	public CalendarCell(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void setHasRecord(boolean hasRecord) {
		setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, hasRecord ? R.drawable.calendar_bg_tag : 0);
	}
}
