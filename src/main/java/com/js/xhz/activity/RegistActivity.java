/*
 * Registration screen with phone, verification code and password fields, an agreement toggle, a
 * link to the agreement page and two buttons that post to the server. Every edit in any of the
 * three fields reruns checkInfo(), which only recolours the register button and never blocks a
 * tap. The verify button posts the phone number to send_mobile_code.json once it passes the phone
 * check. The register button checks the agreement flag and the phone, then posts the whole form to
 * reg.json. Both requests show the loading indicator first and dismiss it in their callbacks, and
 * onResume records a page view.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonResponseHandler;
import com.js.xhz.util.net.URLS;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener{

	private Button regist;
	private Button getVerify;
	private EditText phone;
	private EditText verifyCode;
	private EditText pwd;
	private View agreement;
	private TextView userAgreement;
	@Override
	public int getContentView() {
		return R.layout.regist;
	}

	@Override
	protected void initView() {
		setTitleText("注册");
		regist=(Button) findViewById(R.id.regist);
		getVerify=(Button) findViewById(R.id.getVerify);
		phone=(EditText) findViewById(R.id.phone);
		verifyCode=(EditText) findViewById(R.id.verifyCode);
		pwd=(EditText) findViewById(R.id.pwd);
		// The same textWatcher instance is attached to all three fields, so a change in any one of
		// them re-evaluates all three.
		pwd.addTextChangedListener(textWatcher);
		phone.addTextChangedListener(textWatcher);
		verifyCode.addTextChangedListener(textWatcher);
		agreement=findViewById(R.id.agreement);
		userAgreement=(TextView) findViewById(R.id.userAgreement);
		// This activity is the single listener for all four clickable views, and onClick tells
		// them apart by view id.
		regist.setOnClickListener(this);
		getVerify.setOnClickListener(this);
		userAgreement.setOnClickListener(this);
		agreement.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getVerify:
			getVerify();
			break;
		case R.id.regist:
			regist();
			break;
		case R.id.agreement:
			clickAgreement();
			break;
			case R.id.userAgreement:
				toUserAgreement();
				break;
		}
	}
	/**
	 * Shows a gray background while any field is empty and the normal selector once all three have
	 * text; regist() still runs on tap and does its own checks.
	 */
	private void checkInfo(){
		if(CommonUtils.isEmpty(phone)||CommonUtils.isEmpty(pwd)||CommonUtils.isEmpty(verifyCode)){
			regist.setBackgroundResource(R.drawable.gray);
		}
		else {
			regist.setBackgroundResource(R.drawable.btn_selector);
		}
	}
	private void toUserAgreement(){
		// Opens WebActivity with the agreement URL under the extra key url and a page title under
		// title.
		Intent intent=new Intent(this,WebActivity.class);
		intent.putExtra("url", URLS.AGREEMENT);
		intent.putExtra("title", "用户协议");
		startActivity(intent);
	}
	/**
	 * Starts true and flips on each tap of the agreement view. clickAgreement() writes it and
	 * regist() reads it.
	 */
	private boolean isAgree=true;
	private void clickAgreement(){
		if(isAgree){
			agreement.setBackgroundResource(R.drawable.not_agree);
			isAgree=false;
		}
		else {
			agreement.setBackgroundResource(R.drawable.agree);
			isAgree=true;
		}
	}
	/**
	 * Only the agreement and the phone number are checked here. The code and password are sent
	 * trimmed but may be empty, and sex is always "1".
	 */
	private void regist() {
		// The agreement check comes first, so its toast wins even when the phone number is also
		// invalid.
		if(!isAgree){
			toastMsg("请同意用户协议");
			return;
		}
		// The number is trimmed before the empty and format checks, and the trimmed form is what
		// gets sent.
		String phoneStr=phone.getText().toString().trim();
		if(CommonUtils.isEmpty(phoneStr)||!CommonUtils.checkPhoneNum(phoneStr)){
			toastMsg("请输入正确手机号");
			return;
		}
		// Each showLoading() here is balanced by the dismissLoading() calls in onSuccess and
		// onFailure.
		showLoading();
		RequestParams params=new RequestParams();
		params.put("phone", ""+phoneStr);
		params.put("code",""+verifyCode.getText().toString().trim());
		params.put("pwd",""+pwd.getText().toString().trim());
		params.put("sex", "1");
		// Birthday is not asked for on this form; it is filled from the current time as formatted
		// by date2String4Regist.
		params.put("birthday", ""+ CommonUtils.date2String4Regist(System.currentTimeMillis()));
		params.put("device_id", Statistics.getIMEI());
		// The project's JsonResponseHandler runs its own onSuccess first, and only then is the
		// loading indicator closed.
		HttpUtils_2.post("reg.json", params, new JsonResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dismissLoading();
				// The server's message shows either way; the screen closes only when s is 200. If
				// "msg" is missing, a failure toast shows and the screen stays open.
				try {
					toastMsg(response.getString("msg"));
					if (response.getInt("s") == 200) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toastMsg("注册失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// This override adds no toast of its own; it only closes the loading indicator
				// before handing off to the superclass.
				dismissLoading();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onStart() {
				super.onStart();
			}
	    	
	    });
	}
	
	/**
	 * Uses the same phone check as regist() but skips the agreement check, so a code can be
	 * requested before the agreement is accepted.
	 */
	private void getVerify(){
		String phoneStr=phone.getText().toString().trim();
		if(CommonUtils.isEmpty(phoneStr)||!CommonUtils.checkPhoneNum(phoneStr)){
			toastMsg("请输入正确手机号");
			return;
		}
		
		showLoading();
		RequestParams params=new RequestParams();
		params.put("phone", ""+phoneStr);
		// Uses the library's JsonHttpResponseHandler directly, unlike the project handler used by
		// regist().
		HttpUtils_2.post("send_mobile_code.json", params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				dismissLoading();
				super.onSuccess(statusCode, headers, response);
				try {
					// Only the server's msg is shown and no status field is read, so the screen
					// stays open whatever the reply says.
					toastMsg(""+response.getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
					toastMsg("获取验证码失败");
				}
			}

			// Both the JSON and the string failure variants are overridden here.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				dismissLoading();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				dismissLoading();
			}

			@Override
			public void onStart() {
				super.onStart();
			}
	    	
	    });
	}
	/**
	 * Only afterTextChanged does any work, so the button is recoloured once per finished edit.
	 */
	TextWatcher textWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			checkInfo();
		}
	};

	@Override
	protected void onResume(){
		super.onResume();
		// The page-start and resume calls pair with the page-end and pause calls in onPause.
		MobclickAgent.onPageStart("RegistActivity");
		MobclickAgent.onResume(this);
		//进入注册页面统计
		XApplication.cur_Page = "xhz_register_page";
		Statistics.sendStatistics(
				RegistActivity.this, 
				XApplication.last_Page, 
				XApplication.cur_Page, 
				"0", 
				"-", 
				"0");
		XApplication.last_Page = XApplication.cur_Page;
	}

	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("RegistActivity");
	    MobclickAgent.onPause(this);
	}
}
