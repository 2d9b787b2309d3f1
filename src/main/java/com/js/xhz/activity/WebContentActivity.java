package com.js.xhz.activity;

import android.os.Bundle;

/**
 * The web page of CommentSearchActivity: WebActivity, given its url as "requestUrl".
 */
public class WebContentActivity extends WebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", getIntent().getStringExtra("requestUrl"));
		super.onCreate(savedInstanceState);
	}
}
