/*
 * Shows a fixed list of order codes, each row with a name and its code. The list is taken once in
 * the constructor and has no setter, so showing other codes needs a new adapter.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.OrderCodeBean;

import java.util.List;

/**
 * The codes of an order.
 */
public class CodeAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderCodeBean> codes;

	public CodeAdapter(Context context, List<OrderCodeBean> codes, String orderNum) {
		this.mContext = context;
		this.codes = codes;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are never asked for one.
		return codes == null ? 0 : codes.size();
	}

	@Override
	public Object getItem(int position) {
		return codes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; reused rows get both texts
			// overwritten.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_code, parent, false);
		}
		OrderCodeBean bean = codes.get(position);
		TextView name = ViewHolder.getAdapterView(convertView, R.id.code_name);
		TextView code = ViewHolder.getAdapterView(convertView, R.id.code);
		name.setText(bean.getName());
		code.setText(bean.getCode());
		return convertView;
	}
}
