/*
 * Lays out every adapter item in one horizontal row inside a scroll view, and rebuilds the row
 * from scratch whenever the adapter reports a change.
 */
package com.js.xhz.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向排列adapter条目的列表，数据变化时重建
 */
public class HorizontalListView extends HorizontalScrollView {

	private LinearLayout container;
	private ListAdapter adapter;
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		addView(container);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	private void fill() {
		container.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// No view is recycled: each fill asks the adapter for a fresh view for every item.
			container.addView(adapter.getView(i, null, container));
		}
	}
}
