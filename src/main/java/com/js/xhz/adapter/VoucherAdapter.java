/*
 * Shows voucher rows over ArrayAdapter's own item list: the course title, its codes and an expiry
 * line. setData replaces the items, and a null list just empties them.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.VoucherSingleBean;

import java.util.List;

/**
 * Course vouchers: the course title, the codes and the expiry time.
 */
public class VoucherAdapter extends ArrayAdapter<VoucherSingleBean> {

	public VoucherAdapter(Context context) {
		super(context, 0);
	}

	public void setData(List<VoucherSingleBean> list) {
		clear();
		if (list != null) {
			addAll(list);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_voucher_course, parent, false);
		}
		VoucherSingleBean bean = getItem(position);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView code = ViewHolder.getAdapterView(convertView, R.id.code);
		TextView time = ViewHolder.getAdapterView(convertView, R.id.time);
		title.setText(bean.getTitle());
		// The codes are joined with two spaces, so codes A and B show as "A  B"; a null list shows
		// an empty line.
		code.setText(bean.getCoupon() == null ? "" : TextUtils.join("  ", bean.getCoupon()));
		// A fixed label goes in front of the expiry time as returned.
		time.setText("有效期至" + bean.getExpire_time());
		return convertView;
	}
}
