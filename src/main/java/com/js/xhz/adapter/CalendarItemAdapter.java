/*
 * Feeds calendar items to a list: setData swaps in a new list, with null leaving it empty, and
 * getView fills a recycled or newly inflated item_calendar row with the item's title and address.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.GrowupCalendarItem;

import java.util.List;

/**
 * The plans of a day or a month in the growth calendar: title and address.
 */
public class CalendarItemAdapter extends ArrayAdapter<GrowupCalendarItem> {

	public CalendarItemAdapter(Context context) {
		super(context, 0);
	}

	public void setData(List<GrowupCalendarItem> items) {
		// Clearing first means each call replaces the shown items instead of adding to them.
		clear();
		if (items != null) {
			addAll(items);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_calendar, parent, false);
		}
		GrowupCalendarItem item = getItem(position);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView address = ViewHolder.getAdapterView(convertView, R.id.address_text);
		title.setText(item.getTitle());
		address.setText(item.getAddress());
		return convertView;
	}
}
