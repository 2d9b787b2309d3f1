/*
 * Hosts an inflated scroll view, which holds a discovery list, a banner pager and a point group,
 * as the content of a pull-to-refresh container. Whether a pull-down or pull-up can start is
 * judged from the scroll view's offset. When scroll loading is enabled, a footer loading layout
 * added below the scroll content follows the loading states. startLoading marks it refreshing,
 * onPullUpRefreshComplete resets it, and setHasMoreData switches it between no-more-data and
 * pull-to-refresh.
 */
package com.js.xhz.view.refreshview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.js.xhz.R;
import com.js.xhz.adapter.DiscoveryAdapter;
import com.js.xhz.view.horizontalScrollView.MyListView;
import com.js.xhz.view.refreshview.ILoadingLayout.State;

public class PullToRefreshDiscoveryView extends
		PullToRefreshBase<View> {
	private MyListView discoveryListView;
	private ScrollView scrollView;
	private ViewPager banner;
	private RelativeLayout bannerLayout;
	private ViewGroup pointGroup;
	private LoadingLayout footerLayout;

	public PullToRefreshDiscoveryView(Context context) {
		this(context, null);
	}

	public PullToRefreshDiscoveryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshDiscoveryView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Pull-to-load is turned off at construction; the in-content footer only appears after
		// setScrollLoadEnabled(true).
		setPullLoadEnabled(false);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		// The layout's root must be a ScrollView, and its first child is both the container the
		// footer is added to and the content whose height isAtBottom measures.
		scrollView = (ScrollView) View.inflate(context,
				R.layout.fragment_discovery, null);
		discoveryListView = (MyListView) scrollView
				.findViewById(R.id.lv_discovery);
		// These three are looked up on this container rather than on the inflated scroll view;
		// their getters repeat the lookup while the field is still null.
		banner = (ViewPager) findViewById(R.id.vp_banner);
		bannerLayout = (RelativeLayout) findViewById(R.id.banner_lay);
		pointGroup = (ViewGroup) findViewById(R.id.point_group);
		return scrollView;
	}

	@Override
	protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
		return new HeaderLoadingLayout(context);
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		if (footerLayout != null)
			footerLayout.setState(State.RESET);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return isAtTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		return isAtBottom();
	}

	public ViewPager getBanner() {
		if (banner == null)
			banner = (ViewPager) findViewById(R.id.vp_banner);
		return banner;
	}

	public RelativeLayout getBannerLay() {
		if (bannerLayout == null)
			bannerLayout = (RelativeLayout) findViewById(R.id.banner_lay);
		return bannerLayout;
	}

	public MyListView getDiscoveryListView() {
		if (discoveryListView == null)
			discoveryListView = (MyListView) scrollView
					.findViewById(R.id.lv_discovery);
		return discoveryListView;
	}

	@Override
	public LoadingLayout getFooterLoadingLayout() {
		// With scroll loading on, the footer inside the scroll content replaces the base footer,
		// so setHasMoreData and other callers act on it.
		return isScrollLoadEnabled() ? footerLayout : super.getFooterLoadingLayout();
	}

	public ViewGroup getPointGroup() {
		if (pointGroup == null)
			pointGroup = (ViewGroup) findViewById(R.id.point_group);
		return pointGroup;
	}

	private boolean isAtBottom() {
		// At or past the bottom. For example, content 1500 px tall in a 1000 px viewport is at
		// the bottom from scrollY 500. If the content is shorter than the viewport, the target
		// is negative and this is always true. It needs scrollView to have a first child.
		return scrollView.getScrollY() >= scrollView.getChildAt(0)
				.getMeasuredHeight() - scrollView.getHeight();
	}

	private boolean isAtTop() {
		// The offset must be exactly 0; a scroll offset of even 1 px makes this false.
		return scrollView.getScrollY() == 0;
	}

	@Override
	protected void startLoading() {
		super.startLoading();
		// Guarded because the footer exists only once scroll loading has been enabled.
		if (footerLayout != null)
			footerLayout.setState(State.REFRESHING);
	}

	// 设置adapter数据
	public void setDiscoveryData(DiscoveryAdapter adapter) {
		// Relies on createRefreshableView having run, since discoveryListView is assigned there.
		discoveryListView.setAdapter(adapter);
	}

	// 设置footview的状态
	public void setHasMoreData(boolean hasMoreData) {
		if (!hasMoreData) {
			if (footerLayout != null)
				footerLayout.setState(State.NO_MORE_DATA);
			// When scroll loading is on, this returns footerLayout itself, so the same state is
			// set twice; otherwise the base footer is updated as well.
			LoadingLayout footerLoadingLayout = getFooterLoadingLayout();
			if (footerLoadingLayout != null)
				footerLoadingLayout.setState(State.NO_MORE_DATA);
		} else {
			if (footerLayout != null)
				footerLayout.setState(State.PULL_TO_REFRESH);
			LoadingLayout footerLoadingLayout = getFooterLoadingLayout();
			if (footerLoadingLayout != null)
				footerLoadingLayout.setState(State.PULL_TO_REFRESH);
		}
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		if (scrollLoadEnabled) {
			// The footer is created once, below the list in the scroll content, and kept, so
			// disabling and re-enabling only hides and shows it.
			if (footerLayout == null) {
				footerLayout = new FooterLoadingLayout(getContext());
				((ViewGroup) scrollView.getChildAt(0)).addView(footerLayout);
			}
			// Shown on every enable call, including the first, since a new footer's visibility is
			// not set anywhere else here.
			footerLayout.show(true);
		} else {
			if (footerLayout != null)
				footerLayout.show(false);
		}
	}
}
