/*
 * Same as the view package's MyListView under this package's name; it adds nothing.
 */
package com.js.xhz.view.horizontalScrollView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在ScrollView里的ListView，高度展开到全部条目
 */
public class MyListView extends com.js.xhz.view.MyListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
