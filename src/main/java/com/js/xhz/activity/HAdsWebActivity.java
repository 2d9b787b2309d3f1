/*
 * Shows a web page in a WebView with JavaScript on. initView prepares the view before initData
 * loads the address, relying on BaseActivity calling them in that order.
 */
package com.js.xhz.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;

/**
 * 首页广告的网页: weburl 网址, title 标题.
 */
public class HAdsWebActivity extends BaseActivity {

	private WebView webView;

	@Override
	public int getContentView() {
		return R.layout.hads_web_layout;
	}

	@Override
	protected void initView() {
		setTitleText(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links open inside this WebView.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initData() {
		webView.loadUrl(getIntent().getStringExtra("weburl"));
	}
}
