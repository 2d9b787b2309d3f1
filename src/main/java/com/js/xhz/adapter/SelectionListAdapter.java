/*
 * Backs a list of places from either a SelectionBean list or a StartingBean list, selected by the
 * isStartbean flag that getCount, getItem and getPid consult. getView fills each row with an
 * image, title, description, distance, praise and evaluation counts, score and a coupon marker. A
 * ViewHolder stored in the row's tag means child lookups happen once per inflated row. setDataList
 * and addDataList change only the SelectionBean list.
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
import com.js.xhz.bean.StartingBean;
import com.js.xhz.selection.SelectionBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class SelectionListAdapter extends BaseAdapter {
	private List<SelectionBean> dataList;
	private List<StartingBean> startList;

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * false selects dataList, true selects startList.
	 */
	private boolean isStartbean = false;

	public SelectionListAdapter(Context context, List<SelectionBean> data,
			List<StartingBean> startList) {
		this.mContext = context;
		this.dataList = data;
		this.startList = startList;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Counts whichever list the flag selects, and returns 0 when that list is null, so an unset
	 * list shows as empty.
	 */
	public int getCount() {
		if (!isStartbean) {
			if (dataList != null) {
				return dataList.size();
			}
		} else if (startList != null) {
			return startList.size();
		}
		return 0;
	}
	
	public Object getItem(int position) {
		return !isStartbean ? dataList.get(position) : startList.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Always returns text; a StartingBean pid is turned into a string by concatenation.
	 */
	public String getPid(int position) {
		return !isStartbean ? dataList.get(position).getPid()
				: startList.get(position).getPid() + "";
	}

	public void setDataList(List<SelectionBean> dataList) {
		this.dataList = dataList;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Appends into whatever list is held now, which may be the caller's own list from the
	 * constructor or setDataList; that list must be non-null.
	 */
	public void addDataList(List<SelectionBean> dataList) {
		this.dataList.addAll(dataList);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must trigger a redraw after switching
	 * lists.
	 */
	public void setIsStart(boolean yes) {
		isStartbean = yes;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A holder is built on every call but kept only when a new row is inflated; reused rows
		// take the one stored in their tag instead.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.selection_list_item, parent, false);
			holder.selecion_icon = (ImageView) convertView.findViewById(R.id.iv_selection_icon);
			holder.coupon_icon = (ImageView) convertView.findViewById(R.id.iv_selection_coupon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_selection_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_selection_content);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_selection_dis);
			holder.agree = (TextView) convertView.findViewById(R.id.tv_selection_agree);
			holder.recommend = (TextView) convertView.findViewById(R.id.tv_selection_recommend);
			holder.tv_selection_star = (TextView) convertView.findViewById(R.id.tv_selection_star);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SelectionBean element = (SelectionBean) getItem(position);
		UrlImageViewHelper.setUrlDrawable(holder.selecion_icon, element.getImage(), R.drawable.zhanwei_small);
		holder.title.setText(element.getTitle() + "");
		holder.content.setText(element.getDesc() + "");
		holder.agree.setText(element.getPraise_person() + "");
		holder.distance.setText(element.getDistinct() + "");
		holder.recommend.setText(element.getEvaluate_person() + "");
		holder.tv_selection_star.setText(element.getScore() + "");

		// The coupon icon shows only when has_voucher is exactly 1. INVISIBLE keeps the icon's
		// space, so the row layout does not shift.
		if (element.getHas_voucher() == 1) {
			holder.coupon_icon.setVisibility(View.VISIBLE);
		} else {
			holder.coupon_icon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
	
	/**
	 * Child view references kept as the row's tag, so later binds skip findViewById.
	 */
	static class ViewHolder {
		TextView title;
		TextView distance;
		TextView content;
		TextView agree;
		TextView recommend;
		TextView tv_selection_star;
		ImageView selecion_icon;
		ImageView coupon_icon;
	}
}
