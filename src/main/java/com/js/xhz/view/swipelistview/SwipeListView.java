/*
 * ListView with a horizontal swipe on each row: the row's front view slides left to uncover what
 * lies beneath, stopping offsetLeft short of its full width. A horizontal drag past the touch slop
 * is taken from normal scrolling, the front follows the finger, and on release it snaps open or
 * closed. Open rows are tracked by adapter position, so recycled row views are repositioned on
 * each layout. A tap on an open front closes it; other taps and dismissals go to the listener.
 */
package com.js.xhz.view.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.js.xhz.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 可侧滑的ListView：每行的front视图向左滑开后露出下面的back视图
 */
public class SwipeListView extends ListView {

	private float offsetLeft = 0;
	private long animationTime = 200;
	private BaseSwipeListViewListener swipeListViewListener;
	/**
	 * Adapter positions of open rows, so the open state survives view recycling.
	 */
	private Set<Integer> openedPositions = new HashSet<Integer>();
	private int touchSlop;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private View downFront;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 调用方都用 3（两侧可滑）、0（滑开露出back），即本类的做法 */
	public void setSwipeMode(int swipeMode) {
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
	}

	/** 滑开后front视图左侧仍露出的宽度 */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	/** 调用方都关掉长按滑开 */
	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener swipeListViewListener) {
		this.swipeListViewListener = swipeListViewListener;
	}

	public void closeAnimate(int position) {
		// If the row is off screen, only the set changes; layoutChildren places the front at 0
		// when the row comes back into view.
		openedPositions.remove(position);
		View front = frontAt(position);
		if (front != null) {
			front.animate().translationX(0).setDuration(animationTime);
		}
	}

	public void openAnimate(int position) {
		openedPositions.add(position);
		View front = frontAt(position);
		if (front != null) {
			front.animate().translationX(openedX(front)).setDuration(animationTime);
		}
	}

	/** 删除一行：交给监听者处理 */
	public void dismiss(int position) {
		// All open states are dropped, because removing a row would shift the positions after it.
		openedPositions.clear();
		if (swipeListViewListener != null) {
			swipeListViewListener.onDismiss(new int[] { position });
		}
	}

	private float openedX(View front) {
		// Example: a 720 px front with offsetLeft 150 opens at -570.
		return -(front.getWidth() - offsetLeft);
	}

	private View frontAt(int position) {
		// getChildAt returns null for rows outside the visible range.
		View row = getChildAt(position - getFirstVisiblePosition());
		return row == null ? null : row.findViewById(R.id.front);
	}

	private final OnClickListener frontClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = getPositionForView(v);
			if (position == INVALID_POSITION) {
				return;
			}
			if (openedPositions.contains(position)) {
				closeAnimate(position);
			} else if (swipeListViewListener != null) {
				swipeListViewListener.onClickFrontView(position);
			}
		}
	};

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// 复用的行按其位置的开合状态摆放front视图
		for (int i = 0; i < getChildCount(); i++) {
			View front = getChildAt(i).findViewById(R.id.front);
			if (front != null) {
				front.setOnClickListener(frontClick);
				// The running animation is cancelled first so it cannot overwrite the translation
				// taken from the open set.
				front.animate().cancel();
				front.setTranslationX(openedPositions.contains(getFirstVisiblePosition() + i) ? openedX(front) : 0);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			downPosition = pointToPosition((int) downX, (int) downY);
			downFront = downPosition == INVALID_POSITION ? null : frontAt(downPosition);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (downFront != null && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		boolean opened = openedPositions.contains(downPosition);
		float start = opened ? openedX(downFront) : 0;
		// The translation is clamped between the open position and 0, and starts from the open
		// offset if the row was already open.
		float x = Math.max(openedX(downFront), Math.min(0, start + ev.getX() - downX));
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			downFront.setTranslationX(x);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			// The row snaps open once past half way: with the open position at -570, -300 opens
			// and -200 closes.
			if (x < openedX(downFront) / 2) {
				openAnimate(downPosition);
			} else {
				closeAnimate(downPosition);
			}
			break;
		}
		return true;
	}
}
