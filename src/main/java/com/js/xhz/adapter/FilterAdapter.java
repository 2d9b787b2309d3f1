/*
 * Shows place rows, each with a title and an address, backed by ArrayAdapter's own item list.
 * Callers push a new list through setData, which replaces the rows rather than adding to them.
 * getView inflates a row only when none is recycled, then fills it through ViewHolder's cached
 * child lookups.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.FilterBean;

import java.util.List;

/**
 * Places to pick for a new shop: name and address.
 */
public class FilterAdapter extends ArrayAdapter<FilterBean> {

	public FilterAdapter(Context context) {
		// Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
		// default row is never used.
		super(context, 0);
	}

	public void setData(List<FilterBean> list) {
		// Clearing first means a null list leaves the adapter empty rather than keeping the old
		// rows.
		clear();
		if (list != null) {
			addAll(list);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_poi, parent, false);
		}
		FilterBean bean = getItem(position);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView address = ViewHolder.getAdapterView(convertView, R.id.address_text);
		title.setText(bean.getTitle());
		address.setText(bean.getAddress());
		return convertView;
	}
}
