/*
 * A pull-to-refresh home screen whose scrollable content is a ScrollView inflated from a layout,
 * holding a paged icon grid, an ads grid, several section layouts and a recommendation list.
 * Pull-down refresh works only while the scroll view is at the top. The constructor turns off the
 * pull-up gesture, and loading more goes through a footer that setScrollLoadEnabled adds inside
 * the scroll content. onScrollStateChanged starts that load when scrolling stops or flings at the
 * bottom, unless the footer says there is no more data; setHasMoreData, startLoading and
 * onPullUpRefreshComplete move the footer between its states.
 */
package com.js.xhz.view.horizontalScrollView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.js.xhz.R;
import com.js.xhz.adapter.HLikeListAdapter;
import com.js.xhz.adapter.HomeAdsAdapter;
import com.js.xhz.bean.HAdsBean;
import com.js.xhz.bean.HGridItemBean;
import com.js.xhz.bean.HLikeBean;
import com.js.xhz.view.refreshview.FooterLoadingLayout;
import com.js.xhz.view.refreshview.ILoadingLayout.State;
import com.js.xhz.view.refreshview.LoadingLayout;
import com.js.xhz.view.refreshview.RotateLoadingLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PullToRefreshHomeView extends HPullToRefreshBase<View> implements AbsListView.OnScrollListener{
    /**
     * Empty lists given to the two adapters when they are created; later data reaches the adapters
     * through setAdsGrid, setLikeList and addLikeList.
     */
    private List<HAdsBean> resList = new ArrayList<HAdsBean>();
    private List<HLikeBean> likeList = new ArrayList<HLikeBean>();
    
    private HLikeListAdapter likeAdapter;
    private HomeAdsAdapter adsAdapter;
    
    private GridView adsGird;
    private ListView mLikeListView;
    private ScrollView scrollView;
    private LinearLayout footLayout;
    private LinearLayout pageLayout;
    private LinearLayout homeActLayout;
    private LinearLayout homeShareLayout;
    private LinearLayout homeVendorLayout;
    
    /**
     * External listener that receives every scroll callback after this class has handled it.
     */
    private AbsListView.OnScrollListener mScrollListener;
    /**
     * Scroll-to-load footer. It stays null until scroll loading is first enabled, and every use
     * checks for null.
     */
    private LoadingLayout mLoadMoreFooterLayout;

    public PullToRefreshHomeView(Context context) {
        this(context, null);
    }

    public PullToRefreshHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshHomeView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Turns off the base class's pull-up gesture; loading more goes through the scroll footer
        // instead.
        setPullLoadEnabled(false);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
    	scrollView = (ScrollView) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_home_view, null);
    	scrollView.scrollTo(0, 0);
        pageLayout = (LinearLayout) scrollView.findViewById(R.id.page_grid_content_layout);
        
        adsAdapter = new HomeAdsAdapter(context, resList);
        adsGird = (GridView) scrollView.findViewById(R.id.ads_grid);
        adsGird.setAdapter(adsAdapter);
        
        //home section
        homeActLayout = (LinearLayout) findViewById(R.id.home_exp_act_layout);
        homeShareLayout = (LinearLayout) findViewById(R.id.home_share_shop_layout);
        homeVendorLayout = (LinearLayout) findViewById(R.id.home_vendor_comment_layout);
        footLayout = (LinearLayout) findViewById(R.id.scroll_view_foot);
        //recommend like
        mLikeListView = (ListView) scrollView.findViewById(R.id.like_listview);
        // Returning true for ACTION_MOVE consumes move events, so the list does not scroll on its
        // own. Other actions, such as taps, are passed on to the list.
        mLikeListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				switch(event.getAction())
				{
					case MotionEvent.ACTION_MOVE:
					{
						flag = true;
						break;
					}
				}
				return flag;
			}
		});
        
        likeAdapter = new HLikeListAdapter(context, likeList);
        mLikeListView.setAdapter(likeAdapter);
        return scrollView;
    }

    /**
     * If the field was not set during creation, the view is looked up again before it is returned;
     * the getters below follow the same pattern.
     */
    public ListView getLikeListView(){
    	if(mLikeListView == null){
    		mLikeListView = (ListView) scrollView.findViewById(R.id.like_listview);
    	}
    	return mLikeListView;
    }
    
    public LinearLayout getHomeAct(){
    	if(homeActLayout == null){
    		homeActLayout = (LinearLayout) findViewById(R.id.home_exp_act_layout);
    	}
    	return homeActLayout;
    }
    
    public LinearLayout getHomeShare(){
    	if(homeShareLayout == null){
    		homeShareLayout = (LinearLayout) findViewById(R.id.home_share_shop_layout);
    	}
    	return homeShareLayout;
    }
    
    public LinearLayout getHomeVendor(){
    	if(homeVendorLayout == null){
    		homeVendorLayout = (LinearLayout) findViewById(R.id.home_vendor_comment_layout);
    	}
    	return homeVendorLayout;
    }
    
    public GridView getAdsGridView(){
    	if(adsGird == null){
    		adsGird = (GridView) scrollView.findViewById(R.id.ads_grid);
    	}
    	return adsGird;
    }
    
    public LinearLayout getPageLayout(){
    	return pageLayout;
    }
    
    
    public void setPageGrid(List<HGridItemBean> resList){
    	// Removing the old views first makes a repeated call replace the paged grid rather than
    	// stack a second one beneath it.
    	pageLayout.removeAllViews();
    	pageLayout.addView(new HorizontalGridView(getContext()).initGrid(resList));
    }
    
    public void setAdsGrid(List<HAdsBean> resList){
    	adsAdapter.setDataList(resList);
    }
    
    public void setLikeList(List<HLikeBean> dataList) {
    	likeAdapter.setDataList(dataList);
    }

    public void addLikeList(List<HLikeBean> dataList) {
    	likeAdapter.addData(dataList);
    }

    /**
     * Passing false marks the footers NO_MORE_DATA, which makes hasMoreData false and stops
     * onScrollStateChanged from starting loads. Passing true sets them back to PULL_TO_REFRESH.
     * While scroll loading is on, both calls reach the same object, because getFooterLoadingLayout
     * then returns mLoadMoreFooterLayout.
     */
    public void setHasMoreData(boolean hasMoreData) {
    	if(!hasMoreData){
            if (mLoadMoreFooterLayout != null) {
            	mLoadMoreFooterLayout.setState(State.NO_MORE_DATA);
            }
            
            LoadingLayout footerLoadingLayout = getFooterLoadingLayout();
            if (footerLoadingLayout != null) {
            	footerLoadingLayout.setState(State.NO_MORE_DATA);
            }
    	} else{
    		if (mLoadMoreFooterLayout != null) {
            	mLoadMoreFooterLayout.setState(State.PULL_TO_REFRESH);
            }
            
            LoadingLayout footerLoadingLayout = getFooterLoadingLayout();
            if (footerLoadingLayout != null) {
            	footerLoadingLayout.setState(State.PULL_TO_REFRESH);
            }
    	}
    }

    /**
     * 设置滚动监听，滚动事件会转发给它
     * 
     * @param scrollListener
     */
    public void setOnScrollListener(
            AbsListView.OnScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    // ===========================================================
    // Inherited Methods
    // ===========================================================

    @Override
    protected boolean isReadyForPullUp() {
        // Pull-up readiness means the scroll view sits at its lowest position, as computed by
        // isLastItemVisible.
        return isLastItemVisible();
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    @Override
    public void startLoading() {
        // The base class starts the load first, and then the footer shows REFRESHING.
        super.startLoading();
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(State.REFRESHING);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        // After the base class finishes, the footer goes back to RESET. RESET is not NO_MORE_DATA,
        // so hasMoreData stays true and a later scroll can load again.
        super.onPullUpRefreshComplete();
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(State.RESET);
        }
    }

    /**
     * 
     * <p>
     * Description: enables or disables loading more when scrolled to the bottom
     * </p>
     * 
     * @param scrollLoadEnabled
     */
    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (mLoadMoreFooterLayout == null) {
                mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
            }
            // The footer is created once and added to footLayout only while it has no parent, so
            // enabling twice does not add it again; adding a view that already has a parent would
            // throw.
            if (null == mLoadMoreFooterLayout.getParent()) {
                if(footLayout == null){
                	footLayout = (LinearLayout) findViewById(R.id.scroll_view_foot);
                }
                footLayout.addView(mLoadMoreFooterLayout);
            }
            mLoadMoreFooterLayout.show(true);
        } else {
            if (mLoadMoreFooterLayout != null) {
                // Disabling only hides the footer, which stays inside footLayout for the next time
                // loading is enabled.
                mLoadMoreFooterLayout.show(false);
            }
        }
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        // While scroll loading is on, the footer inside the scroll content takes the place of the
        // base class's footer.
        if (isScrollLoadEnabled()) {
            return mLoadMoreFooterLayout;
        }
        return super.getFooterLoadingLayout();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * 
     * <p>
     * Description: implement the scrolling automatically
     * </p>
     * 
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView,
     *      int)
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isScrollLoadEnabled() && hasMoreData()) {
            switch (scrollState) {
            // Idle and fling states start a load when the view is at the bottom; touch scrolling
            // falls to the default case and does not.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (isReadyForPullUp()) {
                    startLoading();
                }
                break;
            default:
                break;
            }
        }
        // The event is forwarded whether or not a load was started.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context,
            AttributeSet attrs) {
        // Headers use the rotating loading layout.
        return new RotateLoadingLayout(context);
    }

    // ===========================================================
    // Private Methods
    // ===========================================================

    private boolean hasMoreData() {
        // With no footer created yet this returns true; after setHasMoreData(false) it returns
        // false until the footer's state changes.
        return null == mLoadMoreFooterLayout || mLoadMoreFooterLayout.getState() != State.NO_MORE_DATA;
    }

    // 拉到头部
    private boolean isFirstItemVisible() {
        // Pull-down is ready only at scroll offset 0, so any scroll away from the top blocks the
        // refresh gesture.
        return scrollView.getScrollY() == 0;
    }

	// 拉到底部
	private boolean isLastItemVisible() {
		// With content 2000 px tall in an 800 px view, the limit is 2000 - 800 = 1200, so scrollY
		// 1200 returns true and 1199 returns false. Only the first child's measured height counts.
		int scrollheight = scrollView.getScrollY();
		int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
		int heght = scrollView.getHeight();
		int scroll = scrollViewMeasuredHeight - heght;
		// At or past the maximum scroll. If the content is shorter than the view, scroll is
		// negative and this returns true.
		if (scrollheight >= scroll) {
			return true;
		} else {
			return false;
		}
	}
}
