/*
 * Shows one page of at most eight cells out of a shared list of icon items, each cell an image
 * loaded from a url and a title. The page index picks the slice: position p maps to list index
 * page * 8 + p. The adapter is also its own click listener. A tap writes 0 into the shared static
 * XConstance.FILTER_TYPE and starts FilterActivity with the item's title and value as the "para"
 * and "value" extras.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.activity.FilterActivity;
import com.js.xhz.bean.HGridItemBean;
import com.js.xhz.util.XConstance;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * One page of home icons; a tap opens the product filter.
 */
public class HorizontalGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private static final int PAGE_SIZE = 8;

	private Context mContext;
	private List<HGridItemBean> mList;
	private int page;

	public HorizontalGridAdapter(Context context, List<HGridItemBean> list, int page) {
		this.mContext = context;
		this.mList = list;
		this.page = page;
	}

	@Override
	public int getCount() {
		// This is the cells left after the earlier pages, capped at eight and never below zero.
		// Example: with 19 items, page 2 gives min(8, 19 - 16) = 3 and page 3 gives max(0, 19 -
		// 24) = 0.
		return Math.max(0, Math.min(PAGE_SIZE, mList.size() - page * PAGE_SIZE));
	}

	@Override
	public Object getItem(int position) {
		return mList.get(page * PAGE_SIZE + position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the index in the full list, not the position on this page.
		return page * PAGE_SIZE + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.horizontal_grid_item, parent, false);
		}
		HGridItemBean item = (HGridItemBean) getItem(position);
		ImageView img = ViewHolder.getAdapterView(convertView, R.id.img);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		// The placeholder is shown while the url's image loads.
		UrlImageViewHelper.setUrlDrawable(img, item.getImage(), R.drawable.zhanwei_small);
		title.setText(item.getTitle());
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HGridItemBean item = (HGridItemBean) getItem(position);
		// The static field is written before the activity is started.
		XConstance.FILTER_TYPE = 0;
		Intent intent = new Intent(mContext, FilterActivity.class);
		intent.putExtra("para", item.getTitle());
		intent.putExtra("value", item.getValue());
		mContext.startActivity(intent);
	}
}
