/*
 * Password-reset screen with a phone field, a code field, two password fields and two buttons,
 * each button wired in initView to its own anonymous listener. The verify button checks the phone
 * number and posts it to send_mobile_code.json. The submit button runs checkInfo() and, once all
 * four fields have text, posts them to user/reset_pwd.json. Both requests parse the reply into
 * BaseBean through JsonObjectHttpResponse, and each callback shows a toast and dismisses the
 * loading indicator. Only a successful reset closes the screen.
 */
package com.js.xhz.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.BaseBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class ResetPassWordActivity extends BaseActivity{
	private Button getVerify;
	private Button submit;
	private EditText pwd;
	private EditText repwd;
	private EditText phone;
	private EditText verifyCode;
	@Override
	protected void initView() {
		setTitleText("忘记密码");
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
	private void getVerify() {
		String phoneStr=phone.getText().toString().trim();
		if(CommonUtils.isEmpty(phoneStr)||!CommonUtils.checkPhoneNum(phoneStr)){
			toastMsg("请输入正确手机号");
			return;
		}
		
		showLoading();
		RequestParams params=new RequestParams();
		params.put("phone", ""+phoneStr);
		// The reply is parsed into BaseBean; the toast is fixed text, and the server's own message
		// is not shown.
		HttpUtils_2.post("send_mobile_code.json", params, new JsonObjectHttpResponse<BaseBean>(BaseBean.class){

			@Override
			public void onError() {
				toastMsg("验证码发送失败");
				dismissLoading();
			}

			@Override
			public void onSuccess(BaseBean result) {
				toastMsg("验证码发送成功");
				dismissLoading();
			}
	    	
	    });
	}
	/**
	 * Unlike getVerify(), the values here are sent untrimmed, and the phone number is only checked
	 * for emptiness, not passed through checkPhoneNum.
	 */
	private void resetPwd() {
		if(checkInfo()){
			showLoading();
			RequestParams params=new RequestParams();
			params.put("phone", ""+phone.getText().toString());
			params.put("code", ""+verifyCode.getText().toString());
			params.put("pwd", ""+pwd.getText().toString());
			params.put("confirm_pwd", ""+repwd.getText().toString());
			HttpUtils_2.post("user/reset_pwd.json", params, new JsonObjectHttpResponse<BaseBean>(BaseBean.class){
				
				@Override
				public void onError() {
					toastMsg("更改密码失败");
					dismissLoading();
				}
				
				@Override
				public void onSuccess(BaseBean result) {
					toastMsg("更改密码成功");
					dismissLoading();
					// finish() runs only on success; on error the form stays filled so the user
					// can submit again.
					finish();
				}
		    	
		    });
		}
	}
	/**
	 * Shows one toast and returns false if any of the four fields is empty; it does not compare
	 * pwd with repwd, and the server receives both.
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
		MobclickAgent.onPageStart("ResetPassWordActivity");
		MobclickAgent.onResume(this);
		//进入忘记密码
		XApplication.cur_Page = "xhz_forget_pwd_page";
		Statistics.sendStatistics(
				ResetPassWordActivity.this, 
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
		MobclickAgent.onPageEnd("ResetPassWordActivity");
	    MobclickAgent.onPause(this);
	}
}
