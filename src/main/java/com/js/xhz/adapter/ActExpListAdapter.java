/*
 * Binds a list of StartingBean items to act_exp_item rows. The list is held by reference.
 * setDataList swaps it and addData appends to it, and both call notifyDataSetChanged so the view
 * redraws. getView reuses recycled rows through a ViewHolder stored in the row's tag. It sizes the
 * banner image from the screen width, loads it from a URL behind a placeholder, and fills in the
 * title, date range, business and distance texts.
 */
package com.js.xhz.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.StartingBean;
import com.js.xhz.util.UIUtils;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class ActExpListAdapter extends BaseAdapter {
	private List<StartingBean> dataList;
	private Context mContext;
	private LayoutInflater mInflater;

	public ActExpListAdapter(Context context, List<StartingBean> data) {
		mContext = context;
		dataList = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before any data arrives.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDataList(List<StartingBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}
	
	/**
	 * Calls addAll on the list it already holds, so the constructor or setDataList must have
	 * supplied a non-null list. The caller's own list object is the one that grows.
	 */
	public void addData(List<StartingBean> beans){
		dataList.addAll(beans);
		notifyDataSetChanged();
	}


	ProgressDialog pd;

	int imageW = 160;
	int imageH = 160;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh holder is made on every call, but the tagged one replaces it when a row is
		// recycled, so only newly inflated rows keep it.
		ViewHolder holder = new ViewHolder();

		final StartingBean element = (StartingBean) dataList.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.act_exp_item, parent,
					false);

			holder.start_logo = (ImageView) convertView
					.findViewById(R.id.start_logo);
			holder.title = (TextView) convertView
					.findViewById(R.id.title);
			holder.time_during = (TextView) convertView
					.findViewById(R.id.time_during);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.address_text);
			holder.distanceText = (TextView) convertView
					.findViewById(R.id.distance_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Image spans the screen width minus 30dp margin, with a 4:3 aspect ratio
		FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		rl.width = XApplication.systemWidth
				- UIUtils.dip2px(mContext, 30.0F);
		// The width is multiplied by 3 before dividing by 4 to keep integer precision. For
		// example, a screen width of 1080 with 30dp equal to 90px gives a width of 990 and a
		// height of 2970 / 4 = 742.
		rl.height = (XApplication.systemWidth - UIUtils.dip2px(mContext, 30.0F)) * 3 / 4;
		holder.start_logo.setLayoutParams(rl);
		holder.start_logo.setScaleType(ImageView.ScaleType.FIT_XY);
		UrlImageViewHelper.setUrlDrawable(holder.start_logo, element.getImage(),R.drawable.zhanwei_new);
		
		holder.title.setText(element.getTitle());
		// The start and end dates are joined with a single fixed separator character.
		holder.time_during.setText(element.getStart_date()+"\uff0d"+element.getEnd_date());
		holder.addressText.setText(element.getBusiness());

		holder.distanceText.setText(element.getDistinct());

		return convertView;
	}

	static class ViewHolder {
		ImageView start_logo;
		TextView title;
		TextView time_during;
		TextView addressText;
		TextView distanceText;
	}
}
