/*
 * Builds a month calendar inside the layout, plus a list of month labels running from January of
 * last year to the current month, which the left and right buttons step through. currentMonthIndex
 * is the shared cursor into monthList. Each step turns the chosen label back into a Calendar on
 * the first of that month, has CalendarView rebuild its cells, then flags five randomly picked
 * cells with setHasRecord. Tapping a cell toasts its position and the date string the view reports
 * for it, and Umeng analytics is told when the page starts and ends.
 */
package com.js.xhz.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.util.AbStrUtil;
import com.js.xhz.view.AbOnItemClickListener;
import com.js.xhz.view.CalendarCell;
import com.js.xhz.view.CalendarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * 日历
 *
 */
public class CalendarActivity extends BaseActivity{
	/**
	 * Created in initView and added to layout01; the cell listener and both button listeners read
	 * it.
	 */
	private CalendarView mCalendarView=null;
	private List<String> monthList = null;
	private int currentMonthIndex = 0;
	private TextView monthText = null;
	private String currentMonth = null;
	
	@Override
	public int getContentView() {
		return R.layout.activity_calendar;
	}

	@Override
	protected void initView() {
		LinearLayout mLinearLayout = (LinearLayout)findViewById(R.id.layout01);
		mCalendarView = new CalendarView(this);
		mLinearLayout.addView(mCalendarView);
		
		mCalendarView.setHeaderHeight(45);
		mCalendarView.setHeaderTextSize(20);
		
		mCalendarView.setBackgroundResource(R.drawable.calendar_bg);
		mCalendarView.setHeaderBackgroundResource(R.drawable.week_bg);
		
		// position is the index the view passes to the listener; getStrDateAtPosition maps it to
		// that cell's date text.
		mCalendarView.setOnItemClickListener(new AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				String date = mCalendarView.getStrDateAtPosition(position);
				Toast.makeText(CalendarActivity.this,
						"点击了"+position+"值："+date, Toast.LENGTH_SHORT).show();
				
			}
		});
		
		Calendar calendar=Calendar.getInstance();
		monthList = new ArrayList<String>();
		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH)+1;
		int preYear = curYear-1;
		// Labels are added in ascending order, previous year first. For example, with curMonth 3
		// the list holds 12 + 3 = 15 entries.
		for(int i = 1;i <= 12;i++){
			monthList.add(preYear + "-" + AbStrUtil.strFormat2(String.valueOf(i)));
		}
		for(int j = 1;j <= curMonth;j++){
			monthList.add(curYear + "-" + AbStrUtil.strFormat2(String.valueOf(j)));
		}
		// Start on the last entry, the current month (index 14 in the example above).
		currentMonthIndex = monthList.size()-1;
		
		currentMonth = monthList.get(currentMonthIndex);
		monthText = (TextView)findViewById(R.id.monthText);
		monthText.setText(currentMonth);
		
		Button leftBtn=(Button)findViewById(R.id.leftBtn);
		Button rightBtn=(Button)findViewById(R.id.rightBtn);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// The cursor moves first and is undone at the left edge: at index 0 the decrement
				// gives -1, the check fails and the else branch restores 0, so the list is never
				// read out of range.
				currentMonthIndex--;
				if(currentMonthIndex>=0){
					currentMonth = monthList.get(currentMonthIndex);
					monthText.setText(currentMonth);
					// The label splits into year and month; a month part such as 03 parses to 3
					// and is stored as Calendar.MONTH 2, because Calendar counts months from 0.
					String[] yearmonth = currentMonth.split("-");
					Calendar cal_select = Calendar.getInstance();
					cal_select.set(Calendar.YEAR, Integer.parseInt(yearmonth[0]));
					cal_select.set(Calendar.MONTH, Integer.parseInt(yearmonth[1])-1);
					// Pinning the day to 1 keeps today's day from spilling over: a day 31 in a
					// 30-day month would otherwise roll the lenient Calendar into the next month.
					cal_select.set(Calendar.DAY_OF_MONTH, 1);
					mCalendarView.rebuildCalendar(cal_select);
					ArrayList<CalendarCell> mCalendarCell =  mCalendarView.getCalendarCells();
					// Cells are drawn with replacement, so the same cell can be picked twice and
					// fewer than five cells may end up flagged; nextInt needs a non-empty cell
					// list.
					for(int j = 0;j < 5;j++){
						CalendarCell cc = 
								mCalendarCell.get(new Random().nextInt(mCalendarCell.size()));
						cc.setHasRecord(true);
					}
				}else{
					currentMonthIndex++;
				}
			}
		});
		
		rightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentMonthIndex++;
				// This mirrors the left button: a step past the last index, the current month, is
				// undone.
				if(currentMonthIndex<monthList.size()){
					currentMonth = monthList.get(currentMonthIndex);
					monthText.setText(currentMonth);
					
					String[] yearmonth = currentMonth.split("-");
					Calendar cal_select = Calendar.getInstance();
					cal_select.set(Calendar.YEAR, Integer.parseInt(yearmonth[0]));
					cal_select.set(Calendar.MONTH, Integer.parseInt(yearmonth[1])-1);
					cal_select.set(Calendar.DAY_OF_MONTH, 1);
					mCalendarView.rebuildCalendar(cal_select);
					ArrayList<CalendarCell> mCalendarCell =  mCalendarView.getCalendarCells();
					for(int j = 0;j < 5;j++){
						CalendarCell cc = 
								mCalendarCell.get(new Random().nextInt(mCalendarCell.size()));
						cc.setHasRecord(true);
					}
				}else{
					currentMonthIndex--;
				}
			}
		});
		
		// Flags cells once for the calendar as first built, before any button press.
		ArrayList<CalendarCell> mCalendarCell =  mCalendarView.getCalendarCells();
		for(int j = 0;j < 5;j++){
			CalendarCell cc = 
					mCalendarCell.get(new Random().nextInt(mCalendarCell.size()));
			cc.setHasRecord(true);
		}
	}

	@Override
	protected void initData() {

	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CalendarActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CalendarActivity");
		MobclickAgent.onPause(this);
	}
}
