/*
 * Parameterless callbacks for pull-down refresh and load-more, adapted by PullToRefreshBase.
 */
package com.js.xhz.view.refreshview;

/**
 * 不带参数的刷新监听
 */
public interface OnRefreshListener {
	void onPullDownToRefresh();

	void onPullUpToRefresh();
}
