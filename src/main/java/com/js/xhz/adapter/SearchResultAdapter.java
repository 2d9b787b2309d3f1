/*
 * Holds its own list of result rows, each a picture, a title and an address. changeList replaces
 * every row and appendList adds rows at the end; both refresh the view at once. getList hands out
 * the live list, so changes made through it skip that refresh.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.FilterBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results: picture, title and address.
 */
public class SearchResultAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The list starts empty and is never replaced, only cleared and filled, so references taken
	 * from getList stay valid.
	 */
	private List<FilterBean> list = new ArrayList<FilterBean>();

	public SearchResultAdapter(Context context) {
		this.mContext = context;
	}

	public List<FilterBean> getList() {
		return list;
	}

	/**
	 * beans must not be null: ArrayList.addAll would throw after the clear, leaving the list
	 * empty.
	 */
	public void changeList(List<FilterBean> beans) {
		list.clear();
		list.addAll(beans);
		notifyDataSetChanged();
	}

	public void appendList(List<FilterBean> beans) {
		list.addAll(beans);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pic_row, parent, false);
		}
		FilterBean bean = list.get(position);
		ImageView img = ViewHolder.getAdapterView(convertView, R.id.img);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView desc = ViewHolder.getAdapterView(convertView, R.id.desc);
		UrlImageViewHelper.setUrlDrawable(img, bean.getImage(), R.drawable.zhanwei_small);
		title.setText(bean.getTitle());
		desc.setText(bean.getAddress());
		return convertView;
	}
}
