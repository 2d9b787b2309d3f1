/*
 * Shows one product's detail page, loaded by product id from the launching intent. initView binds
 * views, wires click handlers and sets up a WebView whose page can ask to dial a number, then
 * initData sends one GET and its success callback fills every view and keeps the response in pb.
 * Most handlers read pb, so they only do useful work after that response arrives. Praise and
 * favourite requests update pb and the bottom bar in place, and the three share callbacks build
 * their text from pb, the title and the description.
 */
package com.js.xhz.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.ActivityInfoAdapter;
import com.js.xhz.adapter.GalleryAdapter;
import com.js.xhz.adapter.HotShaiAdapter;
import com.js.xhz.adapter.OtherBuyAdapter;
import com.js.xhz.bean.BaseBean;
import com.js.xhz.bean.HotShaiBean;
import com.js.xhz.bean.ProductBean;
import com.js.xhz.bean.ProductInfoBean;
import com.js.xhz.bean.ProductOtherBuyBean;
import com.js.xhz.share.ShareManager;
import com.js.xhz.util.AbStrUtil;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.js.xhz.view.CustomGallery;
import com.js.xhz.view.ProgressWebView;
import com.js.xhz.view.ScrollViewContainer;
import com.js.xhz.view.ShareView;
import com.js.xhz.view.SlidingMenu;
import com.js.xhz.view.horizontalScrollView.MyListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class StartingDetailActivity extends BaseActivity implements ShareView.ClickShareAction{
	
	private TextView shop_comment_count_text;
	private TextView shop_score_textview;
	private ImageView shop_rating_star;
	private LinearLayout shop_info_layout;
	private MyListView comment_list;
	private TextView product_title_text;
	private TextView product_type_text;
	private TextView product_desc_text;
	private RelativeLayout detailToWebView1;
	private RelativeLayout detailToWebView2;
	private LinearLayout detail_distance_layout;
	private LinearLayout detail_comment_layout;
	private LinearLayout detail_praise_layout;
	private ActivityInfoAdapter infoAdapter;
	private MyListView activity_info_detail_list;
	private ShareView mShareView;
	private View view_mask;
	private TextView business_name_text;
	private ScrollViewContainer container;
	/**
	 * Number shown in the call dialog; set from the product phone, from the web page through
	 * CallServiceNum, or left at its last value when passed to the web view screen.
	 */
	private String mTelStr = "";
	private MyListView other_buy_list;
	private OtherBuyAdapter otherBuyAdapter;
	private HotShaiAdapter commentAdapter;
	private Button order_btn;
	private TextView market_price_text;
	private TextView true_price_text;
	/**
	 * Product coordinates from the last response, handed to the info adapter with the info list.
	 */
	private double productlat;
	private double productlng;
	/**
	 * Start empty so the adapters built in initView have a list; each is replaced by the
	 * response's list on success.
	 */
	private List<ProductInfoBean> infoList = new ArrayList<ProductInfoBean>();
	private List<ProductOtherBuyBean> otherBuyList = new ArrayList<ProductOtherBuyBean>();
	private List<HotShaiBean> commentList = new ArrayList<HotShaiBean>();
	private int index = 0;
	RelativeLayout place_RelativeLayout; //地址
	TextView place_detail;
	TextView txt_more_webView;
	ProgressWebView webview_id;
	RelativeLayout relativeLayout_id;
	TextView comment_more_btn;
	RelativeLayout toVendor_RelativeLayout;
	RelativeLayout toCall_RelativeLayout;//电话
	TextView tel_detail;
	TextView district_txt;
	TextView txt_p;
	TextView good_txt;
	TextView msg_txt;
	TextView star_txt;
	TextView comment_count;
	List<String> images;//滑动图片
	List<String> urls;
	CustomGallery gallery;
	ScrollView scrollView;
	private GalleryAdapter mGalleryAdapter;
	/**
	 * Product id read from the "starting_id" extra; sent with the detail request and passed on to
	 * the comment screens.
	 */
	String pid; 
	/**
	 * Last product response; null until the detail request succeeds.
	 */
	ProductBean pb ; 
	/**
	 * Path of the cached JPEG written by initImagePath, or null if writing it failed.
	 */
	public static String SHARE_IMAGE;
	/**
	 * First gallery image URL with everything from its last "!" cut off; written on a background
	 * thread and read by the share callbacks.
	 */
	public static String SHARE_IMAGE_URL;
	private static final String FILE_NAME = "pic_lovely_cats.jpg";
	
	
	private SlidingMenu slidingMenu;
	LinearLayout good_layout;
	LinearLayout collect_layout;
	LinearLayout show_a_show_layout;
	LinearLayout order_layout;
	ImageView iv_good;
	ImageView iv_store;
	TextView iv_good_text;
	TextView iv_store_text;
	TextView order_txt;
	LinearLayout hot_layout;
	/**
	 * Bridge object exposed to the web page under the name "callServiceNum".
	 */
	CallServiceNum callServiceNum = new CallServiceNum();
	public void toggleMenu(View v){
		slidingMenu.toggleMenu();
	}
	/**
	 * Static handle to the live page, set in initView and cleared in onDestroy only when it still
	 * points at that page.
	 */
	public static StartingDetailActivity instance=null;
	
	//请求数据
	private void request_initData(String pid){
		// Sends the product id plus the device location held by XApplication, so the response can
		// carry a distance.
		RequestParams params = new RequestParams();
		params.put("pid", pid);
		params.put("lat", XApplication.geoLat);
		params.put("lng", XApplication.geoLng);
		Logger.d("Price", "" + params);
		HttpUtils_2.get("product/v2/r.json", params, new JsonObjectHttpResponse<ProductBean>(ProductBean.class) {

			// On failure only the loading spinner is hidden; views keep their layout defaults and
			// pb stays null.
			@Override
			public void onError() {
				dismissLoading();
			}

			@Override
			public void onSuccess(ProductBean result) {
				dismissLoading();
				productlat = result.getLat();
				productlng = result.getLng();
				// Each list field is replaced by the response's list and handed to its adapter, so
				// the adapters see the new data.
				infoList = result.getProduct_info();
				infoAdapter.setData(infoList,productlat, productlng);
				otherBuyList = result.getOther_buy();
				otherBuyAdapter.setData(otherBuyList,result);
				commentList = result.getComments();
				commentAdapter.setDataList(commentList);
				product_title_text.setText(""+result.getTitle());
				product_desc_text.setText(""+result.getDesc());
				business_name_text.setText(result.getShop_info().getVendor_title());
				shop_score_textview.setText(result.getShop_info().getVendor_score() + "分");
				shop_comment_count_text.setText(result.getShop_info().getVendor_comment_count() + "条点评");
				Log.d("VendorID", result.getShop_info().getVendor_id() + "");
				// Vendor id kept as a tag on the comment count view; the shop click handler reads
				// it from pb instead.
				shop_comment_count_text.setTag(result.getShop_info().getVendor_id());
				// The score string is parsed as an integer and picks a star image: "3" gives
				// star_3, while any value outside 1 to 5, such as "0" or "7", gives star_5.
				switch (Integer.parseInt(result.getShop_info().getVendor_score())) {
				case 1:
				shop_rating_star.setImageResource(R.drawable.star_1);
					break;
				case 2:
				shop_rating_star.setImageResource(R.drawable.star_2);
					break;
				case 3:
				shop_rating_star.setImageResource(R.drawable.star_3);
					break;
				case 4:
				shop_rating_star.setImageResource(R.drawable.star_4);
					break;
				case 5:
				shop_rating_star.setImageResource(R.drawable.star_5);
					break;
				default:
				shop_rating_star.setImageResource(R.drawable.star_5);
					break;
				}
				
				place_detail.setText(""+result.getShop_info().getVendor_address());
				tel_detail.setText(""+result.getShop_info().getVendor_phone());
				relativeLayout_id.setVisibility(View.VISIBLE);
				push_in_anim(relativeLayout_id, StartingDetailActivity.this);
			
				district_txt.setText(""+result.getDistinct());
				good_txt.setText(""+result.getPraise_person());
				msg_txt.setText(""+result.getEvaluate_person());
				Logger.d("Price", "Price"+result.getPrice());
				// A price of exactly 0 shows a fixed free label; any other price is shown after a
				// "¥" sign.
				if (result.getPrice() == 0) {
					true_price_text.setText("免费体验");
				}else {
					true_price_text.setText("¥" + result.getPrice());
				}
				market_price_text.setText("市场价¥" + result.getMarket_price());
				star_txt.setText(""+result.getScore());
				
				// Type 1 and type 2 each set their own heading; any other type leaves the heading
				// text as it was.
				switch (result.getProduct_type()) {
				case 1:
					product_type_text.setText("活动信息");
					break;
				case 2:
					product_type_text.setText("体验须知");
					break;
				default:
					break;
				}
				
				
				// The gallery adapter gets the image list, then initImage derives the share image
				// from it off the UI thread.
				images = result.getImages();
				mGalleryAdapter.setDataList(images);
				 initImage(images);
				mGalleryAdapter.notifyDataSetChanged();
				
				
				
				
				// Expiry flag 1 changes the bottom order label; every other value shows the
				// booking label.
				switch (result.getProduct_expire()) {
				case 1:
					order_txt.setText("已过期");
					break;
				default:
					order_txt.setText("预约");
					break;
				}
				// Only is_hot 1 shows the hot badge; 0 and any other value hide it.
				switch (result.getIs_hot()) {
				case 0:
					hot_layout.setVisibility(View.GONE);
					break;
				case 1:
					hot_layout.setVisibility(View.VISIBLE);
					break;
				default:
					hot_layout.setVisibility(View.GONE);
					break;
				}
					
				
				String a1 = "" + result.getStart_date().replace("-", "/");
				String b1 = "" + result.getEnd_date().replace("-", "/");
				comment_count.setText("(  "+result.getEvaluate_person()+"  )");
				// From here on the click handlers and share callbacks can use the loaded product.
				pb = result;
				// Praise and favourite icons reflect the flags at load time; pressGood, tofav and
				// deleteCollect change them later without reloading.
				if(pb.getIs_praise()==1){
					iv_good.setBackgroundResource(R.drawable.good_press);
					iv_good_text.setTextColor(getResources().getColor(R.color.col_01bbb0));
				}else{
					iv_good.setBackgroundResource(R.drawable.bottom_good);
					iv_good_text.setTextColor(getResources().getColor(R.color.col_8d8d8d));
				}
				if(pb.getIs_fav()==1){
					iv_store.setBackgroundResource(R.drawable.heart_press);
					iv_store_text.setTextColor(getResources().getColor(R.color.col_01bbb0));
				}else{
					iv_store.setBackgroundResource(R.drawable.bottom_heart);
					iv_store_text.setTextColor(getResources().getColor(R.color.col_8d8d8d));
				}
				
				// The product's web URL is loaded into the embedded web view.
				if(pb!=null){
					String url = pb.getWeb_url();
				    if(url!=null&&!"".endsWith(url)){
						webview_id.loadUrl(url);
				    }
				}
				
				

			}
		});

	}

	/**
	 * Runs on a new thread so the file write in initImagePath stays off the UI thread.
	 */
	protected void initImage(final List<String> images) {
		new Thread(){

			@Override
			public void run() {
				// Keeps the text before the last "!", so "a.jpg!small" becomes "a.jpg"; with an
				// empty list SHARE_IMAGE_URL keeps its earlier value.
				if(images.size()>0)
				{
					SHARE_IMAGE_URL = images.get(0).substring(0, images.get(0).lastIndexOf("!"));
				}
				 initImagePath();
				
			}
			
		}.start();
	}
	/**
	 * Called only from initImage's background thread.
	 */
	private void initImagePath() {
        try {
                // Writes the bundled R.drawable.pic once, as a quality-100 JPEG, into the share
                // SDK's cache directory. The write is skipped when the file already exists. On any
                // failure SHARE_IMAGE becomes null.
                String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
                SHARE_IMAGE = cachePath + FILE_NAME;
                File file = new File(SHARE_IMAGE);
                if (!file.exists()) {
                        file.createNewFile();
                        Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.pic);
                        FileOutputStream fos = new FileOutputStream(file);
                        pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                }
        } catch(Throwable t) {
                t.printStackTrace();
                SHARE_IMAGE = null;
        }
	}

	
	@Override
	public int getContentView() {
		return R.layout.activity_starting_detail_webview;
	}

	/**
	 * Shows the spinner and starts the single detail request; relies on pid having already been
	 * read from the intent in initView.
	 */
	@Override
	protected void initData() {
		showLoading();
		request_initData(pid);
		
	}

	public static void loaded()
	{
		
	}
	/**
	 * Binds every view and sets listeners; pid is read here, so this must run before initData.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		instance = this;
		setTitleText("课程详情");
		Intent intent = getIntent();
		pid = intent.getStringExtra("starting_id");
		
		container = (ScrollViewContainer) findViewById(R.id.expanded_menu);
		detail_distance_layout = (LinearLayout) findViewById(R.id.detail_distance_layout);
		detail_praise_layout = (LinearLayout) findViewById(R.id.detail_praise_layout);
		detail_comment_layout = (LinearLayout) findViewById(R.id.detail_comment_layout);
		// Opens route navigation to the product's own coordinates and address from pb.
		detail_distance_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(StartingDetailActivity.this, NaviRouteActivity.class);
				intent.putExtra("lat", pb.getLat());
				intent.putExtra("lng", pb.getLng());
				intent.putExtra("address", pb.getAddress());
				startActivity(intent);
			}
		});
		// Needs login; a product already praised only shows a toast, otherwise pressGood sends the
		// praise. The good_layout handler below does the same.
		detail_praise_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 if(XApplication.isLogin()){
					 if(pb!=null){
						String pid = pb.getPid()+"";
						if(pb.getIs_praise()==0)
						{
							pressGood(pid);
						}else{
							toastMsg("您已赞过");
						}
					} 
				 }else{
					 toastMsg("用户未登录");
					 startActivity(new Intent(StartingDetailActivity.this, LoginActivity.class));
				 }
			}
		});
		detail_comment_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(StartingDetailActivity.this, CommentWithProductActivity.class);
				intent.putExtra("starting_id", pid);
					startActivity(intent);
			}
		});
		
		// The three lists are built on the still-empty field lists and are refilled when the
		// response arrives.
		activity_info_detail_list = (MyListView) findViewById(R.id.activity_info_detail_list);
		infoAdapter = new ActivityInfoAdapter(StartingDetailActivity.this, infoList);
		activity_info_detail_list.setAdapter(infoAdapter);
		
		otherBuyAdapter = new OtherBuyAdapter(StartingDetailActivity.this, otherBuyList);
		other_buy_list = (MyListView) findViewById(R.id.other_buy_list);
		other_buy_list.setAdapter(otherBuyAdapter);
		
		commentAdapter = new HotShaiAdapter(StartingDetailActivity.this, commentList);
		comment_list = (MyListView) findViewById(R.id.comment_list);
		comment_list.setAdapter(commentAdapter);
		
		
		
		
		detailToWebView1 = (RelativeLayout) findViewById(R.id.detail_to_webview1);
		detailToWebView2 = (RelativeLayout) findViewById(R.id.detail_to_webview2);
		// Both entries open the same web view screen with the product URL and whatever number
		// mTelStr holds at the time.
		detailToWebView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(StartingDetailActivity.this, StartDetailWebViewActivity.class);
				intent.putExtra("webviewurl", pb.getWeb_url());
				intent.putExtra("phonenum", mTelStr);
				startActivity(intent);
			}
		});
		detailToWebView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(StartingDetailActivity.this, StartDetailWebViewActivity.class);
				intent.putExtra("webviewurl", pb.getWeb_url());
				intent.putExtra("phonenum", mTelStr);
				startActivity(intent);
			}
		});
		

		order_btn = (Button) findViewById(R.id.order_btn);
		// Expired products only toast; type 1 goes to ActivitySubmitActivity and type 2 to
		// ExperienceSubmitActivity, each with pb as an extra; any other type does nothing.
		// order_layout below repeats this logic.
		order_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (pb != null) {
					if (pb.getProduct_expire() == 1) {
						Toast.makeText(StartingDetailActivity.this, "过期无法使用", Toast.LENGTH_SHORT).show();
					}else {
						if (1 == pb.getProduct_type()) {
							Intent intent = new Intent();
							intent.putExtra("productDetail", pb);
							intent.setClass(StartingDetailActivity.this, ActivitySubmitActivity.class);
							StartingDetailActivity.this.startActivity(intent);
						} else if (2 == pb.getProduct_type()) {
							Intent intent = new Intent();
							intent.putExtra("productDetail", pb);
							intent.setClass(StartingDetailActivity.this, ExperienceSubmitActivity.class);
							StartingDetailActivity.this.startActivity(intent);
						}
					}
				}
			}
		});
	
		market_price_text = (TextView) findViewById(R.id.market_price_text);
		// setFlags replaces all paint flags, so anti-aliasing is set again alongside the
		// strike-through on the market price.
		market_price_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		true_price_text = (TextView) findViewById(R.id.true_price_text);
		product_type_text = (TextView) findViewById(R.id.product_type_text);
		business_name_text = (TextView) findViewById(R.id.business_name_text);
		shop_score_textview = (TextView) findViewById(R.id.shop_score_textview);
		shop_rating_star = (ImageView) findViewById(R.id.shop_rating_star);
		shop_comment_count_text = (TextView) findViewById(R.id.shop_comment_count_text);
		shop_info_layout = (LinearLayout) findViewById(R.id.shop_info_layout);
		// Opens the vendor page only when the vendor id is non-empty, passing it as a string
		// extra.
		shop_info_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!AbStrUtil.isEmpty(pb.getShop_info().getVendor_id())) {
					Intent intent = new Intent();
					intent.setClass(StartingDetailActivity.this, VendorDetailActivity.class);
					Log.d("VendorID", "" + pb.getShop_info().getVendor_id());
					intent.putExtra("vendor_vid", "" +pb.getShop_info().getVendor_id());
					startActivity(intent);
				}
			}
		});
		product_title_text = (TextView) findViewById(R.id.product_title_text);
		product_desc_text = (TextView) findViewById(R.id.product_desc_text);
		txt_more_webView = (TextView) findViewById(R.id.txt_more_webView);
		relativeLayout_id = (RelativeLayout) findViewById(R.id.relativeLayout_id);
		comment_more_btn = (TextView) findViewById(R.id.comment_more_btn);
		place_RelativeLayout = (RelativeLayout) findViewById(R.id.place_RelativeLayout);
		toCall_RelativeLayout = (RelativeLayout) findViewById(R.id.toCall_RelativeLayout);
		hot_layout = (LinearLayout) findViewById(R.id.hot_layout);
		district_txt = (TextView) findViewById(R.id.district_txt);
		good_txt = (TextView) findViewById(R.id.good_txt);
		msg_txt = (TextView) findViewById(R.id.msg_txt);
		star_txt = (TextView) findViewById(R.id.star_txt);
		txt_p = (TextView) findViewById(R.id.txt_p);
		place_detail =(TextView) findViewById(R.id.place_detail);
		tel_detail = (TextView) findViewById(R.id.tel_detail);
		comment_count = (TextView) findViewById(R.id.comment_count);
		gallery = (CustomGallery) findViewById(R.id.gallery);
		webview_id = (ProgressWebView) findViewById(R.id.webview_id);
		// JavaScript is on so the page can call the bridge; only methods marked
		// @JavascriptInterface are visible to it.
		webview_id.getSettings().setJavaScriptEnabled(true);
		webview_id.addJavascriptInterface(callServiceNum, "callServiceNum");
		// Every link is handled here: same-host links stay in the web view, all other links go to
		// an outside app.
		webview_id.setWebViewClient(new WebViewClient(){
			//重写shouldOverrideUrlLoading方法
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		       if (isProductPageHost(url)) {
		           view.loadUrl(url);
		       } else {
		           // A link with no app able to open it is dropped without any message.
		           Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		           if (intent.resolveActivity(getPackageManager()) != null) {
		               startActivity(intent);
		           }
		       }
		       // Returning true stops the WebView from loading the URL itself, since the branches
		       // above already handled it.
		       return true;
		    }
		});
		comment_more_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(StartingDetailActivity.this, CommentWithProductActivity.class);
				intent.putExtra("starting_id", pid);
					startActivity(intent);
			}
		});
		
		good_layout = (LinearLayout) findViewById(R.id.good_layout);
		collect_layout = (LinearLayout) findViewById(R.id.collect_layout);
		show_a_show_layout = (LinearLayout) findViewById(R.id.show_a_show_layout);
		order_layout = (LinearLayout) findViewById(R.id.order_layout);
		iv_good =(ImageView) findViewById(R.id.iv_good);
		iv_store =(ImageView) findViewById(R.id.iv_store);
		iv_good_text =(TextView) findViewById(R.id.iv_good_text);
		iv_store_text =(TextView) findViewById(R.id.iv_store_text);
		order_txt = (TextView) findViewById(R.id.order_txt);
		
		view_mask = findViewById(R.id.view_mask);
		mShareView = (ShareView) findViewById(R.id.mShareView);
		mShareView.setEnabled(true);
		mShareView.setShareInterface(this);
		mShareView.setOnStatusListener(new ShareView.onStatusListener() {
			
			@Override
			public void onShow() {
				view_mask.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onDismiss() {
				view_mask.setVisibility(View.GONE);
				
			}
		});
		// The mask is shown and hidden with the share panel through the status listener, and
		// tapping it closes the panel.
		view_mask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mShareView.isShow()) {
					mShareView.dismiss();
				}
				
			}
		});
		
		good_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(XApplication.isLogin()){
					 if(pb!=null){
							String pid = pb.getPid()+"";
							if(pb.getIs_praise()==0)
							{
								pressGood(pid);
							}else{
								toastMsg("您已赞过");
							}
						}
				}else{
					toastMsg("用户未登录");
					startActivity(new Intent(StartingDetailActivity.this, LoginActivity.class));
				}
			}
		});
		
		// Toggles the favourite: is_fav 0 sends tofav, any other value sends deleteCollect; both
		// require login.
		collect_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(XApplication.isLogin()){
					 if(pb!=null){
							String pid = pb.getPid()+"";
							if(pb.getIs_fav()==0){
								tofav(pid);
							}else{
								deleteCollect(pid);
							}
						}
				}else{
					toastMsg("用户未登录");
					startActivity(new Intent(StartingDetailActivity.this, LoginActivity.class));
				}
				
			}
		});
		// Opens the post screen with the product id converted to a Long extra; requires login.
		show_a_show_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(XApplication.isLogin()){
						if(pb!=null){
							Intent intent = new Intent();
							intent.putExtra("pid", Long.valueOf(pb.getPid()));
							
							
							intent.setClass(StartingDetailActivity.this, ShowAndShowReleaseActivity.class);
							startActivity(intent);

						}
				}else{
					toastMsg("用户未登录");
					startActivity(new Intent(StartingDetailActivity.this, LoginActivity.class));
				}
			}
		});
		order_layout .setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (pb != null) {
					if (pb.getProduct_expire() == 1) {
						Toast.makeText(StartingDetailActivity.this, "过期无法使用", Toast.LENGTH_SHORT).show();
					}else {
						if (1 == pb.getProduct_type()) {
							Intent intent = new Intent();
							intent.putExtra("productDetail", pb);
							intent.setClass(StartingDetailActivity.this, ActivitySubmitActivity.class);
							StartingDetailActivity.this.startActivity(intent);
						} else if (2 == pb.getProduct_type()) {
							Intent intent = new Intent();
							intent.putExtra("productDetail", pb);
							intent.setClass(StartingDetailActivity.this, ExperienceSubmitActivity.class);
							StartingDetailActivity.this.startActivity(intent);
						}
					}
				}
			}
		});
		
		// Navigates to the vendor's coordinates, using the address text already shown on screen,
		// unlike the distance entry, which uses the product's.
		place_RelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(StartingDetailActivity.this, NaviRouteActivity.class);
				intent.putExtra("lat", pb.getShop_info().getVendor_lat());
				intent.putExtra("lng", pb.getShop_info().getVendor_lng());
				intent.putExtra("address", place_detail.getText().toString());
				startActivity(intent);
			}
		});
		
		// Uses the product's phone, not the vendor phone shown in tel_detail, then asks for
		// confirmation in toTel.
		toCall_RelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mTelStr = pb.getPhone();
				toTel();
			}
		});
		
		// images is still null here; the list reaches the adapter through setDataList once the
		// product loads.
		mGalleryAdapter = new GalleryAdapter(StartingDetailActivity.this, images);
		gallery.setAdapter(mGalleryAdapter);
		
		getTitleNext().setVisibility(View.VISIBLE);
		getTitleNext().setBackgroundResource(R.drawable.share);
		// The title's share button toggles the share panel for logged-in users and otherwise opens
		// the login screen.
		setNextClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(XApplication.isLogin()){
					if (mShareView.isShow()) {
						mShareView.dismiss();
					} else {
						mShareView.show();
					}
				}else{
					startActivity(new Intent(StartingDetailActivity.this,LoginActivity.class));
					toastMsg("用户未登录");
				}
				

			}
		});
	}
	
	/**
	 * True only when both URLs have a host and the hosts match ignoring letter case; false when
	 * the product or either URL is missing.
	 */
	private boolean isProductPageHost(String url) {
		if (pb == null || pb.getWeb_url() == null || url == null) {
			return false;
		}
		String host = Uri.parse(pb.getWeb_url()).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	/**
	 * Divides by screen density and rounds half up; at density 2.0, 45 px gives 22.5 + 0.5 = 23.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
   }
	/**
	 * Multiplies by density and rounds half up; at density 1.5, 10 dp gives 15.0 + 0.5 = 15.5,
	 * truncated to 15.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
   }

	//点赞商品
	public void pressGood(String pid) {
		// Posts the praise; failures are ignored, so the icon and count stay unchanged.
		RequestParams params = new RequestParams();// post
		params.put("pid", pid);
		HttpUtils_2.post("praise.json", params, new JsonObjectHttpResponse<Object>(Object.class) {

			@Override
			public void onError() {
			}

			@Override
			public void onSuccess(Object result) {
				toastMsg("点赞成功");
				pb.setIs_praise(1);
				iv_good.setBackgroundResource(R.drawable.good_press);
				iv_good_text.setTextColor(getResources().getColor(R.color.col_01bbb0));
				// The count shown is the load-time value plus one, e.g. 12 becomes 13; pb's own
				// count is not changed.
				good_txt.setText((pb.getPraise_person() + 1) +"");
			}
		});

	}
	//取消用户收藏
	public void deleteCollect(String id){
		// Shows the spinner while the favourite is removed; on success the flag goes back to 0 so
		// the next tap favourites again.
		showLoading();
		RequestParams params = new RequestParams();
		params.put("pid", ""+id);
		HttpUtils_2.post("fav/d.json", params, new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {

			@Override
			public void onSuccess(BaseBean result) {
				dismissLoading();
				toastMsg("取消收藏");
				pb.setIs_fav(0);
				// Uses heart_button as the unfavoured icon here, while the load path uses
				// bottom_heart.
				iv_store.setBackgroundResource(R.drawable.heart_button);
				iv_store_text.setTextColor(getResources().getColor(R.color.col_8d8d8d));
			}

			@Override
			public void onError() {
				dismissLoading();
			}
		});
	}
	
	//收藏商品
	public void tofav(String pid) {
		// Posts the favourite without a spinner; failures are ignored and the flag stays 0.
		RequestParams params = new RequestParams();// post
		params.put("pid", pid);
		HttpUtils_2.post("fav/c.json", params, new JsonObjectHttpResponse<Object>(Object.class) {

			@Override
			public void onError() {
			}

			@Override
			public void onSuccess(Object result) {
				toastMsg("收藏成功");
				pb.setIs_fav(1);
				iv_store.setBackgroundResource(R.drawable.heart_press);
				iv_store_text.setTextColor(getResources().getColor(R.color.col_01bbb0));
			}
		});

	}
	/**
	 * Returns null before any page has run initView and after the current one is destroyed.
	 */
	public static StartingDetailActivity getInstance()
	{
		return instance;
	}
	
	
	
	@Override
	public void shareSina() {
				// SHARE_IMAGE_URL is filled by initImage on a background thread after the product
				// loads, so it may still hold an earlier value here.
				ShareManager.getInstance(this).shareSinaHavePage("决胜熊孩子", getTitleView().getText().toString() + "  " + product_desc_text.getText().toString() + "  " + pb.getWeb_url()  + "   " +  pb.getShare_url(),
						SHARE_IMAGE_URL, "决胜熊孩子", "", getTitleView().getText().toString());
	}

	@Override
	public void shareWechat() {
				// Message is title, description and web URL; the share URL goes in as the link
				// together with the cached image URL.
				ShareManager.getInstance(this).shareWxHavePage(getTitleView().getText().toString() + "  " + product_desc_text.getText().toString() + "  " + pb.getWeb_url(),
						getTitleView().getText().toString(), SHARE_IMAGE_URL, pb.getShare_url(), "",
						getTitleView().getText().toString());
	}

	@Override
	public void shareFriend() {
				ShareManager.getInstance(this).shareWxMomentsHavePage(getTitleView().getText().toString() + "  " + product_desc_text.getText().toString() + "  " + pb.getWeb_url(),
						getTitleView().getText().toString(),
						SHARE_IMAGE_URL, pb.getShare_url(), "",
						getTitleView().getText().toString());
	}

	@Override
	public void shareCancel() {
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume go to the analytics SDK, paired with the page end and pause calls
		// in onPause.
		MobclickAgent.onPageStart("StartingDetailActivity");
		MobclickAgent.onResume(this);

		// The report is sent before last_Page is overwritten, so it records the move from the
		// previous page to this one.
		XApplication.cur_Page = "xhz_product_detail_page";
		Statistics.sendStatistics(this,XApplication.last_Page,XApplication.cur_Page,"1",pid,"0");	//这里添加上报接口
		XApplication.last_Page = XApplication.cur_Page;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StartingDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The check keeps a newer page's registration from being cleared when an older page is
		// destroyed later.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	//调取电话
	private void toTel() {
		// The positive button only closes the dialog; the negative button places the call.
		new AlertDialog.Builder(this).setMessage(mTelStr)
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setNegativeButton("呼叫", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A "转" in the number becomes a comma, which a dialer treats as a pause,
						// so "12345转678" dials 12345, pauses, then 678.
						if (mTelStr.contains("转")) {
							mTelStr = mTelStr.replace("转", ",");
						}
						// CALL dials directly and needs the CALL_PHONE permission; nothing happens
						// when no app resolves the intent.
						Intent intent = new Intent("android.intent.action.CALL");
						intent.setData(Uri.parse("tel:" + mTelStr)); // 设置数据及类型,自动根据数据获取类型
						if (intent.resolveActivity(getPackageManager()) != null) {
							startActivity(intent);
						}
					}
				}).show();
	}
	
	/**
	 * Opens the product comment list for the given id, the same screen the comment buttons open.
	 */
	private void turnToRate(String pid)
	{
		Intent intent = new Intent();
		intent.setClass(this, CommentWithProductActivity.class);
		intent.putExtra("starting_id", pid);
		startActivity(intent);
	}

	 //供网页调用的拨号接口
	 public class  CallServiceNum {

		    /**
		     * Page script calls this as callServiceNum.telext(number); the number replaces mTelStr
		     * before the dialog reads it.
		     */
		    @JavascriptInterface 
		    public void telext(String telStr) {
		    	mTelStr = telStr;
		    	// The page calls in on a WebView thread; the dialog is shown on the UI thread.
		    	runOnUiThread(new Runnable() {
		    		@Override
		    		public void run() {
		    			toTel();
		    		}
		    	});
		    }

		 }
	
}
