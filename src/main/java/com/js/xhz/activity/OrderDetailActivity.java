/*
 * Shows one order's details for the order_num passed in the intent. initViews reads the number and
 * finds the views, loadData requests order/detail.json, and bindDetail fills the product, voucher
 * codes, usage info and payment fields from the reply. The refund button opens ApplyRefundActivity
 * for request code 100; if it returns result 200, the details are reloaded and the page scrolls to
 * the top. onClick uses the stored product to open its detail or web page.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.adapter.CodeAdapter;
import com.js.xhz.bean.OrderCodeListBean;
import com.js.xhz.bean.OrderDetailBean;
import com.js.xhz.bean.OrderDetailOrderBean;
import com.js.xhz.bean.OrderProductBean;
import com.js.xhz.img.ImageLoad;
import com.js.xhz.util.HttpApi;
import com.js.xhz.util.JsonHttpListener;
import com.js.xhz.view.ListViewForScrollView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView buyNumText, totalText, benefitText, paymentText;
	private Button refundButton;
	ScrollView scrollView;
	private LinearLayout infoLayout;
	private View infoDivider;
	private View codeDivider;
	private LinearLayout codeLayout;

	/**
	 * orderNum comes from the intent and is sent to the server, to CodeAdapter and to the refund
	 * screen; status is copied from the product on each bind.
	 */
	private String orderNum, status;

	/**
	 * These stay null until the first successful load, which is why onClick checks product before
	 * using it.
	 */
	private OrderProductBean product;
	private OrderCodeListBean codeListBean;
	private OrderDetailOrderBean orderInfo;



	private ImageView productImage;
	private TextView productTitleText;
	private TextView productSubtitleText;
	private TextView jsPriceText;
	private TextView marketPriceText;
	private ImageView productIcon;
	
	private TextView validDateText;
	
	private ListViewForScrollView codeList;
	private CodeAdapter codeAdapter;
	
	private TextView validTimeText, validTimeLabel;
	private TextView useTimeText, useTimeLabel;
	private TextView appointmentText, appointmentLabel;
	private TextView useLimitText, useLimitLabel;
	private TextView hintText, hintLabel;
	
	private TextView orderNumText;
	private TextView orderTimeText;
	private TextView payTypeText;
	private TextView payTimeText;
	private TextView phoneText;
	private TextView priceText;
	
	/**
	 * 绑定单子详情
	 * @param order
	 */
	private void bindDetail(OrderDetailBean order){
		product = order.getProduct();
		codeListBean = order.getCodeList();
		orderInfo = order.getOrder();
		// 产品信息（活动）
		ImageLoad.display(OrderDetailActivity.this, productImage, product.getImg(),
				R.drawable.icon);
		productTitleText.setText(product.getTitle());
		productSubtitleText.setText(product.getSub_title());
		// setFlags replaces the paint's flags with exactly strike-through and anti-alias, so the
		// market price is drawn crossed out.
		marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		marketPriceText.setText("¥"+product.getMarket_price());
		jsPriceText.setText(product.getJs_price());
		// 优惠码
		if (codeListBean.getList() != null && codeListBean.getList().size() > 0) {
			codeAdapter = new CodeAdapter(OrderDetailActivity.this,
					codeListBean.getList(), orderNum);
			codeList.setAdapter(codeAdapter);
			codeLayout.setVisibility(View.VISIBLE);
			codeDivider.setVisibility(View.VISIBLE);
		} else {
			codeLayout.setVisibility(View.GONE);
			codeDivider.setVisibility(View.GONE);
		}
		// A null or empty valid date leaves the text blank instead of showing the label alone.
		if(!"".equals(codeListBean.getValid_date())&&codeListBean.getValid_date()!=null){
			validDateText.setText("有效期："+codeListBean.getValid_date());
		}else{
			validDateText.setText("");
		}
		
		// Each optional field below only ever becomes visible here when it is non-empty and
		// non-null; otherwise it keeps the visibility it already had.
		if(!"".equals(product.getValid_time())&&product.getValid_time()!=null){
			validTimeLabel.setVisibility(View.VISIBLE);
			validTimeText.setVisibility(View.VISIBLE);
			validTimeText.setText(""+product.getValid_time());
		}
		
		if(!"".equals(product.getUse_time())&&product.getUse_time()!=null){
			useTimeLabel.setVisibility(View.VISIBLE);
			useTimeText.setVisibility(View.VISIBLE);
			useTimeText.setText(""+product.getUse_time());
		}
		
		if(!"".equals(product.getAppointment_info())&&product.getAppointment_info()!=null){
			appointmentLabel.setVisibility(View.VISIBLE);
			appointmentText.setVisibility(View.VISIBLE);
			appointmentText.setText(""+product.getAppointment_info());
		}
		
		if(!"".equals(product.getUse_limit())&&product.getUse_limit()!=null){
			useLimitLabel.setVisibility(View.VISIBLE);
			useLimitText.setVisibility(View.VISIBLE);
			useLimitText.setText(""+product.getUse_limit());
		}
		
		if(!"".equals(product.getHint())&&product.getHint()!=null){
			hintLabel.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(""+product.getHint());
		}
		// The block is hidden only when all five fields are exactly empty strings. If valid_time
		// is null and the rest are empty, "".equals(null) is false, so the else branch runs and
		// the divider is shown.
		if("".equals(product.getValid_time())&& "".equals(product.getUse_time()) && "".equals(product.getAppointment_info()) &&
				"".equals(product.getUse_limit()) && "".equals(product.getHint())){
			infoLayout.setVisibility(View.GONE);
			infoDivider.setVisibility(View.GONE);
		}
		else{
			infoDivider.setVisibility(View.VISIBLE);
		}
		
		status = product.getStatus();
		
		// String concatenation turns each value into text, and a null value becomes the text null.
		orderNumText.setText(""+orderInfo.getOrder_num());
		orderTimeText.setText(""+orderInfo.getTime());
		payTimeText.setText(""+orderInfo.getPay_time());
		payTypeText.setText(""+orderInfo.getPay_type());
		phoneText.setText(""+orderInfo.getPhone());
		priceText.setText(""+orderInfo.getPrice());
		buyNumText.setText(""+orderInfo.getBuy_num());
		totalText.setText(""+orderInfo.getTotal());
		benefitText.setText(""+orderInfo.getBenefit_info());
		paymentText.setText(""+orderInfo.getPayment());
		// The refund button appears only when isRefund is exactly the string 1.
		if("1".equals(codeListBean.getIsRefund())){
			refundButton.setVisibility(View.VISIBLE);
		}
		else{
			refundButton.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 加载订单详情
	 * @param order_num
	 */
	private void loadOrderDetail(String order_num){
		RequestParams params = new RequestParams();
		params.put("order_num", order_num);
		HttpApi.HttpHelper.request("order/detail.json", params,
				new JsonHttpListener(OrderDetailActivity.this, OrderDetailBean.class) {
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						 // JsonHttpListener was given OrderDetailBean.class, and getModel supplies
						 // the parsed order; a null model skips binding and leaves the screen as
						 // it was.
						 OrderDetailBean order = (OrderDetailBean) getModel();
						if (null != order) {
							bindDetail(order);
						}
					}
				});
	}
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_detail;
	}

	@Override
	protected void initViews() {
		setHeadTitle("订单详情");
		// orderNum must be read here because loadData, which uses it, relies on it being set.
		orderNum = getIntent().getStringExtra("order_num");
		// 产品信息（活动）
		productImage = (ImageView) findViewById(R.id.order_detail_product_image);
		productTitleText = (TextView) findViewById(R.id.order_detail_product_title);
		productSubtitleText = (TextView) findViewById(R.id.order_detail_product_subtitle);
		jsPriceText = (TextView) findViewById(R.id.order_detail_product_js_price);
		marketPriceText = (TextView) findViewById(R.id.order_detail_product_market_price);
		productIcon = (ImageView) findViewById(R.id.order_detail_product_icon);
		findViewById(R.id.order_detail_producticon_layout).setOnClickListener(this);

		// 优惠码
		validDateText = (TextView) findViewById(R.id.order_detail_valid_date);
		codeList = (ListViewForScrollView) findViewById(R.id.order_detail_codelist);
		
		// 活动信息
		validTimeText = (TextView) findViewById(R.id.order_detail_text_validtime);
		validTimeLabel = (TextView) findViewById(R.id.order_detail_text_validtime_lable);
		useTimeText = (TextView) findViewById(R.id.order_detail_text_usetime);
		useTimeLabel = (TextView) findViewById(R.id.order_detail_text_usetime_lable);
		appointmentText = (TextView) findViewById(R.id.order_detail_text_appointment);
		appointmentLabel = (TextView) findViewById(R.id.order_detail_text_appointment_lable);
		useLimitText = (TextView) findViewById(R.id.order_detail_text_uselimit);
		useLimitLabel = (TextView) findViewById(R.id.order_detail_text_uselimit_lable);
		hintText = (TextView) findViewById(R.id.order_detail_text_hint);
		hintLabel = (TextView) findViewById(R.id.order_detail_text_hint_lable);
		findViewById(R.id.order_detail_h5_layout).setOnClickListener(this);
		
		// 订单详情
		orderNumText = (TextView) findViewById(R.id.order_detail_order_num);
		orderTimeText = (TextView) findViewById(R.id.order_detail_order_time);
		payTypeText = (TextView) findViewById(R.id.order_detail_pay_type);
		payTimeText = (TextView) findViewById(R.id.order_detail_pay_time);
		phoneText = (TextView) findViewById(R.id.order_detail_buy_phone);
		priceText = (TextView) findViewById(R.id.order_detail_buy_price);
		buyNumText = (TextView) findViewById(R.id.order_detail_buynum);
		totalText = (TextView) findViewById(R.id.order_detail_total);
		benefitText = (TextView) findViewById(R.id.order_detail_benefit);
		paymentText = (TextView) findViewById(R.id.order_detail_payment);
		refundButton = (Button) findViewById(R.id.order_detail_toRefund);
		refundButton.setOnClickListener(this);	
		
		scrollView = (ScrollView) findViewById(R.id.order_detail_scrollview);
		infoLayout =  (LinearLayout) findViewById(R.id.order_detail_layout_info);
		infoDivider = findViewById(R.id.order_detail_h5_divider);
		codeDivider = findViewById(R.id.order_detail_codelist_divider);
		codeLayout = (LinearLayout) findViewById(R.id.order_detail_codelistlayout);
	}

	@Override
	protected void loadData() {
		loadOrderDetail(orderNum);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 matches the request code used for the refund screen, and 200 is the result that
		// causes a reload; scrolling to the top shows the refreshed header first.
		if(requestCode==100&&resultCode==200){
			loadOrderDetail(orderNum);
			scrollView.scrollTo(0, 0);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_detail_producticon_layout:
			// A tap before the first load has no product to open, so it is ignored.
			if (product == null) {
				break;
			}
			Intent productIntent = new Intent(OrderDetailActivity.this,
					StartingDetailActivity.class);
			productIntent.putExtra("starting_id",
					"" + product.getPid());
			startActivity(productIntent);
			break;
		case R.id.order_detail_toRefund:// 退款
			Intent refundIntent = new Intent(this,
					ApplyRefundActivity.class);
			refundIntent.putExtra("order_num", orderNum);
			startActivityForResult(refundIntent,100);
			break;
		case R.id.order_detail_h5_layout:// 活动详情（h5）
			if (product == null) {
				break;
			}
			// The web page opens only for status 0; any other status shows a toast instead.
			if ("0".equals(product.getStatus())) { // 0: 在线

				Intent h5Intent = new Intent(this,
						StartDetailWebViewActivity.class);
				h5Intent.putExtra("webviewurl",
						product.getWeb_url());
				startActivity(h5Intent);
			} else {
				showToast("已下线");
			}
		default:
			break;
		}
	}
	
	
    @Override
    protected void onPause(){
    	super.onPause();
    	MobclickAgent.onPageEnd("OrderDetailActivity");
    	MobclickAgent.onPause(this);
    	
    }
    @Override
    protected void onResume(){
    	super.onResume();
    	MobclickAgent.onPageStart("OrderDetailActivity");
    	MobclickAgent.onResume(this);
    	
    	
    }
}
