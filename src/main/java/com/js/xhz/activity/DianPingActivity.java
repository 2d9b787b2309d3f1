/*
 * Lists paged comments for one business from business/comment.json in a pull-to-refresh list, and
 * shares a chosen comment to Sina Weibo or WeChat. The business id comes from the intent extra set
 * by start. Pulling down resets page to 1 and reloads, while scrolling to the bottom raises page
 * and loads the next page, which is appended. bindDiscover toggles the share panel and remembers
 * the comment's text, first image and id. The share methods then build a product/shai/<id>.html
 * link from that id.
 */
package com.js.xhz.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.DianPingAdapter;
import com.js.xhz.adapter.PullCallback;
import com.js.xhz.bean.DiscoverBean;
import com.js.xhz.http.HttpResponseHandler;
import com.js.xhz.img.DiskCache;
import com.js.xhz.img.ImageLoad;
import com.js.xhz.parser.BaseParser;
import com.js.xhz.parser.JsonParser;
import com.js.xhz.share.ShareManager;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.HttpApi;
import com.js.xhz.util.PageTracker;
import com.js.xhz.util.StringUtil2;
import com.js.xhz.view.OrderShareCallback;
import com.js.xhz.view.ShareView;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.js.xhz.view.refreshview.PullToRefreshListener;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DianPingActivity extends BaseActivity implements PullCallback, OrderShareCallback{

	PullToRefreshListView refreshListView;
	DianPingAdapter commentAdapter;
	
	private ShareView shareView;
	private ListView listView;
	private String businessId;
	private String shareImageUrl;
	private String shareTitle;
	private String shareId;
	
	/**
	 * Page the next request asks for. Page 1 replaces the list, and higher pages are appended.
	 */
	int page = 1;
	List<DiscoverBean> discoverBeans = new ArrayList<DiscoverBean>();

	/**
	 * The extra key is spelled "busniess_id" both here and in initView, so the two must stay the
	 * same.
	 */
	public static void start(Context context, String businessId) {
		Intent intent = new Intent(context, DianPingActivity.class);
		intent.putExtra("busniess_id", businessId);
		context.startActivity(intent);
	}

	/**
	 * flag is the WeChat scene, chat or moments, and nothing is sent when WeChat is not installed.
	 * The thumbnail is the cached copy of the first comment image, found in DiskCache by the file
	 * name after the last slash and decoded toward 150x150. With no image URL, or no cached file,
	 * a 150x150 scaled copy of thumb_background is used instead.
	 */
	private void shareToWeChat(int flag) {
		IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		boolean isInstalled = CommonUtils.isWXAppInstalled(this, wxApi);
		if (isInstalled) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = HttpApi.ApiConfig.baseUrl + "product/shai/" + shareId + ".html";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareTitle;
			msg.description = shareTitle;
			Bitmap thumbBmp = null;
			if (!StringUtil2.isEmpty(shareImageUrl)) {
				String imageName = shareImageUrl.substring(shareImageUrl.lastIndexOf("/")+1);
				thumbBmp = ImageLoad.decodeSampledBitmap(new DiskCache(this).getFilePath(imageName), 150, 150);
				if (thumbBmp == null) {
					Bitmap sourceBmp = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_background);
					thumbBmp = Bitmap.createScaledBitmap(sourceBmp, 150, 150, true);
					sourceBmp.recycle();
				}
			} else {
				Bitmap sourceBmp = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_background);
				thumbBmp = Bitmap.createScaledBitmap(sourceBmp, 150, 150, true);
				sourceBmp.recycle();
			}
			msg.setThumbImage(thumbBmp);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time gives each request a distinct transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag;
			wxApi.sendReq(req);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_dianping;
	}

	@Override
	protected void initView() {
		businessId = getIntent().getStringExtra("busniess_id");
		setTitleText("精彩点评");
		getLeftView().setVisibility(View.VISIBLE);
		setRightText("");

		shareView = (ShareView) findViewById(R.id.share_overlay_view);
		shareView.setShareInterface(this);
		setTitleBarColor(R.color.col_01bbb0);
		refreshListView = (PullToRefreshListView) findViewById(R.id.dp_list);
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(true);
		refreshListView.setPullRefreshEnabled(true);
		listView = refreshListView.getRefreshableView();
		// Rows are separated by an 18px light band, and pressed rows show no highlight.
		listView.setDivider(getResources().getDrawable(R.color.col_eeeeee));
		listView.setDividerHeight(18);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		commentAdapter = new DianPingAdapter(this);
		commentAdapter.setPullCallback(this);
		listView.setAdapter(commentAdapter);
		refreshListView.setOnRefreshListener(new PullToRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 and turns scroll loading back on. Both indicators
				// are closed at once here, and onFinish closes them again when the reply arrives.
				page = 1;
				initData();
				refreshListView.onPullUpRefreshComplete();
				refreshListView.setHasMoreData(true);
				refreshListView.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				initData();
				refreshListView.onPullUpRefreshComplete();
				refreshListView.onPullDownRefreshComplete();
			}
		});

		getLeftView().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// The blocking dialog appears only for the first page, and later pages load without it.
		if (page == 1) showLoadingDialog();
		RequestParams params = new RequestParams();
		params.put("lat", "" + XApplication.geoLat);
		params.put("lng", "" + XApplication.geoLng);
		params.put("page", page);
		params.put("business_id", businessId);
		HttpApi.HttpHelper.get("business/comment.json", params, new HttpResponseHandler<JsonParser<DiscoverBean>>() {

			@Override
			protected JsonParser<DiscoverBean> parseResponse(String result, boolean isFromCache) throws Throwable {
				JsonParser<DiscoverBean> parser = new JsonParser<DiscoverBean>(new DiscoverBean());
				if (StringUtil2.isEmpty(result)) {
					return parser;
				}
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("error")) {
					parser.setError(jsonObject.getInt("error"));
				}
				// An empty body returns a parser without data. Otherwise the comments are parsed
				// only when the error code is 0.
				if (0 == parser.getError()) {
					parser.paseDatas(result);
				}
				return parser;
			}

			@Override
			protected void onSuccess(BaseParser<JsonParser<DiscoverBean>> parser) {
				JsonParser<DiscoverBean> commparser = parser.getResult();
				List<DiscoverBean> discoverBeans = commparser.getDatas();
				if (discoverBeans != null) {
					// page is read when the reply arrives, not when the request was sent. A null
					// list leaves the adapter unchanged.
					if (page == 1) {
						commentAdapter.changeList(discoverBeans);
					} else {
						commentAdapter.appendList(discoverBeans);
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
				refreshListView.onPullUpRefreshComplete();
				refreshListView.onPullDownRefreshComplete();
			}
		});
	}

	@Override
	public void bindDiscover(DiscoverBean discoverBean) {
		// Each call toggles the panel, and the share fields are replaced either way. With no
		// images, shareImageUrl becomes null, so the WeChat share falls back to the default
		// thumbnail.
		if (shareView.isShow()) {
			shareView.dismiss();
		} else {
			shareView.show();
		}
		if (discoverBean.getShai_images() != null && discoverBean.getShai_images().size() > 0) {
			this.shareImageUrl = discoverBean.getShai_images().get(0);
		} else {
			this.shareImageUrl = null;
		}
		this.shareTitle = discoverBean.getComment();
		this.shareId = discoverBean.getDp_id();
	}

	@Override
	public void onShareCancel() {
		shareView.dismiss();
	}

	@Override
	public void shareSina() {
		// The Sina text is the comment followed by the same product/shai/<id>.html link that the
		// WeChat share uses.
		ShareManager.getInstance(this).shareSinaHavePage("决胜熊孩子",
				shareTitle + "  " + HttpApi.ApiConfig.baseUrl + "product/shai/" + shareId + ".html", shareImageUrl,
				HttpApi.ApiConfig.baseUrl + "product/shai/" + shareId + ".html", "", "");
	}

	@Override
	public void shareWx() {
		shareToWeChat(SendMessageToWX.Req.WXSceneSession);
	}

	@Override
	public void shareWxMoments() {
		shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
	}

	@Override
	protected void onResume() {
		super.onResume();
		XApplication.cur_Page = "xhz_hotshare_page";
		PageTracker.trackPage(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;
	}
}
