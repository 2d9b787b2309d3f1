/*
 * A LinearLayout that only fixes its orientation to vertical, stacking its children top to bottom.
 */
package com.js.xhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 商品详情上下两部分的容器
 */
public class ScrollViewContainer extends LinearLayout {

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
