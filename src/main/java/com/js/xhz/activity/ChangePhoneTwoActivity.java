/*
 * Second step of changing the bound phone. The user enters a new number and requests a code for
 * it, then submits the new number, that code and the step-one code (received as the "code" extra)
 * to user/phone/u.json. Both actions first require a non-empty number that passes
 * CommonUtils.checkPhoneNum. On success this screen and, if it is still alive,
 * ChangePhoneOneActivity are finished. A static instance field is kept the same way as in step
 * one.
 */
package com.js.xhz.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.bean.BaseBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.js.xhz.util.net.JsonResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneTwoActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText newPhone;
	private EditText verifyCode;
	private Button getVerify;
	private Button submit;
	/**
	 * Code from step one; null if the extra is missing, and then it goes out as the text "null".
	 */
	private String oldCode;
	public static ChangePhoneTwoActivity instance;

	@Override
	public int getContentView() {
		instance = this;
		return R.layout.change_phone2;
	}

	@Override
	protected void initView() {
		newPhone = (EditText) getView(R.id.newPhone);
		verifyCode = (EditText) getView(R.id.verifyCode);
		getVerify = (Button) getView(R.id.getVerify);
		submit = (Button) getView(R.id.submit);

		getVerify.setOnClickListener(this);
		submit.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		oldCode = getIntent().getStringExtra("code");
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.submit:
			submit();
			break;
		case R.id.getVerify:
			getVerify();
			break;
		}
	}

	/**
	 * 点击更改
	 */
	private void submit() {
		// Trimmed before checking, so surrounding spaces neither fail the check nor reach the
		// server.
		String phoneStr = newPhone.getText().toString().trim();
		// Checks run in order, number first and then a non-empty code; each failure ends with its
		// own toast and sends no request.
		if (!CommonUtils.isEmpty(phoneStr) && CommonUtils.checkPhoneNum(phoneStr)) {
			if (CommonUtils.isEmpty(verifyCode.getText().toString())) {
				toastMsg("请输入验证码");
			} else {
				showLoading();
				RequestParams params = new RequestParams();
				// old_code carries the step-one code, while code is the one requested for the new
				// number.
				params.put("old_code", oldCode + "");
				params.put("phone", phoneStr + "");
				params.put("code", verifyCode.getText().toString() + "");
				HttpUtils_2.post("user/phone/u.json", params, new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {
					@Override
					public void onSuccess(BaseBean result) {
						dismissLoading();
						toastMsg("修改成功");
						finish();
						// Closes step one too, so both screens leave the stack, when
						// ChangePhoneOneActivity.instance was set as that screen built
						// its layout.
						if (ChangePhoneOneActivity.instance != null) {
							ChangePhoneOneActivity.instance.finish();
						}
					}

					@Override
					public void onError() {
						dismissLoading();
						// The screen stays open so the user can correct the input and retry.
						toastMsg("修改失败");
					}
				});
			}
		} else {
			toastMsg("请输入正确手机号");
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerify() {
		// Uses the same number check as submit, so a code is only requested for a number that
		// submit would also accept.
		String phoneStr = newPhone.getText().toString().trim();
		if (!CommonUtils.isEmpty(phoneStr) && CommonUtils.checkPhoneNum(phoneStr)) {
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
						// Shows the server's msg; a response without it falls into the catch and
						// shows the failure toast.
						toastMsg(response.getString("msg") + "");
					} catch (JSONException e) {
						e.printStackTrace();
						toastMsg("获取验证码失败");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString,
							throwable);
					// Only the loading indicator is hidden; no toast is shown for a failed request
					// here.
					dismissLoading();
				}

				@Override
				public void onStart() {
					super.onStart();
				}
			});
		} else {
			toastMsg("请输入正确手机号");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChangePhoneTwoActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChangePhoneTwoActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still refers to this screen, so destroying an older copy cannot drop
		// a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
