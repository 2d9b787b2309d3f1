/*
 * Shows a month calendar with the plans for the selected day and for the whole month, both taken
 * from one server reply per month. loadData picks today as the selected day and requests the
 * current month, and onMonthChanged requests each newly shown month. Each reply goes through
 * renderData, which marks days that have plans and fills the day and month lists. onDateSelected
 * refills the day list from the cached reply without a new request. Tapping an item in either list
 * opens StartingDetailActivity with that item's kid.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.CalendarItemAdapter;
import com.js.xhz.bean.GrowupCalendar;
import com.js.xhz.bean.GrowupCalendarItem;
import com.js.xhz.util.HttpApi;
import com.js.xhz.util.JsonHttpListener;
import com.js.xhz.util.PageTracker;
import com.js.xhz.view.KCalendar;
import com.js.xhz.view.MyListView;
import com.js.xhz.view.OnCalendarClickListener;
import com.js.xhz.view.OnCalendarDateChangedListener;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowupCalendarActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnCalendarClickListener,
		OnCalendarDateChangedListener {

	private TextView prevMonthButton = null, nextMonthButton = null,
			titleText = null;
	private KCalendar calendar = null;
	private LinearLayout dayItemsLayout, monthItemsLayout;
	private TextView dayPlanText, monthPlanText;
	private MyListView dayList = null, monthList;
	private CalendarItemAdapter dayAdapter = null, monthAdapter;
	/**
	 * Held as a yyyy-MM-dd string and compared with equals against each GrowupCalendar day, so
	 * only an exact string match selects that day's plans.
	 */
	private String selectedDay = null;
	/**
	 * Per-day plans from the latest reply, replaced on every reply; onDateSelected reads it so day
	 * taps need no request.
	 */
	private List<GrowupCalendar> calendarDays;
	/**
	 * These are the same lists handed to the adapters, so onItemClick can index them by the tapped
	 * position.
	 */
	private List<GrowupCalendarItem> dayItems, monthItems;

	/**
	 * 渲染数据
	 * 
	 * @param jsonObject
	 * @throws JSONException
	 */
	private void renderData(JSONObject jsonObject) throws JSONException {
		// A missing data object is logged and ignored, which leaves the previous marks and lists
		// on screen.
		if (jsonObject == null) {
			Log.e("GrowupCalendarActivity", "返回数据为空");
			return;
		}
		// getJSONArray throws if every_day is absent or not an array; the exception leaves this
		// method, so the month part below is skipped as well.
		String jsonStr = jsonObject.getJSONArray("every_day").toString();
		if (jsonStr != null){
			calendarDays = (List<GrowupCalendar>) JSON.parseArray(jsonStr,
	    		GrowupCalendar.class);
			List<String> schedule = new ArrayList<String>();
		    if (calendarDays == null || calendarDays.size() == 0){
		    	dayItemsLayout.setVisibility(View.GONE);
		    } else {
		    	for (GrowupCalendar growupCalendar : calendarDays) {
		    		schedule.add(growupCalendar.getDay());
		    	}calendar.addMarks(schedule, 0);
		    	// Each non-matching day hides the section, and the first match shows it and stops.
		    	// For days [A, B] with B selected, A hides it and B shows it with B's list. With
		    	// no match the section ends hidden.
		    	for (GrowupCalendar growupCalendar : calendarDays) {
		    		if (selectedDay.equals(growupCalendar.getDay())) {
		    			dayItemsLayout.setVisibility(View.VISIBLE);
		    			dayItems = growupCalendar.getList();
		    			dayAdapter.setData(dayItems);
		    			break;
		    		} else {
		    			dayItemsLayout.setVisibility(View.GONE);
		    		}
		    	}
		    }
		}
		// The month array is parsed on its own, and an empty list hides the month section instead
		// of showing an empty list.
		String jsonStr1 = jsonObject.getJSONArray("month").toString();
		monthItems = (List<GrowupCalendarItem>) JSON.parseArray(jsonStr1,
				GrowupCalendarItem.class);
		if (monthItems == null || monthItems.size() == 0) {
			monthItemsLayout.setVisibility(View.GONE);
		} else {
			monthItemsLayout.setVisibility(View.VISIBLE);
			monthAdapter.setData(monthItems);
		}
	}

	/**
	 * 向服务器请求
	 * 
	 * @param year
	 * @param month
	 */
	private void loadMonthPlan(int year, int month) {
		RequestParams params = new RequestParams();
		// The month is not zero-padded, so March is sent as the year followed by -3.
		params.put("year_month", year + "-" + month);
		HttpApi.HttpHelper.request("user/my_calendar.json",
				params, new JsonHttpListener(this) {

					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							// Only the data object is rendered, and a JSON failure is printed and
							// dropped.
							renderData(response.getJSONObject("data"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * 绑定事件监听
	 */
	private void bindListeners() {
		prevMonthButton.setOnClickListener(this);
		nextMonthButton.setOnClickListener(this);
		dayList.setOnItemClickListener(this);
		monthList.setOnItemClickListener(this);
		calendar.setOnCalendarClickListener(this);
		calendar.setOnCalendarDateChangedListener(this);
	}
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_growup_calendar;
	}

	@Override
	public void onMonthChanged(int year, int month) {
		// The labels change first; the lists keep the previous month's content until the new reply
		// reaches renderData.
		titleText.setText(year + "年" + month + "月");
		monthPlanText.setText("当月安排" + year + "-" + month);
		loadMonthPlan(year, month);
	}

	@Override
	public void onDateSelected(int year, int month, String day) {
		// Clearing every highlight first means only the newly tapped day carries the green circle.
		calendar.removeAllBgColor();
		calendar.setCalendarDayBgColor(day, R.drawable.green_circle);
		dayPlanText.setText("当日安排:" + day);
		selectedDay = day;
		System.out.println(day);
		// Same matching as renderData, run against the cached month data with the tapped day.
		if (calendarDays == null || calendarDays.size() == 0){
	    	dayItemsLayout.setVisibility(View.GONE);
	    } else {
	    	for (GrowupCalendar growupCalendar : calendarDays) {
	    		if (day.equals(growupCalendar.getDay())) {
	    			dayItemsLayout.setVisibility(View.VISIBLE);
	    			dayItems = growupCalendar.getList();
	    			dayAdapter.setData(dayItems);
	    			break;
	    		} else {
	    			dayItemsLayout.setVisibility(View.GONE);
	    		}
	    	}
	    }
	}

	@Override
	protected void initViews() {
		setHeadTitle("成长日历");
		prevMonthButton = (TextView) findViewById(R.id.prevMonth);
		nextMonthButton = (TextView) findViewById(R.id.nextMonth);
		titleText = (TextView) findViewById(R.id.monthText);
		calendar = (KCalendar) findViewById(R.id.kcalendar);
		dayItemsLayout = (LinearLayout) findViewById(R.id.day_layout);
		dayPlanText = (TextView) findViewById(R.id.day_text);
		dayList = (MyListView) findViewById(R.id.day_list);
		monthItemsLayout = (LinearLayout) findViewById(R.id.month_layout);
		monthPlanText = (TextView) findViewById(R.id.month_text);
		monthList = (MyListView) findViewById(R.id.month_list);
		Date now = new Date();
		Calendar time = Calendar.getInstance();
		time.setTime(now);
		// The calendar's max day is set to one year after the current moment.
		time.add(Calendar.YEAR, 1);
		Date maxTime = time.getTime();
		calendar.setMaxDay(maxTime);
		// The adapters start empty and get their data only through setData in renderData and
		// onDateSelected.
		dayAdapter = new CalendarItemAdapter(this);
		dayList.setAdapter(dayAdapter);
		monthAdapter = new CalendarItemAdapter(this);
		monthList.setAdapter(monthAdapter);
		// Listeners are bound last, after every view they use has been found.
		bindListeners();
	}

	@Override
	protected void loadData() {
		Date now = new Date();
		Calendar time = Calendar.getInstance();
		time.setTime(now);
		int year = time.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so adding one gives the 1 to 12 month used in the
		// labels and the request.
		int month = time.get(Calendar.MONTH)+1;
		// Today becomes the initial selection, in the same yyyy-MM-dd form, so the first reply can
		// show today's plans.
		selectedDay = new SimpleDateFormat("yyyy-MM-dd").format(now);
		titleText.setText(year + "年" + month + "月");
		dayPlanText.setText("当日安排:" + selectedDay);
		monthPlanText.setText("当月安排" + year + "-" + month);
		loadMonthPlan(year, month);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.prevMonth:// 上个月
			calendar.lastMonth();
			break;
		case R.id.nextMonth:// 下个月
			calendar.nextMonth();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The two lists are told apart by the parent's id, and position indexes the list that was
		// given to that adapter.
		switch (parent.getId()) {
		case R.id.day_list:
			intent.setClass(this, StartingDetailActivity.class);
	    	intent.putExtra("starting_id", dayItems.get(position).getKid());
	    	startActivity(intent);
			break;
		case R.id.month_list:
			intent.setClass(this, StartingDetailActivity.class);
	    	intent.putExtra("starting_id", monthItems.get(position).getKid());
	    	startActivity(intent);
			break;
		default:
			break;
		}
	}
	
    @Override
    protected void onPause(){
    	super.onPause();
    	MobclickAgent.onPageEnd("GrowupCalendarActivity");
    	MobclickAgent.onPause(this);
    	
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	// These calls pair with onPageEnd and onPause in onPause.
    	MobclickAgent.onPageStart("GrowupCalendarActivity");
    	MobclickAgent.onResume(this);
    	
    	// Order matters. The current name is set, then tracked with the previous page as its
    	// source, and only then copied into last_Page.
    	XApplication.cur_Page = "xhz_grow_up_calendar";
		PageTracker.trackPage(GrowupCalendarActivity.this, XApplication.last_Page,
				XApplication.cur_Page,
				"0", "-","0");
		XApplication.last_Page = XApplication.cur_Page;
    	
    }
}
