/*
 * Public fields with no accessors: enabled and disabled bitmaps, a label and a click listener.
 */
package com.js.xhz.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 自定义的一个Logo
 */
public class CustomerLogo {
    public Bitmap enableLogo;
    public Bitmap disableLogo;
    public String label;
    public View.OnClickListener listener;
}
