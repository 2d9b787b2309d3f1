/*
 * Shows ProductInfoBean entries as name/value rows, and makes rows of type 1 open
 * NaviRouteActivity. setData replaces the list and stores the coordinates that each such link
 * sends as the lat and lng extras, along with the row's value as the address. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.activity.NaviRouteActivity;
import com.js.xhz.bean.ProductInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityInfoAdapter extends BaseAdapter {
	
	private List<ProductInfoBean> infoList = new ArrayList<ProductInfoBean>();
	private Context mContext;
	/**
	 * Both coordinates stay 0.0 until setData is called, so a link tapped before then sends zeros.
	 */
	private double productlat;
	private double productlng;
	
	public ActivityInfoAdapter(Context context,List<ProductInfoBean> list) {
		this.mContext = context;
		this.infoList = list;
	}
	
	@Override
	public int getCount() {
		// There is no null check, so the list passed to the constructor or to setData must be
		// non-null.
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<ProductInfoBean> list,double intendlat,double intendlng){
		this.infoList = list;
		this.productlat = intendlat;
		this.productlng = intendlng;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_info_item_layout, null);
			holder.infoName = (TextView) convertView.findViewById(R.id.info_name);
			holder.infoDetail = (TextView) convertView.findViewById(R.id.info_detail);
			holder.nextImg = (ImageView) convertView.findViewById(R.id.to_next_detail_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ProductInfoBean infoBean = infoList.get(position);
		holder.infoName.setText(infoBean.getName() + ":");
		holder.infoDetail.setText(infoBean.getValue() +"");
		// The type string must parse as an integer, or Integer.parseInt throws
		// NumberFormatException. Any value other than 1 hides the arrow, but INVISIBLE keeps the
		// space it takes up.
		if(Integer.parseInt(infoBean.getType()) == 1){
			holder.nextImg.setVisibility(View.VISIBLE);
		}else{
			holder.nextImg.setVisibility(View.INVISIBLE);
		}
		// Items of type 1 are addresses and open route navigation
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new listener is attached on every bind, so the captured infoBean always
				// matches the row's current position, even in a recycled view.
				if(Integer.parseInt(infoBean.getType()) == 1){
					Intent intent = new Intent();
					intent.setClass(mContext, NaviRouteActivity.class);
					intent.putExtra("lat", productlat);
					intent.putExtra("lng", productlng);
					intent.putExtra("address", infoBean.getValue());
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder{
		TextView infoName;
		TextView infoDetail;
		ImageView nextImg;
	}
	
}
