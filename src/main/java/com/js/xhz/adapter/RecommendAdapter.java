/*
 * Lists recommended events by binding image, title, address with distance, start date and time to
 * rows of one layout, looked up through ViewHolder.getAdapterView. An extra time label comes from
 * MyCalendar.getDateSpace, which is given the date captured when the adapter was built and each
 * item's start date. A long-lived adapter therefore keeps comparing against its creation date.
 * setData replaces the list and addData appends to it, and each redraws the list.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.RecommendBean;
import com.js.xhz.util.MyCalendar;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {

	private List<RecommendBean> beans = new ArrayList<RecommendBean>();
	private LayoutInflater inflater;
	/**
	 * Set once in the constructor and never refreshed.
	 */
	private String curDate = "";

	public RecommendAdapter(Context mContext) {
		super();
		inflater = LayoutInflater.from(mContext);
		curDate = MyCalendar.getCurDate();
	}

	public void setData(List<RecommendBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	public void addData(List<RecommendBean> beans) {
		this.beans.addAll(beans);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans==null?0:beans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Row ids are item pids rather than positions, so an item click listener receives the pid as
	 * its id.
	 */
	@Override
	public long getItemId(int position) {
		return beans.get(position).getPid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendBean bean= beans.get(position);
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.recommend, parent,false);
		}
		ImageView img=(ImageView) ViewHolder.getAdapterView(convertView, R.id.img);
		TextView title=(TextView) ViewHolder.getAdapterView(convertView,R.id.title);
		TextView location=(TextView) ViewHolder.getAdapterView(convertView, R.id.location);
		TextView date=(TextView) ViewHolder.getAdapterView(convertView,R.id.date);
		TextView time=(TextView) ViewHolder.getAdapterView(convertView, R.id.time);
		TextView icon_time=(TextView) ViewHolder.getAdapterView(convertView, R.id.icon_time);
		UrlImageViewHelper.setUrlDrawable(img, bean.getImage(), R.drawable.zhanwei_grow);
		title.setText(""+bean.getTitle());
		date.setText(""+bean.getStart_date());
		time.setText(""+bean.getTime());
		// Address and distance are joined with a fixed label between them; a null value appears as
		// the word null.
		location.setText(bean.getAddress()+"距离您"+bean.getDistance());
		icon_time.setText(MyCalendar.getDateSpace(curDate, bean.getStart_date()));
		return convertView;
	}
}
