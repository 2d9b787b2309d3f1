/*
 * Shows a course detail page in a WebView and lets the page start a phone call. initData loads the
 * URL from the launching intent into the view that initView set up, so initView must run first.
 * The page calls telext through the callServiceNum bridge. telext stores the number and opens
 * toTel's dialog, and confirming there dials the number through the system call intent.
 */
package com.js.xhz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.view.ProgressWebView;

public class StartDetailWebViewActivity extends BaseActivity {
	ProgressWebView webview_id;
	/**
	 * Number to dial. It starts as the intent extra phonenum and is replaced by whatever the page
	 * passes to telext.
	 */
	private String mTelStr = "";
	private String webUrl;
	CallServiceNum callServiceNum = new CallServiceNum();

	@Override
	public int getContentView() {
		return R.layout.start_detail_webview;
	}

	protected void initView() {
		setTitleText("课程详情");
		webview_id = (ProgressWebView) findViewById(R.id.webview_id);

		WebSettings webSettings = webview_id.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The page's script reaches telext under the name callServiceNum.
		webview_id.addJavascriptInterface(callServiceNum, "callServiceNum");
		webview_id.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 在当前WebView中打开链接
				view.loadUrl(url);
				// Loading the URL here and returning true keeps link navigation inside this
				// WebView instead of handing it to another app.
				return true;
			}

		});
	}

	@Override
	protected void initData() {
		mTelStr = getIntent().getStringExtra("phonenum");
		webUrl = getIntent().getStringExtra("webviewurl");
		webview_id.loadUrl(webUrl);
	}

	/**
	 * 拨打电话
	 */
	private void toTel() {

		new AlertDialog.Builder(this).setMessage(mTelStr)
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setNegativeButton("呼叫", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The character 转 marks an extension. Replacing it with a comma makes the
						// dialer pause before sending the rest, e.g. 4001234转56 becomes
						// tel:4001234,56.
						if (mTelStr.contains("转")) {
							mTelStr = mTelStr.replace("转", ",");
						}
						Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + mTelStr));
						// The call starts only when some app can handle ACTION_CALL, so no
						// ActivityNotFoundException is raised.
						if (intent.resolveActivity(getPackageManager()) != null) {
							startActivity(intent);
						}
					}
				}).show();
	}

	public class CallServiceNum {
		@JavascriptInterface
		public void telext(String telStr) {
			mTelStr = telStr;
			// The page calls in on a WebView thread; the dialog is shown on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					toTel();
				}
			});
		}
	}
}
