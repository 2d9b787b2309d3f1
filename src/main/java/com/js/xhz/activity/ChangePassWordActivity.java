/*
 * Change-password screen. On submit it checks the old, new and repeated passwords in that order,
 * and the first failed check shows a toast and stops. Otherwise all three are posted to
 * user/update_pwd.json; success closes the screen and failure only hides the loading indicator.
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
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 更改密码
 *
 */
public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener{
	private EditText oldpwd;
	private EditText newpwd;
	private EditText repwd;
	private Button submit;
	@Override
	public int getContentView() {
		return R.layout.changepwd;
	}
	@Override
	protected void initView() {
		setTitleText("修改密码");
		oldpwd=(EditText) findViewById(R.id.oldpwd);
		newpwd=(EditText) findViewById(R.id.newpwd);
		repwd=(EditText) findViewById(R.id.repwd);
		submit=(Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}
	@Override
	protected void initData() {

	}
	/**
	 * Validation stops at the first problem, so each tap shows at most one toast.
	 */
	private void changePwd(){
		if (CommonUtils.isEmpty(oldpwd)) {
			toastMsg("密码不能为空");
			return;
		}
		if (CommonUtils.isEmpty(newpwd)) {
			toastMsg("新密码不能为空");
			return;
		} 	
		// The repeat must be non-empty and match the new password as exact text; nothing is
		// trimmed, so a trailing space makes them differ.
		if (CommonUtils.isEmpty(repwd)||!repwd.getText().toString().equals(newpwd.getText().toString())) {
			toastMsg("两次密码输入不同");
			return;
		} 	
		showLoading();
		RequestParams params = new RequestParams();
		params.put("pwd", oldpwd.getText().toString() + "");
		params.put("new_pwd", newpwd.getText().toString() + "");
		// The confirmation is sent as well, even though it already matched locally.
		params.put("confirm_pwd", repwd.getText().toString() + "");
		HttpUtils_2.post("user/update_pwd.json", params,new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {
			@Override
			public void onSuccess(BaseBean obj) {
				dismissLoading();
				toastMsg("密码修改成功");
				finish();
			}

			@Override
			public void onError() {
				dismissLoading();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			changePwd();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChangePassWordActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChangePassWordActivity");
		MobclickAgent.onPause(this);
	}
}
