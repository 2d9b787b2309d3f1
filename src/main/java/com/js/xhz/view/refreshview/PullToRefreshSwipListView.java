/*
 * Pull-refresh list whose inner list is a SwipeListView built from this view's XML attributes.
 */
package com.js.xhz.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.js.xhz.view.swipelistview.SwipeListView;

/**
 * 内容为可侧滑删除的SwipeListView的下拉刷新列表
 */
public class PullToRefreshSwipListView extends PullToRefreshListView {

	public PullToRefreshSwipListView(Context context) {
		this(context, null);
	}

	public PullToRefreshSwipListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createListView(Context context, AttributeSet attrs) {
		// id只留在外层
		SwipeListView listView = new SwipeListView(context, attrs);
		// Clearing the copied id leaves the outer view as the only view with that id in the
		// layout.
		listView.setId(View.NO_ID);
		return listView;
	}

	@Override
	public SwipeListView getRefreshableView() {
		// The cast holds as long as createListView returns a SwipeListView.
		return (SwipeListView) super.getRefreshableView();
	}
}
