/*
 * Shows a list of records, each row with an image, title, address and distance, coin count, a date
 * label and a three-segment progress bar drawn from the record's step. Callers replace the list
 * with setData or extend it with addData. The startAnimation overloads change one record's step
 * and coins in place and redraw. Taps on a row's code or share area go out through the
 * RecordCallBack given to the constructor, carrying that row's codes or its order number and pid.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.activity.HShareActivity;
import com.js.xhz.bean.RecordBean;
import com.js.xhz.util.MyCalendar;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

public class HRecordAdapter extends BaseAdapter {
	private List<RecordBean> beans = new ArrayList<RecordBean>();
	private LayoutInflater inflater;
	private Context mContext;
	private Handler  mHandler = new Handler();
	/**
	 * Set once from MyCalendar.getCurDate() in the constructor, so every row's date label is
	 * measured against the date when the adapter was built, not the date when the row is drawn.
	 */
	private String curDate 		= "";
	private int width = -1; 
	TranslateAnimation animation;
	
	private long mId             = -1;
	private HShareActivity.RecordCallBack mCallBack;
	
	public HRecordAdapter(Context context, HShareActivity.RecordCallBack callBack) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		mCallBack = callBack;
		curDate = MyCalendar.getCurDate();
	}
	/**
	 * Keeps the caller's list itself, so later addData calls append into that same list. A null
	 * list shows as empty, but addData then needs a non-null list to be set first.
	 */
	public void setData(List<RecordBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	public void addData(List<RecordBean> beans) {
		this.beans.addAll(beans);
		notifyDataSetChanged();
	}


	public int getCount() {
		return (beans == null ? 0 : beans.size());
	}

	/**
	 * Starts no animation: finds the first record whose order number equals order_num, sets its
	 * step, adds coin to its coin total and redraws. For example, a record at 10 coins given coin
	 * 5 shows 15. Nothing changes when no record matches.
	 */
	public  void startAnimation(int step, int coin, String order_num)
	{
		for (int i = 0; i < beans.size(); i++) {
			if (beans.get(i).getOrderNum().equals(order_num + "")) {
				beans.get(i).setStep(step);
				beans.get(i).setCoin(beans.get(i).getCoin() + coin);
				notifyDataSetChanged();
				break;
			}
		}
	}
	/**
	 * Same update as the order-number overload, but matches on pid.
	 */
	public  void startAnimation(int step, int coin, long pid)
	{
		for (int i = 0; i < beans.size(); i++) {
			if (beans.get(i).getPid() == (pid)) {
				beans.get(i).setStep(step);
				beans.get(i).setCoin(beans.get(i).getCoin() + coin);
				notifyDataSetChanged();
				break;
			}
		}
	}


	/**
	 * Returns the position as given, not the RecordBean at it.
	 */
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Row ids are record pids, so two records with the same pid share an id.
	 */
	public long getItemId(int position) {
		return beans.get(position).getPid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RecordBean bean = beans.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.record, parent, false);
		}
		// Child views are fetched on every bind through ViewHolder.getAdapterView, so a recycled
		// row is fully rebound from the current bean.
		ImageView img            = ViewHolder.getAdapterView(convertView, R.id.img);
		TextView title           = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView location        = ViewHolder.getAdapterView(convertView, R.id.location);
		TextView count           = ViewHolder.getAdapterView(convertView, R.id.count);
		
		final View progress1     = ViewHolder.getAdapterView(convertView, R.id.progress1);
		final View progress2     = ViewHolder.getAdapterView(convertView, R.id.progress2);
		final View progress3     = ViewHolder.getAdapterView(convertView, R.id.progress3);
		
		LinearLayout code      = ViewHolder.getAdapterView(convertView, R.id.code);
		LinearLayout share     = ViewHolder.getAdapterView(convertView, R.id.share);
		
		TextView icon_time       = ViewHolder.getAdapterView(convertView, R.id.icon_time);
		
		UrlImageViewHelper.setUrlDrawable(img, bean.getImage(), R.drawable.zhanwei);
		title.setText(bean.getTitle() + "");
		location.setText(bean.getAddress() + "距离您"+bean.getDistance());
		count.setText(bean.getCoin() + "");
		icon_time.setText(MyCalendar.getDateSpace(curDate, bean.getStart_date()));
		
		// Step 1 fills one segment, 2 fills two and 3 fills all three, each with that step's
		// drawable. Any other value leaves all three segments empty.
		int step = bean.getStep();
		switch (step) {
		case 1:
			progress1.setBackgroundResource(R.drawable.progress_1);
			progress2.setBackgroundResource(R.color.transparent_all);
			progress3.setBackgroundResource(R.color.transparent_all);
			break;
		case 2:
			progress1.setBackgroundResource(R.drawable.progress_2);
			progress2.setBackgroundResource(R.drawable.progress_2);
			progress3.setBackgroundResource(R.color.transparent_all);
			break;
		case 3:
			progress1.setBackgroundResource(R.drawable.progress_3);
			progress2.setBackgroundResource(R.drawable.progress_3);
			progress3.setBackgroundResource(R.drawable.progress_3);
			break;
		default:
			progress1.setBackgroundResource(R.color.transparent_all);
			progress2.setBackgroundResource(R.color.transparent_all);
			progress3.setBackgroundResource(R.color.transparent_all);
			break;
		}
		
		// Listeners are set again on each bind and capture the final bean, so a recycled row
		// reports the record it now shows, not the one it held before.
		code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != mCallBack) {
					mCallBack.showCode(bean.getCodes());
				}
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != mCallBack) {
					mCallBack.showShow(bean.getOrderNum(), bean.getPid());
				}
			}
		});
		
		return convertView;
	}
}
