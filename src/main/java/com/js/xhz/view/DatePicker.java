/*
 * Three NumberPicker columns for year, month and day, laid out side by side with equal weight. Any
 * column change reruns onValueChange, which resets the day column's upper bound to the length of
 * the chosen month. getFormaTime reads the three values back as text.
 */
package com.js.xhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年、月、日三列滚轮的日期选择
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	private NumberPicker yearPicker, monthPicker, dayPicker;

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar now = Calendar.getInstance();
		// Years run from 1950 up to the current year.
		yearPicker = addPicker(context, 1950, now.get(Calendar.YEAR), now.get(Calendar.YEAR));
		monthPicker = addPicker(context, 1, 12, now.get(Calendar.MONTH) + 1);
		dayPicker = addPicker(context, 1, 31, now.get(Calendar.DAY_OF_MONTH));
		onValueChange(null, 0, 0);
	}

	private NumberPicker addPicker(Context context, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setOnValueChangedListener(this);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/** 日的上限跟着年月变 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Day 1 of the chosen month after clear(), so getActualMaximum gives 28 to 31, e.g. 29 for
		// February of a leap year.
		c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** yyyy-MM-dd */
	public String getFormaTime() {
		return String.format("%d-%02d-%02d", yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
	}
}
