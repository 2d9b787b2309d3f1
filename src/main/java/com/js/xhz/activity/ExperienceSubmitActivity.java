/*
 * Order-submission screen for one product, passed in the launching intent as "productDetail".
 * initView binds the views and wires the quantity buttons, the verification-code button, the coin
 * toggle and the submit button, and initData fills in the product fields and starts the coin
 * request. Price state is shared through fields: computePrice() sets computePrice to count times
 * unit price, optionPrice() derives canUserCoin from coinInfo, and the toggle subtracts
 * canUserCoin from the shown total. Submitting branches on login state: a logged-in user posts
 * order/c.json with an optional coin amount, while a guest posts order/unlogin_c.json with phone
 * and code and is logged in from the response cookies. After a successful order the screen opens
 * either the success page or the pay page, depending on whether anything is left to pay.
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

import java.text.DecimalFormat;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceSubmitActivity extends BaseActivity {
	/**
	 * Set in initView and cleared in onDestroy only while it still points to this instance, so an
	 * older instance being destroyed cannot clear a newer one.
	 */
	public static ExperienceSubmitActivity instance ;   // 当前类的实例
	/**
	 * State of the coin toggle; it is read by the toggle handler, optionPrice, loginSubmitOrder
	 * and the no-payment check after ordering.
	 */
	boolean is_use = false;
	/**
	 * Purchase quantity; it starts at 1 and the minus and plus handlers keep it between 1 and the
	 * product's default_max_size.
	 */
	int count = 1;
	ProductBean pb ;            // 当前的产品
	TextView title_txt ;        // 标题
	TextView price ;            // 价格
	TextView one_price ;        // 单价
	TextView count_txt ;        // 显示数量
	TextView delete_btn ;       // 删除一件
	TextView add_btn ;          // 增加一件
	TextView jsb_detail ;       // 金豆描述
	TextView order_price ;      // 订单价格
	TextView tel_num ;          // 手机号码
	ImageView isUse ;           // 是否使用金豆
	Button submit ;             // 提交按钮
	/**
	 * Pattern "0.00" always prints two decimals, e.g. 12.5 becomes "12.50".
	 */
	DecimalFormat df = new DecimalFormat("0.00");   // 转为2位小数
	private CoinBean coinInfo;                      //金豆信息
    /**
     * Order total as count times unit price; initData sets it to the unit price for a count of 1,
     * and a total of exactly 0 means no payment is needed.
     */
    private double computePrice;    //计算的价格
    RelativeLayout no_login_lay;            // 未登录的时候显示的信息
    RelativeLayout yes_login_lay;
	EditText phoneNum_edit;                 // 电话号码
    EditText check_code_edit;               // 验证码
    Button check_code_btn;                  // 验证码按钮
    RelativeLayout voucher_lay;             // 代金券的布局
    /**
     * Number of coins this order may use, computed in optionPrice; it stays 0 until the coin
     * request succeeds, so the toggle changes nothing before then.
     */
    double canUserCoin;

    @Override
    public int getContentView() {
        // Every later method dereferences pb, so the launching intent must carry this extra.
        pb = (ProductBean)getIntent().getSerializableExtra("productDetail");
        return R.layout.activity_experience_submit_order;
    }

	@Override
    protected void initView() {
        instance = this ;
		setTitleText("提交订单");
        
		voucher_lay = (RelativeLayout)findViewById(R.id.voucher_lay);
		
		title_txt = (TextView)findViewById(R.id.title_txt);            // 标题
		price = (TextView)findViewById(R.id.price) ;                   // 价格
		one_price = (TextView)findViewById(R.id.one_price) ;           // 单价
		count_txt = (TextView)findViewById(R.id.count_txt) ;           // 数量
		delete_btn = (TextView)findViewById(R.id.delete_btn) ;         // 删除一件
		add_btn = (TextView)findViewById(R.id.add_btn) ;               // 增加一件
		jsb_detail = (TextView)findViewById(R.id.jsb_detail) ;         // 金豆描述
		order_price = (TextView)findViewById(R.id.order_price) ;       // 订单价格
		tel_num = (TextView)findViewById(R.id.tel_num) ;               // 手机号码
		isUse = (ImageView)findViewById(R.id.isUse) ;                  // 是否使用金豆
		submit = (Button)findViewById(R.id.submit) ;                   // 提交按钮
		yes_login_lay = (RelativeLayout)findViewById(R.id.yes_login_lay);
        no_login_lay = (RelativeLayout)findViewById(R.id.no_login_lay);
        phoneNum_edit = (EditText)findViewById(R.id.phoneNum_edit);
        check_code_edit = (EditText)findViewById(R.id.check_code_edit);
        check_code_btn = (Button)findViewById(R.id.check_code_btn);
        phoneNum_edit = (EditText)getView(R.id.phoneNum_edit);
        // Login state decides the layout: logged-in users see their stored phone and the voucher
        // layout, while guests get the phone and verification-code inputs instead.
        if (XApplication.isLogin()) { // 已经登陆取用户号码
            yes_login_lay.setVisibility(View.VISIBLE);
            no_login_lay.setVisibility(View.GONE);
            if (XApplication.person != null) {
                String phonenum = XApplication.person.getPhone();
                tel_num.setText( phonenum + "");
            }
            // 设置显示代金券的布局
            voucher_lay.setVisibility(View.VISIBLE);
            
        } else {                      // 没有登陆取动态设置号码
            yes_login_lay.setVisibility(View.GONE);
            no_login_lay.setVisibility(View.VISIBLE);
            voucher_lay.setVisibility(View.GONE);
        }
		
        // 减少数量
		delete_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Quantity never drops below 1; computePrice runs before optionPrice because
				// optionPrice reads the new computePrice to cap the coins.
				if(count > 1){
					count -- ;
					count_txt.setText(count + "");
					computePrice();
                    optionPrice();
				}
			}
		}) ;
        
        // 增加数量
		add_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The upper bound is read from the product on every click; if it is 1 or less, the
				// plus button has no effect.
				int max_count = pb.getDefault_max_size();    // 最多购买数量
				if(count < max_count){
					count ++ ;
					count_txt.setText(count + "");
					computePrice();
                    optionPrice();
				}
				
			}
		}) ;
		
		check_code_btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                getVerify();
            }
        });
		// 提交订单
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The logged-in path shows the loading dialog before posting, while the guest path
				// shows it only after its input checks pass.
				if (XApplication.isLogin()) {
					showLoading();
					loginSubmitOrder();
				} else {
				    unloginSubmitOrder();
				}
			}
		});
		
		// 是否使用金豆
		isUse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling redraws the total, e.g. computePrice 30.0 and canUserCoin 20 show
				// "¥10.00" when on and "¥30.00" when off.
				if (!is_use) {
					isUse.setImageResource(R.drawable.yes_select);
					is_use = true;
					order_price.setText("¥" + df.format(computePrice - canUserCoin));
				} else {
					isUse.setImageResource(R.drawable.no_select);
					is_use = false;
					order_price.setText("¥" + df.format(computePrice));
				}
			}
		});
	}

	@Override
    protected void initData() {
	    // The coin request starts first; its callback runs optionPrice, which reads the
	    // computePrice that is set at the end of this method.
	    getCoins();
		title_txt.setText(pb.getTitle() + "");
		price.setText("¥" + pb.getPrice() + "");
		one_price.setText("¥" + pb.getPrice() + "");
		count_txt.setText("1");
		order_price.setText("" + pb.getPrice());
		computePrice = pb.getPrice();
    }
    //获取验证码
    private void getVerify() {
        // The phone must be non-empty and pass CommonUtils.checkPhoneNum before any request is
        // sent; otherwise only a toast is shown.
        String phoneStr = phoneNum_edit.getText().toString().trim();
        if (CommonUtils.isEmpty(phoneStr) || !CommonUtils.checkPhoneNum(phoneStr)) {
            toastMsg("请输入正确手机号");
        } else {
            showLoading();
            RequestParams params = new RequestParams();
            params.put("phone", phoneStr + "");
            HttpUtils_2.post("send_mobile_code.json", params, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dismissLoading();
                }
                @Override
                public void onStart() {
                    super.onStart();
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    dismissLoading();
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // The server's "msg" text is shown as is; if the response has no "msg",
                        // the JSONException path shows a fixed failure toast instead.
                        toastMsg(response.getString("msg") + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toastMsg("获取验证码失败");
                    }
                }
            });
            // Each code request that passes validation adds another watcher; every watcher
            // recolours the submit button orange whenever the code text changes.
            check_code_edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    submit.setBackgroundColor(Color.rgb(0xe9, 0x91, 0x13));
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    submit.setBackgroundColor(Color.rgb(0xe9, 0x91, 0x13));
                }
            });
        }
    }
    //未登录提交订单
    public void unloginSubmitOrder() {
        // Phone, code and product id are checked in that order, and the first empty one produces a
        // toast and stops the submission.
        String phonenum = phoneNum_edit.getText().toString();
        if (TextUtils.isEmpty(phonenum)) {
            Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String checkCode = check_code_edit.getText().toString();
            if (TextUtils.isEmpty(checkCode)) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                String pid = pb.getPid() + "";
                if (TextUtils.isEmpty(pid)) {
                    Toast.makeText(this, "产品id不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    showLoading();
                    RequestParams params = new RequestParams();
                    params.put("phone", phonenum);
                    params.put("code", checkCode);
                    params.put("pid", pid);
                    params.put("type", "2");
                    // The quantity is sent as the text of count_txt, which the plus and minus
                    // handlers keep equal to count.
                    params.put("num", count_txt.getText().toString());
                    params.put("device_id", Statistics.getIMEI());//设备id
                    HttpUtils_2.post("order/unlogin_c.json", params, new JsonObjectHttpResponse<OrderResult>(OrderResult.class) {
                        @Override
                        public void onSuccess(OrderResult result , JSONObject jsonObject, Header[] headers) {
                            dismissLoading();
                            // Each Set-Cookie value is split at its first "=" and first ";", e.g.
                            // "token=abc; Path=/" gives k "token" and v "abc", and only the names
                            // u, id and token are stored.
                            for (int i = 0; i < headers.length; i++) {
                                if (headers[i].getName().equals("Set-Cookie")) {
                                    // 从Cookie中取出登录信息
                                    String value = headers[i].getValue();
                                    String k = value.substring(0, value.indexOf("="));
                                    String v = value.substring(value.indexOf("=") + 1, value.indexOf(";"));
                                    if ("u".equals(k)) {
                                        XApplication.setUKey(v);
                                    }
                                    if ("id".equals(k)) {
                                        XApplication.setIDKey(v);
                                    }
                                    if ("token".equals(k)) {
                                        XApplication.setToken(v);
                                    }
                                    if (k.equals("u") || k.equals("token") || k.equals("id")) {
                                        Logger.e("xhz_dev", "ssssss  ");
                                    }
                                    dismissLoading();
                                    // The login flag and the user-info refresh run once for every
                                    // Set-Cookie header, whatever the cookie name.
                                    XApplication.setLogin(true);
                                    getUserinfo();//再把全局用户个人信息取一下
                                }
                            }
                            System.out.println(computePrice+"-----%%%%");
                            // No coin parameter is sent on the guest path, so only a zero total
                            // skips payment; the success page gets Source "2" and this screen
                            // finishes, while the pay page leaves it open.
                            if(computePrice == 0){
                                Intent intent = new Intent();
                                intent.putExtra("productDetail",pb);
                                intent.putExtra("OrderResult", result);
                                intent.putExtra("Source", "2");
                                intent.setClass(ExperienceSubmitActivity.this, OrderPaySuccessActivity.class);
                                startActivity(intent);
                                ExperienceSubmitActivity.this.finish();
                            }else{
                                Intent intent = new Intent();
                                intent.putExtra("productDetail",pb);
                                intent.putExtra("OrderResult", result); // 下一个页面需要用到一些信息
                                intent.setClass(ExperienceSubmitActivity.this, ExperienceOrderPayActivity.class);
                                startActivity(intent);
                            }
                        }
                        @Override
                        public void onError() {
                            dismissLoading();
                        }
                        @Override
                        public void onSuccess(OrderResult result) {
                            // This overload only dismisses the loading dialog; cookie handling and
                            // navigation live in the three-argument onSuccess above.
                            dismissLoading();
                        }
                    });
                }
            }
        }
    }
    /**
     * Posts user/r.json with no parameters and parses the reply through a fastjson TypeReference
     * so that the generic PersonBean type is kept; XApplication.person is replaced only when the
     * code is 200.
     */
    private void getUserinfo() {
        RequestParams params = new RequestParams();
        HttpUtils_2.post("user/r.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                XResult<PersonBean> xResult =
                    JSON.parseObject(response.toString(), new TypeReference<XResult<PersonBean>>() {
                    });
                if (xResult.getCode() == 200) {
                    XApplication.person = xResult.getData();
                }
            }
        });
    }
	// 已经登陆
	public void loginSubmitOrder() {
		String pid = pb.getPid() + "";
		if (TextUtils.isEmpty(pid)) {
			Toast.makeText(this, "产品id不能为空", Toast.LENGTH_SHORT).show();
		} else {
			String num = count_txt.getText().toString();
			RequestParams params = new RequestParams();
			params.put("pid", pid);
			params.put("type", "2"); // 2是体验中心
			params.put("num", num);
			params.put("device_id", Statistics.getIMEI());//设备id
			// Coins are sent only when the toggle is on: the usable coins shown in jsb_detail.
			// Otherwise an empty string is sent.
			if (is_use) {
				// canUserCoin is already floored in optionPrice, so this cast drops no coins, e.g.
				// 25.0 is sent as 25.
				int c = (int) canUserCoin;
				params.put("coin", c);
			} else {
				params.put("coin", "");
			}
			HttpUtils_2.post("order/c.json", params,
					new JsonObjectHttpResponse<OrderResult>(OrderResult.class) {
						@Override
						public void onSuccess(OrderResult result) {
							dismissLoading();
							// 无需支付时直接进入成功页面
							if(computePrice == 0 || (is_use && computePrice - canUserCoin == 0)){
								Intent intent = new Intent();
								intent.putExtra("productDetail",pb);
								intent.putExtra("OrderResult", result);
								intent.putExtra("Source", "2");
								intent.setClass(ExperienceSubmitActivity.this, OrderPaySuccessActivity.class);
								startActivity(intent);
								ExperienceSubmitActivity.this.finish();
							}else{
							    Intent intent = new Intent();
	                            intent.putExtra("productDetail",pb);
	                            intent.putExtra("OrderResult", result); // 下一个页面需要用到一些信息
	                            intent.setClass(ExperienceSubmitActivity.this, ExperienceOrderPayActivity.class);
	                            startActivity(intent);
							}
						}
						@Override
						public void onError() {
							dismissLoading();
							// Only the loading dialog and a toast follow a failure, so the user
							// stays on this screen and can submit again.
							toastMsg("提交订单失败");
						}
					});
		}
	}
    // 获取用户金豆
    private void getCoins() {
        RequestParams params = new RequestParams();
        // On success the coin info is stored and optionPrice runs at once, so the coin line
        // appears as soon as the reply arrives.
        HttpUtils_2.get("user/coin/r.json", params, new JsonObjectHttpResponse<CoinBean>(CoinBean.class) {
            @Override
            public void onSuccess(CoinBean result) {
                coinInfo = result;
                optionPrice();
            }
            @Override
            public void onError() {
                dismissLoading();
            }

        });
    }
    // 处理金豆显示
    protected void optionPrice() {
        // Nothing is shown or computed until getCoins has stored coinInfo.
        if (coinInfo != null) {
            float totalCoin = coinInfo.getTotal_coin(); // 总金豆
            // The coin cap is the whole-number part of the total, limited by the coins owned, e.g.
            // a total of 45.8 with 30 coins gives floor 45, which is then capped to 30.
            float needCoin = (float) Math.floor(computePrice) ;
            if (needCoin > totalCoin ) {// 金豆不足时最多使用全部金豆
                needCoin = totalCoin ;
            }
            canUserCoin = needCoin ;
            // The total is redrawn here only while the toggle is on, because computePrice() has
            // already drawn the total without coins.
            if (is_use) {
                order_price.setText("¥" + df.format(computePrice - canUserCoin));
            }
            // The description shows the coin count as an int and the same value as a double for
            // the deduction, e.g. 30 and 30.0.
            jsb_detail.setText(Html.fromHtml("该订单可用<font color = '#e98d34'>" + (int)canUserCoin + "</font>" +
                    "金豆，抵扣<font color = '#e98d34'>" + canUserCoin +
                    "</font>元"));
        }
    }
    // 订单价格
    public void computePrice() {
        double a = pb.getPrice() ;
        // Double multiplication of the unit price, e.g. 19.9 times 3 shows as "¥59.70" after
        // formatting.
        computePrice = count * a;
        order_price.setText("¥" + df.format(computePrice));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // These analytics page-start and resume calls are paired with the page-end and pause calls
        // in onPause.
        MobclickAgent.onPageStart("ExperienceSubmitActivity");
        MobclickAgent.onResume(this);
        // 添加统计
        XApplication.cur_Page = "xhz_exprience_commit_page";
        // The statistics call reports the move from last_Page to this page; last_Page is then
        // updated so that the next page reports this one as its source.
        Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page,"0","-", "0");
        XApplication.last_Page = XApplication.cur_Page;
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ExperienceSubmitActivity");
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
