/*
 * Pull-down refresh list whose content is a ListView; this class receives the list's scroll
 * events. With scroll loading on, a load-more footer row is appended to the list, and loading
 * starts when scrolling stops or flings at the bottom. That footer row then replaces the base
 * footer as the target of load states, and setHasMoreData switches it to NO_MORE_DATA, which stops
 * further loads until it is set back.
 */
package com.js.xhz.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.js.xhz.view.refreshview.ILoadingLayout.State;

/**
 * 下拉刷新的ListView，滚动到底部时自动加载更多
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	/**
	 * No field initializer here: createRefreshableView assigns this from inside the superclass
	 * constructor, and an initializer would run afterwards and reset it to null.
	 */
	private ListView mListView;
	private LoadingLayout mLoadMoreFooterLayout;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		mListView = createListView(context, attrs);
		mListView.setOnScrollListener(this);
		return mListView;
	}

	/**
	 * Override point for the list type; attrs are the ones given to this view.
	 */
	protected ListView createListView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	public void setDividerHeight(int height) {
		mListView.setDividerHeight(height);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	public void setHasMoreData(boolean hasMoreData) {
		// Without scroll loading, this updates the base footer instead.
		getFooterLoadingLayout().setState(hasMoreData ? State.PULL_TO_REFRESH : State.NO_MORE_DATA);
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		if (scrollLoadEnabled) {
			// The row is created once and only hidden when disabled, so it is never added to the
			// list twice.
			if (mLoadMoreFooterLayout == null) {
				mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
				// Not selectable, so taps on the loading row produce no item click.
				mListView.addFooterView(mLoadMoreFooterLayout, null, false);
			}
			mLoadMoreFooterLayout.show(true);
		} else if (mLoadMoreFooterLayout != null) {
			mLoadMoreFooterLayout.show(false);
		}
	}

	@Override
	public LoadingLayout getFooterLoadingLayout() {
		return isScrollLoadEnabled() ? mLoadMoreFooterLayout : super.getFooterLoadingLayout();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Both IDLE and FLING trigger, so a fling that reaches the bottom starts loading before it
		// settles; startLoading ignores repeat calls while loading.
		if (isScrollLoadEnabled() && hasMoreData()
				&& (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected boolean isReadyForPullDown() {
		// An empty or missing adapter counts as being at both the top and the bottom.
		if (mListView.getAdapter() == null || mListView.getAdapter().isEmpty()) {
			return true;
		}
		View firstChild = mListView.getChildAt(0);
		// The top is reached when position 0 is first on screen and its top is not above the
		// list's top padding.
		return mListView.getFirstVisiblePosition() == 0 && firstChild != null
				&& firstChild.getTop() >= mListView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		if (mListView.getAdapter() == null || mListView.getAdapter().isEmpty()) {
			return true;
		}
		// Once the footer row is added, the adapter the ListView returns includes it in the count.
		// Example: 20 rows plus the footer give a count of 21, so a last visible position of 19 or
		// more passes, as long as the last child's bottom lies within the list height.
		int lastItemPosition = mListView.getAdapter().getCount() - 1;
		View lastChild = mListView.getChildAt(mListView.getChildCount() - 1);
		return mListView.getLastVisiblePosition() >= lastItemPosition - 1 && lastChild != null
				&& lastChild.getBottom() <= mListView.getHeight();
	}

	private boolean hasMoreData() {
		return mLoadMoreFooterLayout == null || mLoadMoreFooterLayout.getState() != State.NO_MORE_DATA;
	}
}
