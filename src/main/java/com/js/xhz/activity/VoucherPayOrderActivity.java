/*
 * Shows the order summary for a voucher purchase, lets the user pick WeChat Pay or Alipay, and
 * pays an order that already exists. The voucher detail, order result and product arrive as
 * serializable intent extras; initView wires the views and initData fills in the prices. Submit
 * posts the order number to a payment endpoint chosen by is_mode. The Alipay path hands the
 * returned info to PayManager and navigates from its callback. The WeChat path passes the
 * response's data object to PayManager and learns the outcome through a broadcast receiver, and
 * both outcomes open the success or failure screen with Source "3".
 */
package com.js.xhz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.OrderResult;
import com.js.xhz.bean.ProductBean;
import com.js.xhz.bean.VoucherDetail;
import com.js.xhz.bean.WEIXIN_REQ_BEAN;
import com.js.xhz.bean.ZHIFUBAO_REQ_BEAN;
import com.js.xhz.pay.PayManager;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherPayOrderActivity extends BaseActivity {

	TextView voucher_price;
	TextView original_price;
	TextView vou_price;
	VoucherDetail vd;
	TextView jsb_detail;
	TextView order_price;
	OrderResult orderResult;
    ProductBean pb;
	ImageView select_pay_wx_mode;
	ImageView select_pay_zfb_mode;
	Button submit;
	/**
	 * 0 selects WeChat Pay and 1 selects Alipay; it starts at 0 so WeChat is preselected, and only
	 * the two selector listeners change it.
	 */
	int is_mode =0;
	/**
	 * Static handle to the live activity, set in initView and cleared in onDestroy only when it
	 * still points at this activity, so tearing down an older instance never clears a newer one.
	 */
	public static VoucherPayOrderActivity instance;
	
	@Override
	public int getContentView() {
		// The extras are read before the layout is returned; initData dereferences vd and
		// orderResult directly, so callers must supply both.
		vd=(VoucherDetail) getIntent().getSerializableExtra("vd");
		orderResult = (OrderResult) getIntent().getSerializableExtra("OrderResult");
        pb = (ProductBean) getIntent().getSerializableExtra("productDetail");
		return R.layout.activity_voucher_order_pay;
	}

	private BroadcastReceiver receive;

	/**
	 * Stores this class's simple name in XApplication.CURR_WXPAY and listens for the action
	 * "VoucherPayOrderActivity", the same string, carrying a boolean isSuccess; a missing extra is
	 * read as failure.
	 */
	private void registWXpayReceiver() {
		XApplication.CURR_WXPAY = VoucherPayOrderActivity.class.getSimpleName();
		receive = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				boolean flag = intent.getBooleanExtra("isSuccess", false);
				Intent intent2 = new Intent();
				intent2.putExtra("vd", vd);
				intent2.putExtra("OrderResult", orderResult);
				intent2.putExtra("Source", "3");
				// Either outcome forwards vd, orderResult and Source "3", then finish removes this
				// screen from the back stack.
				if (flag) {
					intent2.setClass(VoucherPayOrderActivity.this, OrderPaySuccessActivity.class);
				} else {
					intent2.setClass(VoucherPayOrderActivity.this, OrderPayFalseActivity.class);
				}
				startActivity(intent2);
				finish();
			}
		};
		CommonUtils.registerLocalReceiver(this, receive, new IntentFilter("VoucherPayOrderActivity"));
	}

	@Override
	protected void initView() {
		instance=this;
		registWXpayReceiver();
		setTitleText("订单支付");
		voucher_price=(TextView) findViewById(R.id.voucher_price);
		original_price=(TextView) findViewById(R.id.original_price);
		vou_price=(TextView) findViewById(R.id.vou_price);
		jsb_detail=(TextView) findViewById(R.id.jsb_detail);
		order_price=(TextView) findViewById(R.id.order_price);
		select_pay_wx_mode=(ImageView) findViewById(R.id.select_pay_wx_mode);
		select_pay_zfb_mode=(ImageView) findViewById(R.id.select_pay_zfb_mode);
		submit=(Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Submit dispatches on is_mode; any value other than 0 or 1 sends nothing.
				switch (is_mode) {
				case 0://微信支付
					order_WEIXIN();
					break;
				case 1://支付宝支付
					order_ZHIFUBAO();
					break;
				default:
					break;
				}
			}
		});
		select_pay_wx_mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when Alipay is currently selected, so tapping the option that is
				// already chosen leaves the icons and the mode unchanged.
				switch (is_mode) {
                    case 1:
                        select_pay_wx_mode.setImageResource(R.drawable.selected_pay);
                        select_pay_zfb_mode.setImageResource(R.drawable.noselected_pay);
                        is_mode = 0;
                        break;
					default:
						break;
				}
			}
		});
		select_pay_zfb_mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (is_mode) {
                    case 0:
                        select_pay_zfb_mode.setImageResource(R.drawable.selected_pay);
                        select_pay_wx_mode.setImageResource(R.drawable.noselected_pay);
                        is_mode = 1;
                        break;
					default:
						break;
				}
			}
		});
	}



	@Override
	protected void initData() {
		// With a voucher price of 50 this shows "50元" here and "¥50" below; the rule is
		// concatenated with "", so a null rule displays as "null".
		voucher_price.setText(vd.getVoucher_price()+"元");
		original_price.setText("抢"+vd.getOriginal_price()+"元抵用券");
		vou_price.setText("¥"+vd.getVoucher_price());
		order_price.setText("¥"+orderResult.getTotal_price());
		jsb_detail.setText(vd.getRule()+"");
		// Brings the icons in line with is_mode, which is 0 on first display, so WeChat appears
		// selected.
		switch (is_mode) {
		case 0:
            select_pay_wx_mode.setImageResource(R.drawable.selected_pay);
            select_pay_zfb_mode.setImageResource(R.drawable.noselected_pay);
			break;
		case 1:
            select_pay_wx_mode.setImageResource(R.drawable.noselected_pay);
            select_pay_zfb_mode.setImageResource(R.drawable.selected_pay);
			break;
		default:
			break;
		}
	}

	//生成订单支付宝
	public void order_ZHIFUBAO(){
		// The loading indicator is shown before the request and dismissed in onError or onSuccess.
		showLoading();
		String ordercode=orderResult.getOrder_num();
        RequestParams params = new RequestParams();
        params.put("order_num", ordercode);
		// Posts order_num to order/pay.json; the parsed ZHIFUBAO_REQ_BEAN's info string is passed
		// unchanged to payByAlipay.
		HttpUtils_2.post("order/pay.json", params,
				new JsonObjectHttpResponse<ZHIFUBAO_REQ_BEAN>(ZHIFUBAO_REQ_BEAN.class) {
			@Override
				public void onError() {
					dismissLoading();
				}
			@Override
			public void onSuccess(ZHIFUBAO_REQ_BEAN result) {
				dismissLoading();
                PayManager payManager=new PayManager(VoucherPayOrderActivity.this);
                payManager.payByAlipay(result.getInfo(), new PayManager.PayCallBack() {
                    @Override
                    public void paySuccess() {
                        toastMsg("支付成功");
                        Intent intent=new Intent();
                        intent.putExtra("productDetail",pb);
                        intent.putExtra("vd", vd);
                        intent.putExtra("OrderResult", orderResult);
                        intent.putExtra("Source", "3");
                        intent.setClass(VoucherPayOrderActivity.this, OrderPaySuccessActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void payFaild() {
                        toastMsg("支付失败");
                        Intent intent=new Intent();
                        intent.putExtra("productDetail",pb);
                        intent.putExtra("vd", vd);
                        intent.putExtra("OrderResult", orderResult);
                        intent.putExtra("Source", "3");
                        intent.setClass(VoucherPayOrderActivity.this, OrderPayFalseActivity.class);
                        startActivity(intent);
                    }
                });
			}
		});
	}



	//生成订单微信
	public void order_WEIXIN(){
		showLoading();
		String ordercode=orderResult.getOrder_num();
        RequestParams params = new RequestParams();
        params.put("order_num", ordercode);
        // Posts order_num to order/pay_wx.json; the raw-JSON onSuccess overload handles the reply
        // and passes its "data" object to payByWX. If "data" is absent, the JSONException is only
        // printed, and the user stays here with loading dismissed.
        HttpUtils_2.post("order/pay_wx.json", params,
				new JsonObjectHttpResponse<WEIXIN_REQ_BEAN>(WEIXIN_REQ_BEAN.class) {
					
			@Override
				public void onError() {
					dismissLoading();
				}
			@Override
			public void onSuccess(WEIXIN_REQ_BEAN result) {
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				dismissLoading();
                PayManager payManager=new PayManager(VoucherPayOrderActivity.this);
				try {
                    payManager.payByWX(response.getJSONObject("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		// Unregisters the receiver created in registWXpayReceiver during initView.
		unregisterReceiver(receive);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VoucherPayOrderActivity");
		MobclickAgent.onResume(this);
		// Names this page, sends a transition event from the previous page to it, then records it
		// as last_Page so the next screen reports where it came from.
		XApplication.cur_Page = "xhz_discount_pay_page";
		Statistics.sendStatistics(this, XApplication.last_Page,
				XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the Umeng page session opened in onResume under the same name.
		MobclickAgent.onPageEnd("VoucherPayOrderActivity");
		MobclickAgent.onPause(this);
	}
}
