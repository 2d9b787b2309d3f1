/*
 * Lists coin history entries from CoinDetailBean in coin_detail_item rows. setData replaces the
 * held list and addData appends to it, and each then calls notifyDataSetChanged. Child views are
 * fetched through ViewHolder.getAdapterView on every bind rather than through a holder class kept
 * in this adapter.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.CoinDetailBean;

import java.util.ArrayList;
import java.util.List;

public class CoinDetailAdapter extends BaseAdapter {
	
	private List<CoinDetailBean> beans = new ArrayList<CoinDetailBean>();
	private LayoutInflater inflater;
	
	public CoinDetailAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean. The row id comes from getRid in getItemId
		// instead.
		return position;
	}

	public void setData(List<CoinDetailBean> beans){
		this.beans = beans;
		notifyDataSetChanged();
	}
	
	public void addData(List<CoinDetailBean> beans){
		// Appends into whichever list setData last stored, so the caller's list object grows as
		// well.
		this.beans.addAll(beans);
		notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		return beans.get(position).getRid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CoinDetailBean bean = beans.get(position);
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.coin_detail_item, parent, false);
		}
		
		TextView time = ViewHolder.getAdapterView(convertView, R.id.time);
		TextView detail = ViewHolder.getAdapterView(convertView, R.id.detail);
		TextView date = ViewHolder.getAdapterView(convertView, R.id.date);
		TextView count = ViewHolder.getAdapterView(convertView, R.id.count);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		// Concatenating with an empty string makes a null field show as the text null instead of
		// passing null to setText.
		title.setText(bean.getDesc() + "");
		date.setText(bean.getDate() + "");
		time.setText("  " + bean.getTime());
		detail.setText(bean.getReason() + "");
		count.setText(bean.getCoin() + "\u4e2a");
		
		return convertView;
	}

}
