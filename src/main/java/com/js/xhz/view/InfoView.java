/*
 * Shows a title text and an optional detail text, both inflated from a layout and filled from XML
 * attributes. The constructor reads the title, the content, one text size and a numeric flag. It
 * applies the size to both views in pixels, then calls setTitle, then setDetail, then
 * hiddenDetail, so the flag decides the final visibility of the detail.
 */
package com.js.xhz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.util.CommonUtils;

public class InfoView extends LinearLayout {

	private TextView title;
	private TextView detail;

	public InfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InfoView);
		// Attribute index 3 defaults to 1, and a value of 1 is what hides the detail below.
		int show_detal = ta.getInt(3, 1);
		String mTitle = ta.getString(0);
		String mContent = ta.getString(1);
		// This reads a dimension attribute in pixels with a default of 16sp. The value is then applied to both
		// TextViews in pixels.
		float textSize = ta.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				context.getResources().getDisplayMetrics()));
		ta.recycle();

		inflate(context, R.layout.info_view, this);
		title = (TextView) findViewById(R.id.title);
		detail = (TextView) findViewById(R.id.detail);

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		setTitle(mTitle);
		setDetail(mContent);
		// This runs after setDetail and overrides it: with the flag at 1 (the default), the detail
		// ends up GONE even when content was given.
		hiddenDetail(show_detal == 1);
	}


	/**
	 * Empty text, as judged by CommonUtils.isEmpty, leaves the current title unchanged.
	 */
	public void setTitle(String mdetail) {
		if (!CommonUtils.isEmpty(mdetail)) {
			title.setText(mdetail + "");
		}
	}
	
	/**
	 * Non-empty content is shown and made visible; empty content hides the detail row.
	 */
	public void setDetail(String mdetail) {
		if (!CommonUtils.isEmpty(mdetail)) {
			detail.setText(mdetail + "");
			hiddenDetail(false);
		} else {
			hiddenDetail(true);
		}
	}

	/**
	 * Passing true sets GONE, and passing false sets VISIBLE.
	 */
	public void hiddenDetail(boolean isShow) {
		if (isShow) {
			detail.setVisibility(View.GONE);
		} else {
			detail.setVisibility(View.VISIBLE);
		}
	}
}
