/*
 * Vertical container that stacks a header, the content inside a wrapper frame, and a footer, then
 * hides the header and footer with negative padding so only the content shows. Dragging down on
 * content that is at its top scrolls this view itself to reveal the header and moves the pull-down
 * state through pull, release and refreshing. Releasing past the header height starts a refresh.
 * Listener callbacks are posted, and the caller ends the work with onPullDownRefreshComplete or
 * onPullUpRefreshComplete, which scroll back. Subclasses supply the content view and the two
 * readiness checks.
 */
package com.js.xhz.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.js.xhz.view.refreshview.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载的基类：头部和底部藏在内容的上下两侧，拖动时露出
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** 拖动距离和内容移动距离的比例 */
	private static final float OFFSET_RADIO = 2.5f;
	/**
	 * Y of the last processed touch; on the intercept path it only moves on once movement passes
	 * the touch slop.
	 */
	private float mLastMotionY = -1;
	private OnRefreshListener<T> mRefreshListener;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private int mHeaderHeight;
	private int mFooterHeight;
	private boolean mPullRefreshEnabled = true;
	private boolean mScrollLoadEnabled = false;
	/**
	 * True while this view owns the current gesture; cleared on down, up and cancel.
	 */
	private boolean mIsHandledTouchEvent = false;
	private int mTouchSlop;
	/**
	 * REFRESHING here blocks new refreshes and keeps the header showing when the scroll is reset.
	 */
	private State mPullDownState = State.NONE;
	/**
	 * Only startLoading and onPullUpRefreshComplete change this.
	 */
	private State mPullUpState = State.NONE;
	T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;

	public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = createHeaderLoadingLayout(context, attrs);
		mFooterLayout = new FooterLoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(mHeaderLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The initial 10 px height is replaced in onSizeChanged by this view's own height, so the
		// content fills the view while the header and footer sit outside it.
		addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 10));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Runs after every global layout, so the hiding padding follows any change in header or
		// footer height.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				refreshLoadingViewsSize();
			}
		});
	}

	/** 头部和底部用负的内边距藏起来 */
	private void refreshLoadingViewsSize() {
		// Example: a 120 px header and an 80 px footer give a top padding of -120 and a bottom
		// padding of -80, which pushes both out of the visible area.
		int headerHeight = mHeaderLayout.getContentSize();
		int footerHeight = mFooterLayout.getContentSize();
		// The top-padding check also reapplies the offset if other code has changed the padding.
		if (headerHeight != mHeaderHeight || footerHeight != mFooterHeight || getPaddingTop() != -headerHeight) {
			mHeaderHeight = headerHeight;
			mFooterHeight = footerHeight;
			setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), -mFooterHeight);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 内容区域和本控件一样高
		LayoutParams lp = (LayoutParams) mRefreshableViewWrapper.getLayoutParams();
		// Only a real height change triggers a layout, and it is posted so that it runs after the
		// current size-change pass.
		if (lp.height != h) {
			lp.height = h;
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With pull refresh off, no gesture is ever taken from the content.
		if (!isPullRefreshEnabled()) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsHandledTouchEvent = false;
			return false;
		}
		// Once the gesture is taken, the rest of it goes to onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			mLastMotionY = event.getY();
			mIsHandledTouchEvent = false;
		} else if (action == MotionEvent.ACTION_MOVE) {
			// deltaY is measured from the down point until movement first passes the slop, because
			// mLastMotionY does not advance before then.
			float deltaY = event.getY() - mLastMotionY;
			// During a refresh or a load the slop is skipped, so even a small move can take the
			// gesture.
			if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing() || isPullLoading()) {
				mLastMotionY = event.getY();
				if (isReadyForPullDown()) {
					// Takes the gesture when the header is already partly revealed (scrollY not 0)
					// or the finger moves down; an upward move on content at rest stays with the
					// content.
					mIsHandledTouchEvent = Math.abs(getScrollY()) > 0 || deltaY > 0.5f;
				}
			}
		}
		return mIsHandledTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - mLastMotionY;
			mLastMotionY = ev.getY();
			// Example: moving the finger 100 px down reveals 40 px of header, since the drag is
			// divided by OFFSET_RADIO (2.5).
			if (isPullRefreshEnabled() && isReadyForPullDown()) {
				pullHeaderLayout(deltaY / OFFSET_RADIO);
				handled = mIsHandledTouchEvent = true;
			} else {
				mIsHandledTouchEvent = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsHandledTouchEvent) {
				mIsHandledTouchEvent = false;
				// startRefreshing must come before resetHeaderLayout, so the reset sees REFRESHING
				// and stops at -mHeaderHeight with the header showing; if released short of the
				// header height, the view scrolls back to 0.
				if (isReadyForPullDown()) {
					if (mPullRefreshEnabled && mPullDownState == State.RELEASE_TO_REFRESH) {
						startRefreshing();
						handled = true;
					}
					resetHeaderLayout();
				} else if (isReadyForPullUp()) {
					resetFooterLayout();
				}
			}
			break;
		}
		return handled;
	}

	private void pullHeaderLayout(float delta) {
		// scrollY is negative while the header shows. Upward moves are clamped at 0: for example,
		// scrollY -30 with delta -40 would reach 10, so the view snaps to 0.
		if (delta < 0 && getScrollY() - delta >= 0) {
			scrollTo(0, 0);
			return;
		}
		// scrollBy takes whole pixels, so the fraction of delta is dropped on each move.
		scrollBy(0, -(int) delta);
		int scrollY = Math.abs(getScrollY());
		if (mHeaderHeight > 0) {
			// Pull ratio: 60 px revealed of a 120 px header gives 0.5. The guard is needed because
			// the height is 0 before the first layout.
			mHeaderLayout.onPull(scrollY / (float) mHeaderHeight);
		}
		// While refreshing, the header keeps REFRESHING even when dragged.
		if (!isPullRefreshing()) {
			// The pull must be strictly more than the header height: with a 120 px header, 120
			// stays PULL_TO_REFRESH and 121 becomes RELEASE_TO_REFRESH.
			mPullDownState = scrollY > mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
			mHeaderLayout.setState(mPullDownState);
		}
	}

	private void resetHeaderLayout() {
		// While refreshing, the header stays exposed at -mHeaderHeight; otherwise it hides at 0.
		scrollTo(0, isPullRefreshing() ? -mHeaderHeight : 0);
	}

	private void resetFooterLayout() {
		// A positive offset exposes the footer below the content while loading.
		scrollTo(0, isPullLoading() ? mFooterHeight : 0);
	}

	protected boolean isPullRefreshing() {
		return mPullDownState == State.REFRESHING;
	}

	protected boolean isPullLoading() {
		return mPullUpState == State.REFRESHING;
	}

	/** 开始刷新，通知监听者 */
	protected void startRefreshing() {
		// Calls made during a refresh do nothing, so the listener fires once per refresh.
		if (isPullRefreshing()) {
			return;
		}
		mPullDownState = State.REFRESHING;
		mHeaderLayout.setState(State.REFRESHING);
		if (mRefreshListener != null) {
			// Posted, so the listener runs on a later turn of the UI thread, after the touch event
			// that started the refresh has returned.
			post(new Runnable() {
				@Override
				public void run() {
					mRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
				}
			});
		}
	}

	/** 开始加载更多，通知监听者 */
	protected void startLoading() {
		if (isPullLoading()) {
			return;
		}
		mPullUpState = State.REFRESHING;
		// Goes through getFooterLoadingLayout so that a subclass's footer, such as the list's
		// load-more row, receives the state.
		getFooterLoadingLayout().setState(State.REFRESHING);
		if (mRefreshListener != null) {
			post(new Runnable() {
				@Override
				public void run() {
					mRefreshListener.onPullUpToRefresh(PullToRefreshBase.this);
				}
			});
		}
	}

	public void onPullDownRefreshComplete() {
		// Acts only during a refresh; the state is set to RESET before resetHeaderLayout so the
		// scroll goes back to 0.
		if (isPullRefreshing()) {
			mPullDownState = State.RESET;
			mHeaderLayout.setState(State.RESET);
			resetHeaderLayout();
		}
	}

	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			mPullUpState = State.RESET;
			getFooterLoadingLayout().setState(State.RESET);
			resetFooterLayout();
		}
	}

	@SuppressWarnings("unchecked")
	public void setOnRefreshListener(OnRefreshListener<? extends T> refreshListener) {
		// Unchecked cast: the listener is stored as OnRefreshListener<T> and is later handed this
		// view typed as PullToRefreshBase<T>.
		mRefreshListener = (OnRefreshListener<T>) refreshListener;
	}

	public void setOnRefreshListener(final com.js.xhz.view.refreshview.OnRefreshListener refreshListener) {
		// The anonymous class implements the nested generic interface, so this call resolves to
		// the other overload and does not recurse.
		setOnRefreshListener(new OnRefreshListener<T>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
				refreshListener.onPullDownToRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
				refreshListener.onPullUpToRefresh();
			}
		});
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	/** 上拉拖动加载不用：加载更多靠滚动到底部（setScrollLoadEnabled） */
	public void setPullLoadEnabled(boolean pullLoadEnabled) {
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isPullRefreshEnabled() {
		return mPullRefreshEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	public LoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	/**
	 * Passed to both layouts; LoadingLayout's own setter ignores it, so the label only shows in
	 * subclasses that override it.
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
		mFooterLayout.setLastUpdatedLabel(label);
	}

	/**
	 * Override point for a different header such as RotateLoadingLayout; it is called during
	 * construction, before subclass field initializers run.
	 */
	protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
		return new HeaderLoadingLayout(context);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Must return true only when the content is at its top; this gates both intercepting and
	 * pulling.
	 */
	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();
}
