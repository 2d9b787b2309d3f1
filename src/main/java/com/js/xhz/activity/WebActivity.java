/*
 * Shows a web page in a full WebView with JavaScript on and a transparent background. initView
 * first loads a fixed help-agreement page. initData then loads the "url" extra and sets the
 * "title" extra as the title, and either extra turns into an empty string when it is missing.
 */
package com.js.xhz.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class WebActivity extends BaseActivity{
	private WebView  mWebview;
	@Override
	public int getContentView() {
		return R.layout.protocol;
	}


	@Override
	protected void initData() {
		url = getIntent().getStringExtra("url");
		if(CommonUtils.isEmpty(url)){
			url = "";
		}
		title = getIntent().getStringExtra("title");
		if(CommonUtils.isEmpty(title)){
			title = "";
		}
		setTitleText(title);
		// Relies on mWebview assigned in initView, so initView has to run before initData; this
		// load replaces the fixed page.
		mWebview.loadUrl(url);
	
	}

	@Override
	protected void initView() {
		mWebview = (WebView) findViewById(R.id.wv_protocol);
		String API = "http://m.site.example/pages/m/help/agree.html";
		mWebview.loadUrl(API);
		WebSettings setting = mWebview.getSettings();
		setting.setJavaScriptEnabled(true);
		// A background colour of 0 is fully transparent, so the layout behind the WebView shows
		// through.
		mWebview.setBackgroundColor(0); 
		//这样做能防止web页面中打开网页转由系统浏览打开
		mWebview.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the link itself instead of handing it to
				// an external browser.
				return false;
			}
			
		});
		setBackClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private String url;
	private String title = "";

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WebActivity"); 
	    MobclickAgent.onResume(this);          
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebActivity"); 
	    MobclickAgent.onPause(this);
	}

}
