/*
 * Fills filter_vendor_item_layout rows from FilterBean vendor results: a URL image, title, star
 * level, evaluation count, address, distance and an optional tag driven by is_v. Its data handling
 * matches the product filter list. setDataList replaces the list and addDataList appends to it,
 * both then notify, and getPid returns the kid of the bean at a position. Recycled rows reuse the
 * ViewHolder stored in their tag.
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
import com.js.xhz.util.AbStrUtil;
import com.js.xhz.util.Logger;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class FilterVendorListAdapter extends BaseAdapter {
	private List<FilterBean> dataList;
	private Context mContext;
	private LayoutInflater mInflater;

	public FilterVendorListAdapter(Context context, List<FilterBean> data) {
		mContext = context;
		dataList = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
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

	public String getPid(int position) {
		return dataList.get(position).getKid();
	}

	public void setDataList(List<FilterBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public void addDataList(List<FilterBean> dataList) {
		// Appends to the current list, which must already be non-null. The caller's list object is
		// changed in place.
		this.dataList.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();

		// New rows look up their seven child views once and cache them in the tag. Recycled rows
		// read them back instead.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.filter_vendor_item_layout,
					parent, false);

			holder.itemIcon = (ImageView) convertView
					.findViewById(R.id.like_item_icon);
			holder.itemTag = (TextView) convertView
					.findViewById(R.id.like_item_tag);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.like_item_name);
			holder.itemComment = (TextView) convertView
					.findViewById(R.id.like_item_comment);
			holder.itemPraise = (TextView) convertView
					.findViewById(R.id.like_item_praise);
			holder.itemLevel = (ImageView) convertView
					.findViewById(R.id.like_item_level);
			holder.itemDis = (TextView) convertView
					.findViewById(R.id.like_item_dis);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FilterBean element = (FilterBean) dataList.get(position);

		UrlImageViewHelper.setUrlDrawable(holder.itemIcon, element.getImage(),
				R.drawable.zhanwei);

		holder.itemName.setText(element.getTitle());
		// Logs the title on every bind, so scrolling produces one debug line for each row shown.
		Logger.d("Vendor", element.getTitle()+"");
		// Rounds the score the same way as the product list. "4.6" rounds to 5 and shows star_5,
		// while "0.4" rounds to 0 and shows star_0. A null or non-numeric score throws from
		// parseFloat.
		switch (Math.round(Float.parseFloat(element.getScore()))) {
		case 1:
			holder.itemLevel.setBackgroundResource(R.drawable.star_1);
			break;
		case 2:
			holder.itemLevel.setBackgroundResource(R.drawable.star_2);
			break;
		case 3:
			holder.itemLevel.setBackgroundResource(R.drawable.star_3);
			break;
		case 4:
			holder.itemLevel.setBackgroundResource(R.drawable.star_4);
			break;
		case 5:
			holder.itemLevel.setBackgroundResource(R.drawable.star_5);
			break;

		default:
			holder.itemLevel.setBackgroundResource(R.drawable.star_0);
			break;
		}

		// An empty or null evaluation count is shown as 0. Because the text is set in both
		// branches, a recycled row never keeps a stale count.
		if(!AbStrUtil.isEmpty(element.getEvaluate_person())){
			holder.itemComment.setText(element.getEvaluate_person());
		}else{
			holder.itemComment.setText("0");
		}
		
		// Vendor rows reuse the praise field to show the distance
		holder.itemDis.setText(element.getAddress());
		holder.itemPraise.setText(element.getDistance());
		
		// The empty check guards parseInt. Only a value of 1 shows the fixed label. Any other
		// value uses GONE, so recycled rows drop both the tag and the space it takes up.
		if(!AbStrUtil.isEmpty(element.getIs_v()) && Integer.parseInt(element.getIs_v()) == 1){
			holder.itemTag.setText("\u8ba4\u8bc1\u673a\u6784");
			holder.itemTag.setVisibility(View.VISIBLE);
		}else{
			holder.itemTag.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView itemIcon;
		TextView itemTag;
		TextView itemName;
		TextView itemComment;
		TextView itemPraise;
		ImageView itemLevel;
		TextView itemDis;
	}
}
