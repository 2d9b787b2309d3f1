/*
 * A Gallery subclass that adds nothing; it only passes its XML attributes on.
 */
package com.js.xhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 商品图片的Gallery
 */
public class CustomGallery extends Gallery {

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
