/*
 * No-op callbacks from SwipeListView for front taps and dismissals; subclasses override them.
 */
package com.js.xhz.view.swipelistview;

/**
 * SwipeListView的事件监听，按需覆盖
 */
public class BaseSwipeListViewListener {

	public void onClickFrontView(int position) {
	}

	public void onDismiss(int[] reverseSortedPositions) {
	}
}
