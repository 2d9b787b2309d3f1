/*
 * Feeds an array of feature strings to a grid, one cell each; the array length is the count and
 * the position is both the index and the id.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.xhz.R;

/**
 * The feature tags of a vendor, one per grid cell.
 */
public class FeatureAdapter extends BaseAdapter {

	private Context mContext;
	private String[] features;

	public FeatureAdapter(Context context, String[] features) {
		this.mContext = context;
		this.features = features;
	}

	@Override
	public int getCount() {
		// The array is kept as given, not copied, so later edits to it show when the grid redraws;
		// it must not be null.
		return features.length;
	}

	@Override
	public Object getItem(int position) {
		return features[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feature, parent, false);
		}
		TextView tv = ViewHolder.getAdapterView(convertView, R.id.tv);
		tv.setText(features[position]);
		return convertView;
	}
}
