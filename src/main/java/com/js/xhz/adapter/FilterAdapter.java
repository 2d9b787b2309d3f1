package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.FilterBean;

import java.util.List;

/**
 * Places to pick for a new shop: name and address.
 */
public class FilterAdapter extends BaseAdapter {

	private Context mContext;
	private List<FilterBean> list;

	public FilterAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<FilterBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_poi, parent, false);
		}
		FilterBean bean = list.get(position);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView address = ViewHolder.getAdapterView(convertView, R.id.address_text);
		title.setText(bean.getTitle());
		address.setText(bean.getAddress());
		return convertView;
	}
}
