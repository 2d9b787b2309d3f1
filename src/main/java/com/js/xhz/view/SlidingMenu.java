/*
 * A horizontal scroll view whose single child row holds the menu first and the main screen after
 * it. Scrolling to x 0 shows the menu, and scrolling by the menu's width hides it.
 */
package com.js.xhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 侧滑菜单：内容是一行 [菜单, 主界面]，toggleMenu 打开或关闭菜单
 */
public class SlidingMenu extends HorizontalScrollView {

	private boolean isOpen;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	private int menuWidth() {
		return ((ViewGroup) getChildAt(0)).getChildAt(0).getWidth();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Snaps to the current state without animation, and only when the bounds have changed.
			scrollTo(isOpen ? 0 : menuWidth(), 0);
		}
	}

	public void toggleMenu() {
		isOpen = !isOpen;
		smoothScrollTo(isOpen ? 0 : menuWidth(), 0);
	}
}
