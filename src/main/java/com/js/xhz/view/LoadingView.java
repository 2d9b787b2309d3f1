/*
 * A ProgressBar subclass that adds nothing beyond passing its XML attributes on.
 */
package com.js.xhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈
 */
public class LoadingView extends ProgressBar {

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
