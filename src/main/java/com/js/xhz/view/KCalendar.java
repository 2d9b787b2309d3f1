/*
 * A month calendar built in code: a weekday header row and a 6 by 7 grid of TextViews that starts
 * on a Sunday. The shown year and month live in calendarYear and calendarMonth. Changing marks,
 * day backgrounds, the latest allowed day or the month redraws the whole grid through render,
 * which tags each cell with its yyyy-MM-dd date. Clicks read that tag back. Two pairs of listener
 * types, the nested ones and the package-level ones, are fed side by side.
 */
package com.js.xhz.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.xhz.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月历：6行7列（周日开始），可标记日期、设置某天背景、切换月份
 */
public class KCalendar extends LinearLayout implements View.OnClickListener {

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);

		void onCalendarNorClick();
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * All dates are keyed as yyyy-MM-dd strings; zero-padding makes string order match date order,
	 * which the maxDay checks rely on.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private TextView[][] cells = new TextView[6][7];
	private int calendarYear;
	private int calendarMonth;
	/**
	 * Null means there is no upper limit.
	 */
	private String maxDay;
	/**
	 * Maps a date string to the drawable shown under that day; keys must use the yyyy-MM-dd format
	 * to match.
	 */
	private Map<String, Integer> marks = new HashMap<String, Integer>();
	private Map<String, Integer> dayBgColors = new HashMap<String, Integer>();
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;
	private com.js.xhz.view.OnCalendarClickListener onDateSelectedListener;
	private com.js.xhz.view.OnCalendarDateChangedListener onMonthChangedListener;

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
		// Row -1 is the weekday header; its cells get no click listener, so onClick only ever sees
		// grid cells.
		for (int row = -1; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				if (row < 0) {
					cell.setText(WEEK[col]);
				} else {
					cell.setOnClickListener(this);
					cells[row][col] = cell;
				}
				line.addView(cell, new LayoutParams(0, cellHeight, 1));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		toNow();
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/** 之后的日期不可选 */
	public void setMaxDay(Date date) {
		maxDay = date == null ? null : format.format(date);
		render();
	}

	public void showCalendar(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar is lenient, so month 0 or 13 rolls into the previous or next year; this lets
		// lastMonth and nextMonth cross a year boundary, e.g. month 13 of year Y becomes January
		// of Y + 1.
		c.set(year, month - 1, 1);
		calendarYear = c.get(Calendar.YEAR);
		calendarMonth = c.get(Calendar.MONTH) + 1;
		render();
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
		if (onMonthChangedListener != null) {
			onMonthChangedListener.onMonthChanged(calendarYear, calendarMonth);
		}
	}

	public void lastMonth() {
		showCalendar(calendarYear, calendarMonth - 1);
	}

	public void nextMonth() {
		showCalendar(calendarYear, calendarMonth + 1);
	}

	public void toNow() {
		Calendar now = Calendar.getInstance();
		showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	/** 标记日期，id为标记图片，0为默认 */
	public void addMarks(List<String> dates, int id) {
		for (String date : dates) {
			// An id of 0 picks the default tag drawable; a repeated date keeps the last id given.
			marks.put(date, id == 0 ? R.drawable.calendar_bg_tag : id);
		}
		render();
	}

	public void setCalendarDayBgColor(String date, int bgRes) {
		dayBgColors.put(date, bgRes);
		render();
	}

	public void removeAllBgColor() {
		dayBgColors.clear();
		render();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarClickListener(com.js.xhz.view.OnCalendarClickListener listener) {
		onDateSelectedListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}

	public void setOnCalendarDateChangedListener(com.js.xhz.view.OnCalendarDateChangedListener listener) {
		onMonthChangedListener = listener;
	}

	private void render() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(calendarYear, calendarMonth - 1, 1);
		// Steps back to the Sunday on or before the 1st, since DAY_OF_WEEK is 1 for Sunday.
		c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				TextView cell = cells[row][col];
				String date = format.format(c.getTime());
				cell.setTag(date);
				cell.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
				// Days after maxDay get the light colour; otherwise days of the shown month are
				// black and spill-over days grey.
				if (maxDay != null && date.compareTo(maxDay) > 0) {
					cell.setTextColor(Color.parseColor("#dddddd"));
				} else {
					cell.setTextColor(c.get(Calendar.MONTH) + 1 == calendarMonth ? Color.BLACK : Color.GRAY);
				}
				Integer bg = dayBgColors.get(date);
				// Resource 0 clears any background or drawable left over from an earlier render,
				// since the cells are reused.
				cell.setBackgroundResource(bg == null ? 0 : bg);
				Integer mark = marks.get(date);
				cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, mark == null ? 0 : mark);
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		String date = (String) v.getTag();
		// A click past maxDay only reports onCalendarNorClick and returns, so neither date
		// listener is told.
		if (maxDay != null && date.compareTo(maxDay) > 0) {
			if (onCalendarClickListener != null) {
				onCalendarClickListener.onCalendarNorClick();
			}
			return;
		}
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				if (cells[row][col] == v && onCalendarClickListener != null) {
					onCalendarClickListener.onCalendarClick(row, col, date);
				}
			}
		}
		if (onDateSelectedListener != null) {
			// Year and month come from the clicked cell's own date, which for a grey cell may be
			// the previous or next month.
			onDateSelectedListener.onDateSelected(Integer.parseInt(date.substring(0, 4)),
					Integer.parseInt(date.substring(5, 7)), date);
		}
	}
}
