/*
 * Header whose arrow image turns as it is pulled and spins during a refresh, with the progress bar
 * kept hidden.
 */
package com.js.xhz.view.refreshview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 头部图片随下拉旋转，刷新时持续旋转
 */
public class RotateLoadingLayout extends HeaderLoadingLayout {

	private RotateAnimation mRotateAnimation;

	public RotateLoadingLayout(Context context) {
		super(context);
		// Two full turns around the image centre every 1200 ms, linear and repeating forever, so
		// the spin speed stays constant.
		mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		mRotateAnimation.setDuration(1200);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
	}

	@Override
	public void onPull(float scale) {
		// A pull of exactly the header height (scale 1) turns the image 180 degrees.
		mArrowImageView.setRotation(scale * 180);
	}

	@Override
	protected void onStateChanged(State curState, State oldState) {
		super.onStateChanged(curState, oldState);
		mProgressBar.setVisibility(View.INVISIBLE);
		mArrowImageView.setVisibility(View.VISIBLE);
		if (curState == State.REFRESHING) {
			mArrowImageView.startAnimation(mRotateAnimation);
		} else {
			mArrowImageView.clearAnimation();
		}
	}
}
