/*
 * Places an order for a discount voucher and sends the user to payment or to the success screen. A
 * logged-in user submits directly and may switch on a gold-bean (coin) deduction. A guest gives a
 * phone number and SMS code, and the cookies in the order response then log the app in. initData
 * sets computePrice from the voucher. getCoins and optionPrice turn that price and the coin
 * balance into canUserCoin. The toggle sets is_use and useCoin, and loginSubmitOrder reads them to
 * choose the coin parameter and the next screen.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.CoinBean;
import com.js.xhz.bean.OrderResult;
import com.js.xhz.bean.PersonBean;
import com.js.xhz.bean.ProductBean;
import com.js.xhz.bean.VoucherBean;
import com.js.xhz.bean.VoucherDetail;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.XResult;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.js.xhz.util.net.JsonResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherSubmitOrderActivity extends BaseActivity {

	/**
	 * 提交订单
	 */
	public static VoucherSubmitOrderActivity instance;
	
	@Override
	public int getContentView() {
		// Product and voucher detail come from the launching intent and are passed unchanged to
		// whichever screen follows the order.
		pb = (ProductBean) getIntent().getSerializableExtra("productDetail");
		vd = (VoucherDetail) getIntent().getSerializableExtra("vd");
		return R.layout.activity_voucher_submit_order;
	}
	EditText phoneNum_edit;
	ProductBean pb;
	VoucherDetail vd;
	EditText check_code_edit;
TextView vou_price,order_price,original_price,voucher_price,jsb_detail;
ImageView isUse;
Button  submit,check_code_btn;
private CoinBean coinInfo;
/**
 * Coins actually applied to the order: canUserCoin while the toggle is on, 0 while it is off;
 * loginSubmitOrder compares it with computePrice to decide whether payment is still needed.
 */
float useCoin;

/**
 * Deduction cap, min(floor(computePrice), total coins); it stays 0 until the coin request
 * succeeds.
 */
float canUserCoin;
TextView tel_num;
RelativeLayout yes_login_lay,no_login_lay,lay_jindou_id;

	protected void initView() {
		setTitleText("提交订单");
		instance = this;
		submit= (Button) findViewById(R.id.submit);
		voucher_price = (TextView) findViewById(R.id.voucher_price);
		original_price = (TextView) findViewById(R.id.original_price);
		vou_price = (TextView) findViewById(R.id.vou_price);
		order_price = (TextView) findViewById(R.id.order_price);
		isUse = (ImageView) findViewById(R.id.isUse);
		jsb_detail = (TextView) findViewById(R.id.jsb_detail);
		
		phoneNum_edit = (EditText) findViewById(R.id.phoneNum_edit);
		check_code_edit = (EditText) findViewById(R.id.check_code_edit);
		check_code_btn = (Button) findViewById(R.id.check_code_btn);
		tel_num = (TextView) findViewById(R.id.tel_num);
		
		phoneNum_edit = (EditText) findViewById(R.id.phoneNum_edit);
		check_code_edit = (EditText) findViewById(R.id.check_code_edit);
		
		
		yes_login_lay = (RelativeLayout) findViewById(R.id.yes_login_lay);
		no_login_lay= (RelativeLayout) findViewById(R.id.no_login_lay);
		lay_jindou_id= (RelativeLayout) findViewById(R.id.lay_jindou_id);

		// Login state picks the layout: the bound phone with an orange submit button, or the
		// phone/SMS-code form with a grey button.
		if(XApplication.isLogin()){
			yes_login_lay.setVisibility(View.VISIBLE);
			no_login_lay.setVisibility(View.GONE);
			if(XApplication.person != null){
				String phonenum = XApplication.person.getPhone();
				tel_num.setText(phonenum+"");
			}
			submit.setBackgroundColor(Color.rgb(0xe9, 0x91, 0x13));
		}else{
			yes_login_lay.setVisibility(View.GONE);
			no_login_lay.setVisibility(View.VISIBLE);
			submit.setBackgroundColor(Color.rgb(0xdd, 0xdd, 0xdd));
		}
		
		isUse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the deduction and redraws the total; e.g. computePrice 25.5 with
				// canUserCoin 25 shows ¥0.5, and switching off shows ¥25.5 again.
				if(!is_use){
					useCoin = canUserCoin;
					isUse.setImageResource(R.drawable.yes_select);
					is_use = true;
					order_price.setText("¥"+(computePrice-canUserCoin));
				}else{
					useCoin = 0;
					isUse.setImageResource(R.drawable.no_select);
					is_use = false;
					order_price.setText("¥"+computePrice);
				}
			}
		});
		
		//提交订单
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login is checked at click time, so the path follows the state when submit is
				// pressed.
				if(XApplication.isLogin()){
					loginSubmitOrder();
				}else{
					unloginSubmitOrder();
				}
			}
		});
		
		//验证码点击事件
		check_code_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getVerify();
			}
		});
		
		// Coin balance is requested once here; its response fills canUserCoin and the deduction
		// label.
		getCoins();
	}
	/**
	 * 初始化 数据
	 */
	protected void initData() {
		if(vd != null){
			voucher_price.setText(vd.getVoucher_price()+"元");
			original_price.setText("抢"+vd.getOriginal_price()+"元抵用券");
			vou_price.setText("¥"+vd.getVoucher_price());
			order_price.setText("¥"+vd.getVoucher_price());
			// computePrice is the base both for the shown total and for the coin cap in
			// optionPrice.
			computePrice = vd.getVoucher_price();
			if(XApplication.isLogin()){
				lay_jindou_id.setVisibility(View.VISIBLE);
			}else{
				lay_jindou_id.setVisibility(View.GONE);
			}
		}

	}
	/**
	 * 获取验证码
	 */
	private void getVerify(){
		String phoneStr = phoneNum_edit.getText().toString().trim();
		// The request is sent only for a non-empty number that passes CommonUtils.checkPhoneNum.
		if(CommonUtils.isEmpty(phoneStr) || !CommonUtils.checkPhoneNum(phoneStr)){
			toastMsg("请输入正确手机号");
		}else{
			showLoading();
			RequestParams params = new RequestParams();
			params.put("phone", phoneStr+"");
			HttpUtils_2.post("send_mobile_code.json", params, new JsonResponseHandler(){
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					dismissLoading();
					try {
						// Shows the server's msg text; a response without msg falls to the failure
						// toast.
						toastMsg(response.getString("msg")+"");
					} catch (JSONException e) {
						e.printStackTrace();
						toastMsg("获取验证码失败");
					}
				};
				
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					dismissLoading();
					toastMsg("获取验证码失败");
				};
	
				public void onStart() {
					super.onStart();
				};
				
			});
			
			// Registered only after a valid number has been sent; any edit of the code field then
			// turns submit orange.
			check_code_edit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					submit.setBackgroundColor(Color.rgb(0xe9, 0x91, 0x13));
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					submit.setBackgroundColor(Color.rgb(0xe9, 0x91, 0x13));
				}
			});
		}
	}
	
	public void unloginSubmitOrder() {
		String phonenum = phoneNum_edit.getText().toString();
		if(TextUtils.isEmpty(phonenum)){
			Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String checkCode = check_code_edit.getText().toString();
		if(TextUtils.isEmpty(checkCode)){
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The order id is the id of the first voucher in the product's voucher list.
		String pid = ((VoucherBean) pb.getVouchers().get(0)).getVoucher_id()+""; 
		String date = "";
		if (TextUtils.isEmpty(pid)) {
			Toast.makeText(this, "产品id不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoading();
		RequestParams param = new RequestParams();
		param.put("phone", phonenum);
		param.put("code", checkCode);
		param.put("pid", pid);
		// Both submit paths send type 3 and an empty date.
		param.put("type", 3);
		param.put("date", date);
		param.put("device_id", Statistics.getIMEI());
		HttpUtils_2.post("order/unlogin_c.json", param,
				new JsonObjectHttpResponse<OrderResult>(OrderResult.class) {
					@Override
					public void onSuccess(OrderResult result, JSONObject jsonObject, Header[] headers) {
						dismissLoading();
						// Each Set-Cookie value is split at the first '=' and the first ';'; e.g.
						// "token=abc; Path=/" gives k "token" and v "abc", which is stored through
						// setToken.
						for (int i = 0; i < headers.length; i++) {
							if(headers[i].getName().equals("Set-Cookie")){
								String value = headers[i].getValue();
								String k = value.substring(0, value.indexOf("="));
								String v = value.substring(value.indexOf("=")+1, value.indexOf(";"));
								if("u".equals(k)){
									XApplication.setUKey(v);
								}
								if("id".equals(k)){
									XApplication.setIDKey(v);
								}
								if("token".equals(k)){
									XApplication.setToken(v);
								}
								if(k.equals("u") || k.equals("token") || k.equals("id")){
									Logger.e("order", "ssssss  ");
								}
								// Every Set-Cookie header, whatever its name, marks the app logged
								// in and triggers a profile fetch.
								XApplication.setLogin(true);
								//获取用户信息
								getUserinfo();
							}
						}
						// After a guest order the pay screen always opens, with no check on price.
						Intent intent = new Intent();
						intent.putExtra("vd", vd);
						intent.putExtra("productDetail", pb);
						intent.putExtra("OrderResult", result);
						intent.setClass(VoucherSubmitOrderActivity.this, VoucherPayOrderActivity.class);
						startActivity(intent);
					}
					
					@Override
					public void onError() {
						dismissLoading();
					}
					@Override
					public void onSuccess(OrderResult result) {
						dismissLoading();
					}
				});

		
	}
	private void getUserinfo() {
		RequestParams params = new RequestParams();
		HttpUtils_2.post("user/r.json", params,new JsonHttpResponseHandler(){
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The profile replaces XApplication.person only when the wrapped code is 200.
				XResult<PersonBean> xResult = JSON.parseObject(response.toString(), new TypeReference<XResult<PersonBean>>() {});
				if(xResult.getCode() == 200){
					XApplication.person = xResult.getData();
				}
			};

			public void onStart() {
				super.onStart();
			};
		});
	}
	boolean is_use = false;
	private double computePrice;
	public void loginSubmitOrder() {
		String pid = ((VoucherBean) pb.getVouchers().get(0)).getVoucher_id()+""; 
		if (TextUtils.isEmpty(pid)) {
			Toast.makeText(this, "产品id不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String date = "";
		RequestParams param = new RequestParams();
		param.put("pid", pid);
		param.put("type", 3);
		param.put("date", date);
		// canUserCoin is already a floor value, so the int cast keeps it whole; e.g. 25.0 is sent
		// as 25.
		if(is_use){
			int c = (int)canUserCoin;
			param.put("coin", c);
		}else{
			param.put("coin", 0);
		}
		param.put("device_id", Statistics.getIMEI());
		
		showLoading();
		HttpUtils_2.post("order/c.json", param,
				new JsonObjectHttpResponse<OrderResult>(OrderResult.class) {
					@Override
					public void onError() {
						dismissLoading();
					}
					@Override
					public void onSuccess(OrderResult result) {
						dismissLoading();
						
						// Routing example: price 30 with useCoin 0 opens the pay screen. Price 30
						// with useCoin 30, or price 0, goes to the success screen instead.
						if(computePrice != 0){
							 boolean fullyPaid = (computePrice-useCoin == 0?true:false);
							if(!fullyPaid ){
								Intent intent = new Intent();
								intent.putExtra("vd", vd);
								intent.putExtra("productDetail", pb);
								intent.putExtra("OrderResult", result);
								intent.setClass(VoucherSubmitOrderActivity.this, VoucherPayOrderActivity.class);
								VoucherSubmitOrderActivity.this.startActivity(intent);
								return;
							}
						}
						Intent intent = new Intent();
						intent.putExtra("productDetail", pb);
						intent.putExtra("OrderResult", result);
						intent.putExtra("vd", vd);
						// Only the success route finishes this screen and tags the source as "3";
						// the pay route leaves it on the back stack.
						intent.putExtra("Source", "3");
						intent.setClass(VoucherSubmitOrderActivity.this,OrderPaySuccessActivity.class);
						startActivity(intent);
						VoucherSubmitOrderActivity.this.finish();
					}
				});
		
	}
	/**
	 * 获取金豆数量
	 */
	private void getCoins(){
		RequestParams param = new RequestParams();
		HttpUtils_2.get("user/coin/r.json",param,new JsonObjectHttpResponse<CoinBean>(CoinBean.class){
			@Override
			public void onError() {
				dismissLoading();
			}
			@Override
			public void onSuccess(CoinBean result) {
				coinInfo = result;
				// optionPrice must run before the label is built; with canUserCoin 25 the label
				// reads 25 beans and 25.0 yuan, because the first value is cast to int and the
				// second prints as a float.
				optionPrice();
				jsb_detail.setText(Html.fromHtml("该订单可用<font color = '#e98d34'>"+(int)canUserCoin+"</font>金豆，抵扣<font color = '#e98d34'>"+canUserCoin+"</font>元"));
			}
		});
	}
	/**
	 * 计算 可用 抵扣金额
	 */
	protected void optionPrice() {
		if(coinInfo != null){
			float totalCoin = coinInfo.getTotal_coin(); 
			// Example: price 25.8 gives needCoin 25; with a balance of 100 the cap is 25, and with
			// a balance of 10 it is 10.
			float needCoin = (float) Math.floor(computePrice);
			canUserCoin = needCoin > totalCoin ? totalCoin : needCoin;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VoucherSubmitOrderActivity");
		MobclickAgent.onResume(this);
		// last_Page is updated only after sending, so the next page reports this one as its
		// predecessor.
		XApplication.cur_Page = "xhz_discount_commit_page";
		Statistics.sendStatistics(this, XApplication.last_Page,XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VoucherSubmitOrderActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
