/*
 * Shows shop rows of cover picture, title and info over ArrayAdapter's own item list, reading
 * ShopInfo's public fields directly. setData replaces the items, and a null list just empties
 * them. It inflates the same row layout as SearchResultAdapter, with the info text in the desc
 * view.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.ShopInfo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * The shops of a business circle: cover, title and business info.
 */
public class ShopListAdapter extends ArrayAdapter<ShopInfo> {

	public ShopListAdapter(Context context) {
		super(context, 0);
	}

	public void setData(List<ShopInfo> list) {
		clear();
		if (list != null) {
			addAll(list);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_pic_row, parent, false);
		}
		ShopInfo bean = getItem(position);
		ImageView img = ViewHolder.getAdapterView(convertView, R.id.img);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView desc = ViewHolder.getAdapterView(convertView, R.id.desc);
		// The small placeholder shows until the cover loads.
		UrlImageViewHelper.setUrlDrawable(img, bean.img, R.drawable.zhanwei_small);
		title.setText(bean.title);
		desc.setText(bean.info);
		return convertView;
	}
}
