/*
 * Sign-in screen: initView wires the login, register and forgot-password controls, and onClick
 * sends each tap to its handler. login posts the account and password to "login.json". On a 200
 * result it splits the response's Set-Cookie headers into name and value, stores the "u", "id" and
 * "token" values through XApplication, and closes the screen. onResume and onPause bracket the
 * page for the analytics calls, and onResume also records the page change in XApplication's last
 * and current page fields.
 */
package com.js.xhz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.BaseBean;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.XResult;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The anonymous response handler in login passes this to the push alias call.
	 */
	private Context mContext = this;
	private Button login;
	private TextView regist;
	private TextView forget;
	private EditText name;
	private EditText pwd;

	@Override
	public int getContentView() {
		return R.layout.login;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		// The back control hides the keyboard tied to the password field's window before closing,
		// so the keyboard does not stay over the previous screen.
		setBackClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(pwd.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				finish();
			}
		});
		setTitleText("登录");
		login = (Button) findViewById(R.id.login);
		regist = (TextView) findViewById(R.id.regist);
		forget = (TextView) findViewById(R.id.forget);
		pwd = (EditText) getView(R.id.pwd);
		name = (EditText) getView(R.id.name);
		login.setOnClickListener(this);
		regist.setOnClickListener(this);
		forget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget:
			forget();

			break;
		case R.id.regist:
			regist();
			break;
		case R.id.login:
			// Clears any cached profile first, so an earlier account's data is not kept after a
			// new sign-in.
			XApplication.person = null;

			login();

			break;
		}
	}

	private void regist() {
		Intent intent = new Intent(this, RegistActivity.class);
		startActivity(intent);
	}

	private void forget() {
		Intent intent = new Intent(this, ResetPassWordActivity.class);
		startActivity(intent);
	}

	// 登录请求
	private void login() {

		// 去除handle倒计时
		Handler handler = new Handler();
		handler.removeMessages(1);
		// 弹出加载对话框
		showLoading();
		RequestParams params = new RequestParams();
		params.put("account", "" + name.getText().toString());
		// The typed account is stored in XApplication.phoneNum before the request is sent,
		// whatever its outcome.
		XApplication.phoneNum = name.getText().toString();
		params.put("pwd", "" + pwd.getText().toString());
		HttpUtils_2.post("login.json", params,
				new JsonResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// 取消加载对话框
						dismissLoading();
						XResult<BaseBean> result = JSON.parseObject(
								response.toString(),
								new TypeReference<XResult<BaseBean>>() {
								});
						// Only code 200 in the parsed body counts as success. Any other code just
						// toasts the server's message, and both paths toast result.getMsg().
						if (result.getCode() == 200) {
							for (int i = 0; i < headers.length; i++) {
								if (headers[i].getName().equals("Set-Cookie")) {
									String value = headers[i].getValue();
									// Each cookie value is split into a name before the first "="
									// and a value between that "=" and the first ";". For example,
									// "token=ab12; Path=/" gives k "token" and v "ab12". A value
									// lacking "=" or ";" makes substring throw.
									String k = value.substring(0, value
											.indexOf("="));
									String v = value.substring(value
											.indexOf("=") + 1, value
											.indexOf(";"));
									if ("u".equals(k)) {
										// 保存u
										XApplication.setUKey(v);
									}
									if ("id".equals(k)) {
										// 保存用户id
										XApplication.setIDKey(v);
										// Registers the stored user id as the push alias, so
										// pushes can target this account.
										JPushInterface
												.setAliasAndTags(
														mContext,
														"" + XApplication.getIDKey(),
														null);
										Logger.d("JPushAlias",
												"" + XApplication.getIDKey());
									}
									if ("token".equals(k)) {
										// 保存token
										XApplication.setToken(v);
									}
									if (k.equals("u") || k.equals("token")
											|| k.equals("id")) {
										Logger.e("devlog", "ssssss  ");
									}
									// Login is flagged and the screen finished for every
									// Set-Cookie header, not only the three named ones. finish()
									// only schedules the close, so the loop and the toast after it
									// still run.
									XApplication.setLogin(true);
									// 隐藏软键盘
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											pwd.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);

									finish();
								}
							}
							toastMsg(result.getMsg() + "");
						} else {
							toastMsg(result.getMsg() + "");
						}

						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// A failed request only closes the loading dialog; no message is shown
						// here.
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// 取消加载对话框
						dismissLoading();
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		//统计该activity启动时间
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);   

		XApplication.cur_Page = "xhz_login_page";
		// Reports the previous and current page names, then makes this page the "last" one for the
		// next screen's report.
		Statistics.sendStatistics(this, XApplication.last_Page,
				XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;
	}

	@Override
	protected void onPause() {
		super.onPause();

		//统计该activity在后台的时间
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}

}
