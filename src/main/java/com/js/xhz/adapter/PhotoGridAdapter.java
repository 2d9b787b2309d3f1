/*
 * Shows an array of image urls as a grid, one image per cell, each loaded with a small
 * placeholder. The array can be given at construction or later through setData, which also
 * refreshes the grid. With no array the grid has no cells.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.js.xhz.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

/**
 * A grid of photos given by their urls.
 */
public class PhotoGridAdapter extends BaseAdapter {

	private Context mContext;
	private String[] urls;

	public PhotoGridAdapter(Context context) {
		this.mContext = context;
	}

	public PhotoGridAdapter(Context context, String[] urls) {
		this.mContext = context;
		this.urls = urls;
	}

	/**
	 * The array is kept by reference, not copied.
	 */
	public void setData(String[] urls) {
		this.urls = urls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_grid, parent, false);
		}
		ImageView img = ViewHolder.getAdapterView(convertView, R.id.img);
		UrlImageViewHelper.setUrlDrawable(img, urls[position], R.drawable.zhanwei_small);
		return convertView;
	}
}
