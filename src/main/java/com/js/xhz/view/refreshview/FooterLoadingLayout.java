/*
 * A load-more footer whose spinner and hint text follow the refresh state passed to
 * onStateChanged; the constructor sets the RESET state so the first hint is already in place.
 */
package com.js.xhz.view.refreshview;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.js.xhz.R;

/**
 * 上拉加载更多的底部
 */
public class FooterLoadingLayout extends LoadingLayout {

	private ProgressBar mProgressBar;
	private TextView mHintView;

	public FooterLoadingLayout(Context context) {
		super(context);
		setState(State.RESET);
	}

	@Override
	protected View createLoadingView(Context context) {
		View container = View.inflate(context, R.layout.pull_to_load_footer, null);
		mProgressBar = (ProgressBar) container.findViewById(R.id.pull_to_load_footer_progressbar);
		mHintView = (TextView) container.findViewById(R.id.pull_to_load_footer_hint_textview);
		return container;
	}

	@Override
	protected void onStateChanged(State curState, State oldState) {
		mProgressBar.setVisibility(curState == State.REFRESHING ? View.VISIBLE : View.GONE);
		switch (curState) {
		case RELEASE_TO_REFRESH:
			mHintView.setText(R.string.pull_to_refresh_footer_release_label);
			break;
		case REFRESHING:
			mHintView.setText(R.string.pull_to_refresh_footer_refreshing_label);
			break;
		// NO_MORE_DATA has its own hint and, like every state but REFRESHING, no spinner.
		case NO_MORE_DATA:
			mHintView.setText(R.string.pull_to_refresh_no_more_data);
			break;
		// RESET and any state not named above show the pull hint.
		default:
			mHintView.setText(R.string.pull_to_refresh_footer_pull_label);
			break;
		}
	}
}
