package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.CircleClassesItemBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * The courses of a business circle: picture, title and price.
 */
public class RecommendGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<CircleClassesItemBean> list;

	public RecommendGridAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<CircleClassesItemBean> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_grid, parent, false);
		}
		CircleClassesItemBean bean = list.get(position);
		ImageView img = ViewHolder.getAdapterView(convertView, R.id.img);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView desc = ViewHolder.getAdapterView(convertView, R.id.desc);
		UrlImageViewHelper.setUrlDrawable(img, bean.getImg(), R.drawable.zhanwei_small);
		title.setText(bean.getTitle());
		desc.setText("¥" + bean.getPrice());
		return convertView;
	}
}
