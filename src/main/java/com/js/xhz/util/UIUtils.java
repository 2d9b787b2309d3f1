/*
 * Converts dp to pixels and sizes views in dp; the screen sizes come from fields on XApplication.
 */
package com.js.xhz.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.js.xhz.XApplication;

public class UIUtils {

	public static int dip2px(Context context, float dp) {
		// Adds 0.5 before truncating, so 10 dp at density 1.5 gives 15 and 3 dp gives 4.5 + 0.5,
		// which is 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return XApplication.systemWidth;
	}

	public static int getScreenHeight() {
		return XApplication.systemHeight;
	}

	/** 把控件设为 width x height (dp) */
	public static void zoomView(int width, int height, View view) {
		// The view must already have layout params, or the field writes below throw.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = dip2px(view.getContext(), width);
		lp.height = dip2px(view.getContext(), height);
		view.setLayoutParams(lp);
	}
}
