/*
 * Lists experience products with their title and address. The used flag, fixed at construction,
 * decides whether rows also show an order number. setData replaces the contents, and null leaves
 * the list empty.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.ExperienceBean;

import java.util.List;

/**
 * Products of "我的体验"; used ones also show their order number.
 */
public class ExperienceAdapter extends ArrayAdapter<ExperienceBean> {

	private boolean used;

	public ExperienceAdapter(Context context, boolean used) {
		super(context, 0);
		this.used = used;
	}

	public void setData(List<ExperienceBean> list) {
		clear();
		if (list != null) {
			addAll(list);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_experience, parent, false);
		}
		ExperienceBean bean = getItem(position);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView address = ViewHolder.getAdapterView(convertView, R.id.address_text);
		TextView orderNum = ViewHolder.getAdapterView(convertView, R.id.code);
		title.setText(bean.getTitle());
		address.setText(bean.getAddress());
		// Visibility is set on every bind, so recycled rows follow the flag. The text, such as
		// 订单号：123 for order 123, is set either way but is only seen when used is true.
		orderNum.setVisibility(used ? View.VISIBLE : View.GONE);
		orderNum.setText("订单号：" + bean.getOrder_num());
		return convertView;
	}
}
