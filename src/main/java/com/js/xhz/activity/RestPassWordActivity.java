/*
 * Shows the reset_pwd layout with no views wired and no data loaded, so nothing on the screen
 * responds to input.
 */
package com.js.xhz.activity;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;

public class RestPassWordActivity extends BaseActivity{
	

	@Override
	protected void initView() {

	}
	@Override
	public int getContentView() {
		return R.layout.reset_pwd;
	}

	@Override
	protected void initData() {

	}
}
