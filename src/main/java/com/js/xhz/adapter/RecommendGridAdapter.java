/*
 * Shows course cells of picture, title and price over ArrayAdapter's own item list. setData
 * replaces the items, and a null list just empties them. getView inflates a cell only when none is
 * recycled and fills it through ViewHolder's cached child lookups.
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
import com.js.xhz.bean.CircleClassesItemBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * The courses of a business circle: picture, title and price.
 */
public class RecommendGridAdapter extends ArrayAdapter<CircleClassesItemBean> {

	public RecommendGridAdapter(Context context) {
		super(context, 0);
	}

	public void setData(List<CircleClassesItemBean> list) {
		clear();
		if (list != null) {
			addAll(list);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_course_grid, parent, false);
		}
		CircleClassesItemBean bean = getItem(position);
		ImageView img = ViewHolder.getAdapterView(convertView, R.id.img);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView desc = ViewHolder.getAdapterView(convertView, R.id.desc);
		UrlImageViewHelper.setUrlDrawable(img, bean.getImg(), R.drawable.zhanwei_small);
		title.setText(bean.getTitle());
		// The price goes into the desc view, with a currency sign in front.
		desc.setText("¥" + bean.getPrice());
		return convertView;
	}
}
