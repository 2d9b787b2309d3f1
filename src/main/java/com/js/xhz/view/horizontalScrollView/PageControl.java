/*
 * Adds one dot ImageView per page to a given layout. The dot at the selected index gets the
 * selected image and the rest get the normal one; page 0 starts selected.
 */
package com.js.xhz.view.horizontalScrollView;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.js.xhz.R;

/**
 * 分页的小圆点，当前页高亮
 */
public class PageControl {

	private LinearLayout layout;

	public PageControl(Context context, LinearLayout layout, int pageSize) {
		this.layout = layout;
		for (int i = 0; i < pageSize; i++) {
			ImageView dot = new ImageView(context);
			dot.setPadding(5, 0, 5, 0);
			layout.addView(dot);
		}
		selectPage(0);
	}

	/**
	 * An index outside 0 to count - 1 leaves every dot normal.
	 */
	public void selectPage(int current) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			((ImageView) layout.getChildAt(i)).setImageResource(
					i == current ? R.drawable.icon_page_selected : R.drawable.icon_page_normal);
		}
	}
}
