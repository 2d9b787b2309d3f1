/*
 * Binds comment beans to rows that show the commenter's avatar with a placeholder head image,
 * nickname, date, time and text. The list can be replaced with setDataList, extended at the end
 * with addDataList, or given one new comment at the top with addData. Each of these calls
 * notifyDataSetChanged so the list redraws. Row views are found once per inflated row and kept in
 * a ViewHolder stored as the view's tag.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.HotShaiCommentBean;
import com.js.xhz.view.RoundImage;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

public class HShaiDetaiCommentListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<HotShaiCommentBean> dataList = new ArrayList<HotShaiCommentBean>();
	private Context mContext;
	private boolean isStartbean = false;

	public HShaiDetaiCommentListAdapter(Context mContext,
			List<HotShaiCommentBean> dataList) {
		this.mContext = mContext;
		this.dataList = dataList;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return (dataList == null ? 0 : dataList.size());
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stores the caller's list as is. A null list makes the adapter empty, and both add methods
	 * then start a fresh list.
	 */
	public void setDataList(List<HotShaiCommentBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public void addDataList(List<HotShaiCommentBean> dataList) {
		if (this.dataList == null) {
			this.dataList = new ArrayList<HotShaiCommentBean>();
		}
		this.dataList.addAll(dataList);
		notifyDataSetChanged();
	}

	/**
	 * Inserts at index 0, so the newest comment appears first and every older one shifts down one
	 * position.
	 */
	public void addData(HotShaiCommentBean data) {
		if (dataList == null) {
			dataList = new ArrayList<HotShaiCommentBean>();
		}
		dataList.add(0, data);
		notifyDataSetChanged();
	}

	public void setIsStart(boolean isStart) {
		this.isStartbean = isStart;
	}

	/**
	 * Filled once when a row is inflated and saved with setTag, so recycled rows reuse these views
	 * instead of searching the layout again.
	 */
	static class ViewHolder {
		TextView nickNameText;
		TextView dateText;
		TextView timeText;
		TextView contentText;
		RoundImage userImg;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.hot_shai_comment_item,
					parent, false);
			holder.nickNameText = (TextView) convertView
					.findViewById(R.id.comment_name);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.date_txt);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.time_txt);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.comment_detail);
			holder.userImg = (RoundImage) convertView
					.findViewById(R.id.comment_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The bean is read only after the holder is settled, so fresh and recycled rows alike get
		// all five fields rewritten.
		HotShaiCommentBean element = dataList.get(position);

		UrlImageViewHelper.setUrlDrawable(holder.userImg, element.getAvatar(),
				R.drawable.head_unlogin);
		holder.nickNameText.setText(element.getNickname());
		holder.dateText.setText(element.getDate());
		holder.timeText.setText(element.getTime());
		holder.contentText.setText(element.getContent());
		return convertView;

	}

}
