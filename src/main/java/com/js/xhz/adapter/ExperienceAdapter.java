package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.ExperienceBean;

import java.util.List;

/**
 * Products of "我的体验": title and address; rows of used products also show their order number,
 * browsed ones have none.
 */
public class ExperienceAdapter extends BaseAdapter {

	private Context mContext;
	private boolean used;
	private List<ExperienceBean> list;

	public ExperienceAdapter(Context context, boolean used) {
		this.mContext = context;
		this.used = used;
	}

	public void setData(List<ExperienceBean> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_experience, parent, false);
		}
		ExperienceBean bean = list.get(position);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView address = ViewHolder.getAdapterView(convertView, R.id.address_text);
		TextView orderNum = ViewHolder.getAdapterView(convertView, R.id.code);
		title.setText(bean.getTitle());
		address.setText(bean.getAddress());
		orderNum.setVisibility(used ? View.VISIBLE : View.GONE);
		orderNum.setText("订单号：" + bean.getOrder_num());
		return convertView;
	}
}
