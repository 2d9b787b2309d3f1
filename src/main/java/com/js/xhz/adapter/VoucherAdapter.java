package com.js.xhz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.VoucherSingleBean;

import java.util.List;

/**
 * Course vouchers: the course title, the codes and the expiry time.
 */
public class VoucherAdapter extends BaseAdapter {

	private Context mContext;
	private List<VoucherSingleBean> list;

	public VoucherAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<VoucherSingleBean> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_voucher_course, parent, false);
		}
		VoucherSingleBean bean = list.get(position);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView code = ViewHolder.getAdapterView(convertView, R.id.code);
		TextView time = ViewHolder.getAdapterView(convertView, R.id.time);
		title.setText(bean.getTitle());
		code.setText(bean.getCoupon() == null ? "" : TextUtils.join("  ", bean.getCoupon()));
		time.setText("有效期至" + bean.getExpire_time());
		return convertView;
	}
}
