/*
 * Adds nothing to MyGridView, so it too measures to the full height of all its rows.
 */
package com.js.xhz.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在ScrollView里的GridView，高度展开到全部条目
 */
public class NoScrollGridView extends MyGridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
