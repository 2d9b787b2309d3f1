/*
 * Contract for header and footer views: a pull state machine, a content height and a pull-progress
 * callback.
 */
package com.js.xhz.view.refreshview;

/**
 * 下拉刷新/上拉加载的布局接口
 */
public interface ILoadingLayout {

	public enum State {
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
	}

	public void setState(State state);

	public State getState();

	public int getContentSize();

	public void onPull(float scale);
}
