/*
 * Shows saved CollectBean items in collect_item rows of a SwipeListView, loading each image from a
 * URL behind a small placeholder and formatting the title and price. The adapter keeps the
 * SwipeListView it was given at construction, so each row's back-side button can ask it to close
 * and dismiss that row. setData and addData change the held list and then call
 * notifyDataSetChanged.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.CollectBean;
import com.js.xhz.view.swipelistview.SwipeListView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter {
	
	private List<CollectBean> beans = new ArrayList<CollectBean>();
	private LayoutInflater inflater;
	private SwipeListView mSwipeListView;
	private List<String> objects;
	
	public CollectAdapter(Context context,SwipeListView mSwipeListView){
		this.inflater = LayoutInflater.from(context);
		this.mSwipeListView = mSwipeListView;
	}
	
	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	public void setData(List<CollectBean> beans){
		// The old list object is emptied before the reference is swapped. A list handed in by an
		// earlier setData call is therefore cleared for its owner too.
		this.beans.clear();
		this.beans = beans;
		notifyDataSetChanged();
	}
	
	public void addData(List<CollectBean> beans){
		this.beans.addAll(beans);
		notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		// Row ids are the bean's pid, while getItem returns only the position.
		return beans.get(position).getPid();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CollectBean bean = beans.get(position);
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.collect_item, parent, false);
		}
		
		ImageView img = ViewHolder.getAdapterView(convertView, R.id.img);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView price = ViewHolder.getAdapterView(convertView, R.id.price);
		
		Button mBackDel = ViewHolder.getAdapterView(convertView, R.id.example_row_b_action_3);

		// Delete button in the swiped-out row removes the item from the list
		mBackDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is closed first and then dismissed, both by the position that was
				// captured when this row was bound.
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);
			}
		});
		UrlImageViewHelper.setUrlDrawable(img, bean.getImage() ,R.drawable.zhanwei_small);
		title.setText(bean.getTitle() + "");
		price.setText(bean.getPrice() +"\u5143");
		
		return convertView;
	}

}
