package com.js.xhz.adapter;

import com.js.xhz.bean.RedPaper;

/**
 * Told by OrderListAdapter which order's red paper was tapped.
 */
public interface OrderListCallback {

	void onRedPaperClick(RedPaper redPaper);
}
