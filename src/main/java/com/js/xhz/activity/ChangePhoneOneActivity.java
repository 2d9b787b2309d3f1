/*
 * First step of changing the bound phone. It asks the server to send a code to the phone stored on
 * XApplication.person, and once the user types a code it opens ChangePhoneTwoActivity with that
 * code as the "code" extra. The code is not checked here; step two sends it on as old_code. The
 * static instance field lets step two close this screen after a successful change.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改绑定的电话号码
 *
 */
public class ChangePhoneOneActivity extends BaseActivity implements
		View.OnClickListener {

	private Button getVerify;
	private EditText verifyCode;
	private Button submit;
	String phoneStr;
	/**
	 * Set in getContentView and cleared in onDestroy; ChangePhoneTwoActivity reads it to finish
	 * this screen.
	 */
	public static ChangePhoneOneActivity instance;

	@Override
	public int getContentView() {
		// Assigned while the layout is built, so the reference exists before step two can be
		// opened.
		instance = this;
		return R.layout.change_phone1;
	}

	@Override
	protected void initView() {
		getVerify = (Button) getView(R.id.getVerify);
		verifyCode = (EditText) getView(R.id.verifyCode);
		submit = (Button) getView(R.id.submit);
		getVerify.setOnClickListener(this);
		submit.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// Read once here and used by the code request; if it is null, the request sends the text
		// "null".
		phoneStr = XApplication.person.getPhone();
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.submit:
			if (CommonUtils.isEmpty(verifyCode.getText().toString())) {
				toastMsg("请输入验证码");
			} else {
				i = new Intent(this, ChangePhoneTwoActivity.class);
				i.putExtra("code", "" + verifyCode.getText().toString());
				startActivity(i);
			}
			break;
		case R.id.getVerify:
			getVerify();
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerify() {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("phone", phoneStr + "");
		String url = "send_mobile_code.json";

		HttpUtils_2.post(url, params, new JsonResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dismissLoading();
				try {
					// The server's msg text is shown as is; a response without msg lands in the
					// catch and shows the failure toast.
					toastMsg(response.getString("msg") + "");
				} catch (JSONException e) {
					e.printStackTrace();
					toastMsg("获取验证码失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				toastMsg("获取验证码失败");
				dismissLoading();
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChangePhoneOneActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChangePhoneOneActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still points at this screen, so destroying an older copy cannot
		// wipe a newer one's reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
