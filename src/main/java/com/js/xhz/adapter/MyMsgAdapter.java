/*
 * Shows messages in a SwipeListView, each row with the message's time in its title view, its
 * content and its date. A row's back-side delete button closes that row's swipe and asks the
 * SwipeListView to dismiss the row's position. deletItem removes an entry by index and redraws.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.MsgBean;
import com.js.xhz.view.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class MyMsgAdapter extends BaseAdapter {
	private List<MsgBean> beans   = new ArrayList<MsgBean>();
	private Context mContext;
	private LayoutInflater inflater;
	private SwipeListView  mSwipeListView;
	public MyMsgAdapter(Context context,SwipeListView mSwipeListView) {
		this.mContext = context;
		this.mSwipeListView = mSwipeListView;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<MsgBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	public void addData(List<MsgBean> beans) {
		this.beans.addAll(beans);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (beans == null ? 0 : beans.size());
	}

	@Override
	public MsgBean getItem(int position) {
		return beans.get(position);
	}
	
	/**
	 * The argument is a list index, not a message id. The size check skips empty lists, but any
	 * index outside 0 to size-1 still throws IndexOutOfBoundsException.
	 */
	public void deletItem(int id) {
		if(beans.size() > 0)
		{
			beans.remove(id);
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MsgBean bean = beans.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_msg_item, parent, false);
		}
		TextView  title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView  content = ViewHolder.getAdapterView(convertView, R.id.content);
		TextView  date = ViewHolder.getAdapterView(convertView, R.id.date);
		title.setText(bean.getTime() + "");
		content.setText(bean.getContent() + "");
		date.setText(bean.getDate() + "");
		
		Button  mBackDel = (Button)ViewHolder.getAdapterView(convertView, R.id.example_row_b_action_3);
		// The final position is captured on each bind, so after recycling the button acts on the
		// row now shown.
		mBackDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);
			}

		});

		return convertView;
	}
}
