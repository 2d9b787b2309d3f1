/*
 * Settings screen with three rows: about and feedback open their own screens, and check-update
 * asks the server for the latest release. checkUpdate shows a loading indicator, fetches
 * checkUpdate.json and compares the returned apkCode with the installed version code. A higher
 * remote code opens showUpdateDialog, whose confirm button hands the download URL to DownLoadUtil.
 */
package com.js.xhz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.bean.VersionBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.DownLoadUtil;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout about, feedback, checkupdate;

	@Override
	public int getContentView() {
		return R.layout.settings;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setTitleText("系统设置");
		about = (RelativeLayout) findViewById(R.id.about);
		feedback = (RelativeLayout) findViewById(R.id.feedback);
		checkupdate = (RelativeLayout) findViewById(R.id.checkupdate);
		about.setOnClickListener(this);
		feedback.setOnClickListener(this);
		checkupdate.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about:
			Intent intent = new Intent(SettingsActivity.this,
					AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.feedback:
			startActivity(new Intent(SettingsActivity.this,
					FeedBackActivity.class));
			break;
		case R.id.checkupdate:
			checkUpdate();
			break;
		}
	}

	private void checkUpdate() {
		showLoading();
		RequestParams params = new RequestParams();
		// No parameters are sent; each callback shown dismisses the loading indicator first, so it
		// clears whichever success or error path the handler takes.
		HttpUtils_2.get("checkUpdate.json", params,
				new JsonObjectHttpResponse<VersionBean>(VersionBean.class) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						dismissLoading();
						try {
							VersionBean vb = JSON.parseObject(response.getJSONObject(
									"data").toString(), VersionBean.class);
							// Strictly greater: a server code of 12 against an installed 11 offers
							// the update, while 11 against 11 reports the app is current.
							if (vb.getApkCode() > CommonUtils
									.getVersionCode(SettingsActivity.this)) {
								showUpdateDialog(vb.getApkUrl(), vb.getDes());
							} else {
								toastMsg("已经是最新版本了");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onSuccess(VersionBean result) {
						dismissLoading();
					}

					@Override
					public void onError() {
						dismissLoading();
					}
				});

	}

	/**
	 * apkUrl is final so the confirm listener can use it; the cancel button only closes the
	 * dialog.
	 */
	protected void showUpdateDialog(final String apkUrl, String desc) {
		new AlertDialog.Builder(this)
				.setTitle("升级提示")
				.setMessage(desc)
				.setPositiveButton("升级", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DownLoadUtil downLoadUtil = new DownLoadUtil();
						downLoadUtil.downloadApk(SettingsActivity.this, apkUrl);
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SettingsActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingsActivity"); // 保证 onPageEnd 在onPause
														// 之前调用
		MobclickAgent.onPause(this);
	}

}
