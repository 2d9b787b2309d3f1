/*
 * Supplies image rows to an adapter view from a list of URL strings. For every position, getView
 * inflates gallery_item, stretches its image to the full XApplication.systemWidth at a 4:3 ratio,
 * and lets UrlImageViewHelper load the URL over a placeholder. setDataList replaces the list and
 * notifies observers.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list = null;

	public GalleryAdapter(Context cnt, List<String> list) {
		mContext = cnt;
		this.list = list;
	}

	@Override
	public int getCount() {
		return (list != null && list.size() != 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list != null && list.size() != 0) ? list.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setDataList(List<String> dataList) {
		list = dataList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.gallery_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.home_img);
		// Height is three quarters of the width using integer division, so a width of 1080 gives
		// 1080 by 810, and 1081 also gives a height of 810.
		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(XApplication.systemWidth, XApplication.systemWidth * 3/4);
		img.setLayoutParams(rl);
		img.setScaleType(ImageView.ScaleType.FIT_XY);

		UrlImageViewHelper.setUrlDrawable(img, list.get(positon),
				R.drawable.zhanwei);

		return view;
	}
}
