package com.js.xhz.adapter;

import android.content.Context;

import com.js.xhz.bean.StartingBean;

import java.util.List;

/**
 * The activity list rows of StartingListAdapter, under the name and setter its callers use.
 */
public class EventListAdapter extends StartingListAdapter {

	public EventListAdapter(Context context, List<StartingBean> data) {
		super(context, data);
	}

	public void setData(List<StartingBean> data) {
		setDataList(data);
	}
}
