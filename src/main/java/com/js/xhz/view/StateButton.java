/*
 * An empty LinearLayout subclass that only passes its context and XML attributes on.
 */
package com.js.xhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StateButton extends LinearLayout
{
	
	public StateButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
