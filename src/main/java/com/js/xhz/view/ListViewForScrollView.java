/*
 * Adds nothing to MyListView, so it measures to the full height of all its rows.
 */
package com.js.xhz.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在ScrollView里的ListView，高度展开到全部条目
 */
public class ListViewForScrollView extends MyListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
