/*
 * A full-screen popup holding a KCalendar date picker, shown at the bottom of the parent as soon
 * as the four-argument constructor runs. The constructor caps the calendar at a fixed last day,
 * marks support_date, and wires the month header, previous/next, today and confirm controls.
 * Tapping a day of an adjacent month only pages the calendar; tapping a day of the shown month
 * highlights it and stores it in date. Confirm sends a message with what 1 and the date string to
 * the handler, then dismisses; with nothing chosen it only dismisses.
 */
package com.js.xhz.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.js.xhz.R;
import com.js.xhz.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PopupWindows extends PopupWindow {
    KCalendar calendar;
    String date = null;
    String support_date;
    Context context;
    Handler mhandler;
    public PopupWindows() {

    }

    public PopupWindows(Context mContext, View parent, String support_date, Handler handler) {

    	this.support_date = support_date;
    	context = mContext;
    	mhandler = handler;
		View view = View.inflate(mContext, R.layout.popupwindow_calendar, null);
		calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);
		SimpleDateFormat ft1 =   new SimpleDateFormat ("yyyy-MM-dd");
		Date enddate = null;
		try {
			// If parsing fails, enddate stays null and null is passed to setMaxDay.
			enddate = ft1.parse("2016-12-31");
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
		calendar.setMaxDay(enddate);
		Animation popu_alpha = AnimationUtils.loadAnimation(mContext, R.anim.translucent_zoom_in);
		view.startAnimation(popu_alpha);
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));

		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		// The window is on screen before the listeners below are attached.
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		this.update();
		final TextView popupwindow_calendar_month = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
		Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
		if (date != null) {
			// This expects year-month-day separated by '-': the year is the text before the first
			// '-', and the month is the text between the first and last '-', so "03" becomes 3.
			int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
			popupwindow_calendar_month.setText(years + "年" + month + "月");
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
		}

		List<String> list = new ArrayList<>();
		Date dd = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		// Only support_date is marked, with mark style 0.
		list.add(support_date);
		 //设置标记列表
		calendar.addMarks(list, 0);
		// 监听所选中的日期
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			
			public void onCalendarClick(int row, int col, String dateFormat) {
				// The month is parsed the same way, from between the first and last '-' of the
				// tapped day string.
				int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));


				// Handles year wrap: if the calendar shows 1 and the tapped month is 12, 1-12 =
				// -11 and it pages back. If it shows 12 and the tapped month is 1, then 1-12 = -11
				// in the second test and it pages forward.
				if (calendar.getCalendarMonth() - month == 1 || calendar.getCalendarMonth() - month == -11) {
					// 跨年跳转
					calendar.lastMonth();

				} else if (month - calendar.getCalendarMonth() == 1 || month - calendar.getCalendarMonth() == -11) {
					// 跨年跳转
					calendar.nextMonth();

				} else {
					//移除圈型背景
					calendar.removeAllBgColor();
					// 设置圈起标记
					calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
					// The confirm button reads this field.
					date = dateFormat;//最后返回给全局 date
					Logger.e("Date", date);
			    	Toast.makeText(context, "您选中了"+ date, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCalendarNorClick() {
				// A null selection is appended as the text "null".
				Toast.makeText(context, "不可选" + date, Toast.LENGTH_SHORT).show();
			}
		});

		// 监听当前月份
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

			// Keeps the header in sync whenever the calendar reports a month change.
			public void onCalendarDateChanged(int year, int month) {
				popupwindow_calendar_month.setText(year + "年" + month + "月");
			}
		});

		// 上月监听按钮
		LinearLayout popupwindow_calendar_last_month = (LinearLayout) view.findViewById(R.id.popupwindow_calendar_last_month);

		popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				calendar.lastMonth();
			}
		});

		// 下月监听按钮
		LinearLayout popupwindow_calendar_next_month = (LinearLayout) view.findViewById(R.id.popupwindow_calendar_next_month);
		popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				calendar.nextMonth();
			}
		});

		// 回到当前日期
		TextView popupwindow_calendar_now = (TextView) view.findViewById(R.id.popupwindow_calendar_now);
		popupwindow_calendar_now.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				calendar.toNow();
			}
		});

		popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The handler receives what 1 with the selected date string as obj; the window is
				// dismissed in both branches.
				if (date != null && !date.equals("")) {// 判断选中不为空 返回主线程
					Message msg = mhandler.obtainMessage();
					msg.what = 1;
					msg.obj = date;
					mhandler.sendMessage(msg);
					dismiss();
				} else {
					dismiss();
				}

			}
		});

}

}
