/*
 * Base for header and footer views: the subclass builds the content, which is added full width,
 * and onStateChanged is told of each real state change. Pull progress and the label are ignored
 * unless a subclass overrides them.
 */
package com.js.xhz.view.refreshview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 刷新头部和底部布局的基类
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private View mContainer;
	private State mCurState = State.NONE;

	public LoadingLayout(Context context) {
		super(context);
		// Called from this constructor, so it runs before any subclass field initializers.
		mContainer = createLoadingView(context);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void show(boolean show) {
		setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setLastUpdatedLabel(CharSequence label) {
	}

	@Override
	public void setState(State state) {
		// Setting the current state again does nothing.
		if (mCurState != state) {
			State oldState = mCurState;
			mCurState = state;
			onStateChanged(state, oldState);
		}
	}

	@Override
	public State getState() {
		return mCurState;
	}

	@Override
	public int getContentSize() {
		return mContainer.getHeight();
	}

	@Override
	public void onPull(float scale) {
	}

	protected abstract View createLoadingView(Context context);

	protected abstract void onStateChanged(State curState, State oldState);
}
