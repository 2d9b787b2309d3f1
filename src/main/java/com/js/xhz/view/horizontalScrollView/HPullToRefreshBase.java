/*
 * An abstract pull-to-refresh base. It forwards every scroll change of its refreshable view as an
 * idle scroll-state call on itself, leaving onScrollStateChanged to subclasses. It also lets a
 * refresh listener receive this class instead of the parent type.
 */
package com.js.xhz.view.horizontalScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.js.xhz.view.refreshview.PullToRefreshBase;

/**
 * 首页和晒单详情的下拉刷新基类，内容是ScrollView；滚动时把停止事件交给实现了OnScrollListener的子类，用于滚到底部加载更多
 */
public abstract class HPullToRefreshBase<T extends View> extends PullToRefreshBase<T> implements AbsListView.OnScrollListener {

	public interface HOnRefreshListener<V extends View> {
		void onPullDownToRefresh(final HPullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(final HPullToRefreshBase<V> refreshView);
	}

	public HPullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getRefreshableView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Passes a null list view, so an implementation must not rely on that argument.
				onScrollStateChanged(null, SCROLL_STATE_IDLE);
			}
		});
	}

	public void setOnRefreshListener(final HOnRefreshListener<T> refreshListener) {
		// Wraps the listener so both callbacks get this view typed as HPullToRefreshBase.
		setOnRefreshListener(new OnRefreshListener<T>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
				refreshListener.onPullDownToRefresh(HPullToRefreshBase.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
				refreshListener.onPullUpToRefresh(HPullToRefreshBase.this);
			}
		});
	}
}
