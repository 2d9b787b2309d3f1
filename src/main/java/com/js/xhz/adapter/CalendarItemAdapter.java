package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.GrowupCalendarItem;

import java.util.List;

/**
 * The plans of a day or a month in the growth calendar: title and address.
 */
public class CalendarItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<GrowupCalendarItem> items;

	public CalendarItemAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<GrowupCalendarItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_calendar, parent, false);
		}
		GrowupCalendarItem item = items.get(position);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView address = ViewHolder.getAdapterView(convertView, R.id.address_text);
		title.setText(item.getTitle());
		address.setText(item.getAddress());
		return convertView;
	}
}
