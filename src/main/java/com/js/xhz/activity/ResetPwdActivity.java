/*
 * A second password-reset screen over the same reset_pwd layout and the same two endpoints as
 * ResetPassWordActivity. It sets no title, shows no loading indicator and sends no page-view
 * statistics. Replies are parsed as plain Object, and only the success callbacks show a toast.
 * Submit still requires all four fields to have text, and the screen stays open after a reset
 * succeeds.
 */
package com.js.xhz.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class ResetPwdActivity extends BaseActivity{
	private Button getVerify;
	private Button submit;
	private EditText pwd;
	private EditText repwd;
	private EditText phone;
	private EditText verifyCode;
	@Override
	protected void initView() {
		phone=(EditText) findViewById(R.id.phone);
		pwd=(EditText) findViewById(R.id.pwd);
		repwd=(EditText) findViewById(R.id.repwd);
		verifyCode=(EditText) findViewById(R.id.verifyCode);
		submit=(Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetPwd();
			}
		});
		getVerify=(Button) findViewById(R.id.getVerify);
		getVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerify();
			}
		});
	}
	/**
	 * Same phone check as the other screens; no loading indicator is shown, so the callbacks have
	 * nothing to dismiss.
	 */
	private void getVerify() {
		String phoneStr=phone.getText().toString().trim();
		if(CommonUtils.isEmpty(phoneStr)||!CommonUtils.checkPhoneNum(phoneStr)){
			toastMsg("请输入正确手机号");
			return;
		}
		
		RequestParams params=new RequestParams();
		params.put("phone", ""+phoneStr);
		HttpUtils_2.post("send_mobile_code.json", params, new JsonObjectHttpResponse<Object>(Object.class){

			@Override
			public void onError() {
				
			}

			@Override
			public void onSuccess(Object result) {
				toastMsg("验证码发送成功");
			}
	    	
	    });
	}
	/**
	 * The fields are sent untrimmed once checkInfo() passes.
	 */
	private void resetPwd() {
		if(checkInfo()){
			RequestParams params=new RequestParams();
			params.put("phone", ""+phone.getText().toString());
			// The verification code is sent under the key string.
			params.put("string", ""+verifyCode.getText().toString());
			params.put("pwd", ""+pwd.getText().toString());
			params.put("confirm_pwd", ""+repwd.getText().toString());
			HttpUtils_2.post("user/reset_pwd.json", params, new JsonObjectHttpResponse<Object>(Object.class){
				
				@Override
				public void onError() {
					
				}
				
				@Override
				public void onSuccess(Object result) {
					toastMsg("更改密码成功");
				}
		    	
		    });
		}
	}
	/**
	 * Checks emptiness only, with one toast for any missing field, the same as in
	 * ResetPassWordActivity.
	 */
	private boolean checkInfo(){
		boolean isOk=true;
		if(CommonUtils.isEmpty(phone)||CommonUtils.isEmpty(repwd)||CommonUtils.isEmpty(pwd)||CommonUtils.isEmpty(verifyCode)){
			toastMsg("信息不完整");
			isOk=false;
		}
		return isOk;
	}
	@Override
	public int getContentView() {
		return R.layout.reset_pwd;
	}

	@Override
	protected void initData() {

	}
	@Override
	protected void onResume(){
		super.onResume();
		// Only the analytics agent is called here; the last and current page values are left
		// unchanged.
		MobclickAgent.onPageStart("ResetPwdActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("ResetPwdActivity");
	    MobclickAgent.onPause(this);
	}
}
