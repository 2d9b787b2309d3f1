/*
 * Builds a month grid in code: a row of seven weekday labels, then six rows of seven CalendarCell
 * views, 42 cells in all. A cell's click reports its index, row * 7 + col, to the listener.
 * rebuildCalendar fills the cells and a parallel list of dates in that same order, so
 * getStrDateAtPosition turns a clicked index back into a date. The grid starts on the current
 * month.
 */
package com.js.xhz.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 月历：星期表头加6行7列的CalendarCell，点击回调格子的位置
 */
public class CalendarView extends LinearLayout {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private LinearLayout header;
	private ArrayList<CalendarCell> calendarCells = new ArrayList<CalendarCell>();
	/**
	 * One Date per cell, kept in the same order as calendarCells and refilled by each
	 * rebuildCalendar call.
	 */
	private ArrayList<Date> cellDates = new ArrayList<Date>();
	private AbOnItemClickListener onItemClickListener;

	public CalendarView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		header = new LinearLayout(context);
		for (String week : WEEK) {
			TextView text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setText(week);
			header.addView(text, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				// Captured per cell so the click reports the same index the cell has in
				// calendarCells and cellDates.
				final int position = row * 7 + col;
				CalendarCell cell = new CalendarCell(context);
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemClickListener != null) {
							onItemClickListener.onClick(position);
						}
					}
				});
				calendarCells.add(cell);
				line.addView(cell, new LayoutParams(0, cellHeight, 1));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		rebuildCalendar(Calendar.getInstance());
	}

	public void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	public void setHeaderTextSize(int size) {
		for (int i = 0; i < header.getChildCount(); i++) {
			((TextView) header.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	public void setHeaderBackgroundResource(int resid) {
		header.setBackgroundResource(resid);
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public String getStrDateAtPosition(int position) {
		// Expects 0 to 41, matching the click index; a new formatter on each call gives the cell's
		// date as yyyy-MM-dd.
		return new SimpleDateFormat("yyyy-MM-dd").format(cellDates.get(position));
	}

	public ArrayList<CalendarCell> getCalendarCells() {
		return calendarCells;
	}

	/** 按所给日期的月份重排格子，记录标记清空 */
	public void rebuildCalendar(Calendar month) {
		// Works on a copy so the caller's Calendar is not moved.
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		int curMonth = c.get(Calendar.MONTH);
		// DAY_OF_WEEK is 1 for Sunday, so stepping back DAY_OF_WEEK - 1 days lands on the Sunday
		// on or before the 1st; if the 1st is a Wednesday (4), the grid starts 3 days earlier.
		c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
		cellDates.clear();
		for (CalendarCell cell : calendarCells) {
			cellDates.add(c.getTime());
			cell.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
			// Days before or after the shown month are grey.
			cell.setTextColor(c.get(Calendar.MONTH) == curMonth ? Color.BLACK : Color.GRAY);
			cell.setHasRecord(false);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
}
