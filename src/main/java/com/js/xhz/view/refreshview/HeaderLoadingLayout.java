/*
 * A pull-down header with an arrow, a spinner, a hint and a last-update time, all found in an
 * inflated layout. onStateChanged swaps the arrow and spinner and sets the hint for each refresh
 * state. setLastUpdatedLabel fills in the time.
 */
package com.js.xhz.view.refreshview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.js.xhz.R;

/**
 * 下拉刷新的头部：箭头、提示文字和上次更新时间
 */
public class HeaderLoadingLayout extends LoadingLayout {

	protected ImageView mArrowImageView;
	protected ProgressBar mProgressBar;
	private TextView mHintTextView;
	private TextView mHeaderTimeView;
	private TextView mHeaderTimeViewTitle;

	public HeaderLoadingLayout(Context context) {
		super(context);
	}

	@Override
	protected View createLoadingView(Context context) {
		View container = View.inflate(context, R.layout.pull_to_refresh_header, null);
		mArrowImageView = (ImageView) container.findViewById(R.id.pull_to_refresh_header_arrow);
		mProgressBar = (ProgressBar) container.findViewById(R.id.pull_to_refresh_header_progressbar);
		mHintTextView = (TextView) container.findViewById(R.id.pull_to_refresh_header_hint_textview);
		mHeaderTimeView = (TextView) container.findViewById(R.id.pull_to_refresh_header_time);
		mHeaderTimeViewTitle = (TextView) container.findViewById(R.id.pull_to_refresh_last_update_time_text);
		return container;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// 没有时间时不显示标题
		mHeaderTimeViewTitle.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
		// The text is set even when empty, so an old time does not linger.
		mHeaderTimeView.setText(label);
	}

	@Override
	protected void onStateChanged(State curState, State oldState) {
		// INVISIBLE, not GONE, keeps the space of the arrow and spinner, so the layout does not
		// shift when they swap.
		mArrowImageView.setVisibility(curState == State.REFRESHING ? View.INVISIBLE : View.VISIBLE);
		mProgressBar.setVisibility(curState == State.REFRESHING ? View.VISIBLE : View.INVISIBLE);
		// Turned 180 degrees once a release will refresh, and back to 0 for every other state.
		mArrowImageView.setRotation(curState == State.RELEASE_TO_REFRESH ? 180 : 0);
		switch (curState) {
		case RELEASE_TO_REFRESH:
			mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
			break;
		case REFRESHING:
			mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
			break;
		// Any state other than the two above shows the normal hint.
		default:
			mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
			break;
		}
	}
}
