/*
 * Shows one vendor's detail page. The vendor id arrives as the "vendor_vid" intent extra. initView
 * binds the views and wires two adapters over empty lists, then initData shows the loading
 * indicator and requests vendor/detail.json for that id. The response's data object goes to
 * parseData, which fills the header, picks a star image from the score and hands the product and
 * comment lists to their adapters. Tapping a product opens StartingDetailActivity with its pid,
 * the more-comments button opens VendorMoreCommentActivity with the same vendor id, and onResume
 * and onPause report page views to analytics and to the app's page-flow statistics.
 */
package com.js.xhz.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.VendorCommentListAdapter;
import com.js.xhz.adapter.VendorProductAdapter;
import com.js.xhz.bean.VendorCommentBean;
import com.js.xhz.bean.VendorInfoBean;
import com.js.xhz.bean.VendorProductBean;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonResponseHandler;
import com.js.xhz.view.ListViewForScrollView;
import com.js.xhz.view.ShareView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorDetailActivity extends BaseActivity implements ShareView.ClickShareAction, View.OnClickListener  {
	
	private ImageView venderIcon;
	private TextView vendorName;
	private TextView vendorCount;
	private TextView vendorTel;
	private TextView vendorAddress;
	private ListViewForScrollView productList;
	private ListViewForScrollView commentList;
	private TextView commentCount;
	private ImageView xuLineImg;
	private TextView commentMoreBtn;
	private ScrollView sv;
	
	private VendorProductAdapter productAdapter;
	private VendorCommentListAdapter commentAdapter;
	
	private VendorInfoBean infoData;
	private List<VendorCommentBean> commentdData=new ArrayList<VendorCommentBean>();
	/**
	 * Replaced wholesale by parseData; the product item click listener indexes this list by
	 * position, so it has to match what the product adapter was last given.
	 */
	private List<VendorProductBean> productData=new ArrayList<VendorProductBean>();
	private ImageView vendorRatingBar;
	
	/**
	 * Read from the intent in initView and reused for the detail request, the more-comments screen
	 * and page statistics.
	 */
	private String  vid ;
	
	@Override
	public int getContentView() {
		return R.layout.vendor_detail;
	}
	
	@Override
	protected void initData() {
		showLoading();
		// Relies on initView having already read vid from the intent.
		request_initData(vid);
	}
	
	public static  void loaded(){
		
	}

	@Override
	protected void initView() {
		setTitleText("机构详情");
		vid = getIntent().getStringExtra("vendor_vid");
		Logger.d("vendor_vid", vid);
		
		venderIcon = (ImageView) findViewById(R.id.vendor_icon);
		vendorRatingBar = (ImageView)findViewById(R.id.vendor_ratingBar);
		vendorName = (TextView) findViewById(R.id.vendor_name);
		vendorCount = (TextView) findViewById(R.id.vendor_count);
		vendorTel = (TextView) findViewById(R.id.vendor_tel_txt);
		vendorAddress = (TextView) findViewById(R.id.vendor_address_txt);
		commentMoreBtn = (TextView) findViewById(R.id.comment_more_btn); 
		// The activity itself handles this click; see onClick.
		commentMoreBtn.setOnClickListener(this);
		xuLineImg = (ImageView) findViewById(R.id.xu_line_img);
		commentCount = (TextView)findViewById(R.id.comment_count);
		
		productList = (ListViewForScrollView) findViewById(R.id.product_listView);
		productAdapter = new VendorProductAdapter(this, productData);
		productList.setAdapter(productAdapter);
		productList.setOnItemClickListener(itemListener);
		commentList = (ListViewForScrollView) findViewById(R.id.comment_listView);
		commentAdapter = new VendorCommentListAdapter(this, commentdData, false);
		commentList.setAdapter(commentAdapter);
	
		sv = (ScrollView) findViewById(R.id.scrollView);
	}
	
	/** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
     */  
    public static int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before the int cast rounds to the nearest value instead of truncating: 45px
        // at density 2.0 gives 22.5 + 0.5 = 23.0, so 23dp.
        return (int) (pxValue / scale + 0.5f);  
    }  
  
    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px 
     */  
    public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Same rounding in the other direction: 10dp at density 1.5 gives 15 + 0.5 = 15.5, cast to
        // 15px.
        return (int) (dpValue * scale + 0.5f);  
    }
	
	
	@Override
	public void shareSina() {
		
		
	}

	@Override
	public void shareWechat() {
		
		
	}

	@Override
	public void shareFriend() {
		
		
	}

	@Override
	public void shareCancel() {
		
		
	}
	
	private void request_initData(String vid) {
		RequestParams params = new RequestParams();
		params.put("vendor_id", vid);
		
		HttpUtils_2.get("vendor/detail.json", params,
				new JsonResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
						// Loading is dismissed before parsing, so it disappears even when parsing
						// throws; a JSONException is only printed and leaves the views as they
						// were.
						dismissLoading();
						try {
							Logger.v("LM","机构点评详情  "+ response);
							parseData(response.getJSONObject("data"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						dismissLoading();
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});
	}
	
	protected void parseData(JSONObject tagBean) throws JSONException {
		// The vendor, product and comments entries are read in that order; if any is missing,
		// getJSONObject or getJSONArray throws and every later step, including all view updates,
		// is skipped.
		infoData = JSON.parseObject(tagBean.getJSONObject("vendor").toString(), VendorInfoBean.class);
		productData = JSON.parseArray(tagBean.getJSONArray("product").toString(), VendorProductBean.class);
		commentdData = JSON.parseArray(tagBean.getJSONArray("comments").toString(), VendorCommentBean.class);
		vendorName.setText(infoData.getName()+"");
		vendorTel.setText(infoData.getContact()+"");
		vendorAddress.setText(infoData.getAddress()+"");
		vendorCount.setText(infoData.getCommentCount()+"条评论");
		commentCount.setText("("+infoData.getCommentCount()+")");
		UrlImageViewHelper.setUrlDrawable(venderIcon, infoData.getLogo(), R.drawable.zhanwei);
		// The score is rounded to a whole number and mapped to one of five star images: 3.6 rounds
		// to 4 and shows star_4, while 0.4 rounds to 0 and, like any value outside 1 to 5, falls
		// through to star_1.
		int music_rank = Integer.parseInt(Math.round(infoData.getScore())+"");
		switch (music_rank) {
		case 1:
			vendorRatingBar.setImageResource(R.drawable.star_1);
			break;
		case 2:
			vendorRatingBar.setImageResource(R.drawable.star_2);
			break;
		case 3:
			vendorRatingBar.setImageResource(R.drawable.star_3);
			break;
		case 4:
			vendorRatingBar.setImageResource(R.drawable.star_4);
			break;
		case 5:
			vendorRatingBar.setImageResource(R.drawable.star_5);
			break;
		default:
			vendorRatingBar.setImageResource(R.drawable.star_1);
			break;
		} 
		// Adapters are only handed non-empty lists, so an empty product list leaves the adapter on
		// its earlier data.
		if(productData != null && productData.size()>0){
			productAdapter.setDataList(productData);
		}
		if(commentdData != null && commentdData.size()>0){
			commentAdapter.setDataList( commentdData);
		}else{
			// With no comments the dashed divider is hidden and the button says there are no more
			// comments; onClick also ignores taps in this case.
			xuLineImg.setVisibility(View.GONE);
			commentMoreBtn.setText("没有更多评论");
		}
		// Returns the ScrollView to the top once the new content has been filled in.
		sv.smoothScrollTo(0, 0);
	}
	
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(VendorDetailActivity.this, StartingDetailActivity.class);
			// The pid is sent as a String under "starting_id"; position indexes productData, the
			// list last parsed from the response.
			intent.putExtra("starting_id", productData.get(position).getPid() + "");
			startActivity(intent);
		}
	};

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.comment_more_btn:
			// Opens the full comment list only when this vendor has at least one comment, passing
			// vid under the same "vendor_vid" key this screen was started with.
			if(commentdData!=null && commentdData.size()>0){
				Intent intent = new Intent();
				intent.setClass(this, VendorMoreCommentActivity.class);
				intent.putExtra("vendor_vid", vid);
				startActivity(intent);
			}
			break;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VendorDetailActivity");
		MobclickAgent.onResume(this);
		
		// The new page id is reported together with the previously recorded page, then stored as
		// last_Page so the next screen reports this one as where the user came from.
		XApplication.cur_Page = "xhz_remark_detail_page";
		Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page, "2", vid, "0");
		XApplication.last_Page = XApplication.cur_Page;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VendorDetailActivity");
		MobclickAgent.onPause(this);
	}
}
