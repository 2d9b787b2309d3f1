/*
 * Lists store-sharing records for a logged-in user, or recommended products for a guest, in a
 * pull-to-refresh list. initData picks the branch by login state. Logged in, it fetches the
 * profile and pages through "user/record/rs.json" into HRecordAdapter. Logged out, it resets the
 * header and loads "product/recom/rs.json" into RecommendAdapter, which also happens when the
 * record response sets isRecom to 1. List rows call back through RecordCallBack to open the
 * share-release screen or the code popup. Step and coin updates reach
 * HRecordAdapter.startAnimation from two broadcast receivers and from the release screen's result.
 */
package com.js.xhz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.HRecordAdapter;
import com.js.xhz.adapter.RecommendAdapter;
import com.js.xhz.bean.CodesBean;
import com.js.xhz.bean.PersonBean;
import com.js.xhz.bean.RecommendBean;
import com.js.xhz.bean.RecordBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.XResult;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonArrayHttpResponse;
import com.js.xhz.view.ShowCodeWindow;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HShareActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ImageView head;
	private TextView name;
	/**
	 * Loading overlay, inflated on the first showLoading call and reused after that.
	 */
	View loadingView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Implemented by mCallBack and passed to HRecordAdapter, so rows can open the release screen
	 * (showShow) or the code window (showCode).
	 */
	public interface RecordCallBack {
		void showShow(String order_num, long pid);
		void showCode(List<CodesBean> codesBeans);
	}

	private RecommendAdapter mRecommendAdapter;
	private PullToRefreshListView mPullListView;
	private HRecordAdapter mRecordAdapter;
	ShowCodeWindow showCodeWindow;
	private ListView mListView;
	private int page = 1;
	/**
	 * Request code matched in onActivityResult to pick up the result from
	 * ShowAndShowReleaseActivity.
	 */
	private int SHOWANDSHO_CODE = 9010;
	public long mPid = -1;
	/**
	 * Receives HIDDEN_CODE_WINDOW_HSHAI broadcasts whose "msg" extra is a JSON object. Type 4
	 * closes an open code window, and step, coin and order_num are then passed to the record
	 * adapter. A missing key or bad JSON throws JSONException, which is printed, and the rest of
	 * the message is skipped.
	 */
	private BroadcastReceiver hiddenRecever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("msg");
			try {
				JSONObject jsonObject = new JSONObject(msg);
				if (jsonObject.getInt("type") == 4) {
					if (showCodeWindow != null && showCodeWindow.isShowing()) {
						showCodeWindow.dismiss();
					}
				}
				mRecordAdapter.startAnimation(jsonObject.getInt("step"), jsonObject.getInt("coin"),
						jsonObject.getString("order_num"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private RecordCallBack mCallBack = new RecordCallBack() {
		@Override
		public void showShow(String orderNum, long pid) {
			Intent intent = new Intent();
			intent.setClass(HShareActivity.this, ShowAndShowReleaseActivity.class);
			intent.putExtra("orderNum", orderNum);
			intent.putExtra("pid", pid);

			startActivityForResult(intent, SHOWANDSHO_CODE);
		}

		@Override
		public void showCode( List<CodesBean> codesBeans) {
			// Reuses the one popup: it is dismissed if showing and then shown with the new codes,
			// or created if null. A null or empty list shows a toast instead.
			if (codesBeans != null && codesBeans.size() != 0) {
				if (showCodeWindow != null) {
					if (showCodeWindow.isShowing()) {
						showCodeWindow.dismiss();
					}
				} else {
					showCodeWindow = new ShowCodeWindow(HShareActivity.this);
				}
				showCodeWindow.show(codesBeans);
			} else {
				Toast.makeText(HShareActivity.this, "此活动没有参与码", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Holds total_coin from the latest record response that is not a recommendation. Pull-down
	 * refresh resets it to "0".
	 */
	private String total_coin = "0";

	@Override
	public int getContentView() {
		return R.layout.growing_fragment;
	}

	@Override
	protected void initView() {
		setTitleText("到店分享");
		name = (TextView) findViewById(R.id.name);
		head = (ImageView) findViewById(R.id.head);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.drawable.about_dotted_line));
		mListView.setDividerHeight(2);
		mListView.setOnItemClickListener(this);
		// Registered once here and unregistered in onDestroy, so coin updates are received for the
		// whole life of the activity. hiddenRecever, by contrast, follows onResume and onPause.
		CommonUtils.registerLocalReceiver(this, recever, new IntentFilter(COINACTION));
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(true);
				CommonUtils.setLastUpdateTime(mPullListView);
				total_coin = "0";
				page = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				// The next page depends on login state. Records are paged, while recommendations
				// are reloaded whole and turn off further loading when they succeed.
				if (XApplication.isLogin()) {
					getRecord();
				} else {
					getRecommend();
				}
			}
		});
		// Created ahead of time so the hidden-code broadcast can dismiss it and showCode can reuse
		// it.
		showCodeWindow = new ShowCodeWindow(this);
		// The header starts out logged-out, and getUserInfo overwrites it when it gets a 200
		// response.
		resetUserInfo();
	}

	private BroadcastReceiver recever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent data) {
			// Missing step or coin extras default to 0.
			if (data != null && data.getAction().equals(COINACTION)) {
				mRecordAdapter.startAnimation(data.getIntExtra("step", 0), data.getIntExtra("coin", 0),
						data.getStringExtra("orderNum"));
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for the release request are handled. A return with null data is ignored.
		if (requestCode == SHOWANDSHO_CODE && data != null) {
			mRecordAdapter.startAnimation(data.getIntExtra("step", 0), data.getIntExtra("coin", 0), data.getStringExtra("orderNum"));
		}
	}

	@Override
	public void push_in_anim(View view, Context context) {
		Animation inFromLeft;
		inFromLeft = AnimationUtils.loadAnimation(context, R.anim.push_in);
		view.setAnimation(inFromLeft);
	}

	/**
	 * Action listened for by recever, while HIDDEN_CODE_WINDOW_HSHAI is the action for
	 * hiddenRecever.
	 */
	public static final String COINACTION = "com.growing.coin";
	public static String HIDDEN_CODE_WINDOW_HSHAI = "hidden_code_window_hshai";

	@Override
	protected void initData() {
		if (XApplication.isLogin() == true) {
			getUserInfo();
			// A new adapter on every initData call means a pull-down refresh drops the old records
			// before getRecord loads page 1.
			mListView.setAdapter(mRecordAdapter = new HRecordAdapter(this, mCallBack));
			getRecord();
		} else {
			resetUserInfo();
			mListView.setAdapter(mRecommendAdapter = new RecommendAdapter(this));
			getRecommend();
		}
	}

	@Override
	protected void onResume() {
		// Registered before super.onResume and unregistered in onPause, so code-window broadcasts
		// are handled only while the screen is in the foreground.
		CommonUtils.registerLocalReceiver(this, hiddenRecever, new IntentFilter(HIDDEN_CODE_WINDOW_HSHAI));
		super.onResume();
		MobclickAgent.onPageStart("HShareActivity");
		MobclickAgent.onResume(this);
		XApplication.cur_Page = "xhz_share_store_page";
		Statistics.sendStatistics(this,XApplication.last_Page,XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;
	}

	@Override
	protected void onPause() {
		unregisterReceiver(hiddenRecever);
		super.onPause();
		MobclickAgent.onPageEnd("HShareActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (recever != null) {
			unregisterReceiver(recever);
		}
	}

	private void resetUserInfo() {
		name.setText("登录");
		// When logged out, a tap opens login. If the user is logged in by the time of the tap,
		// MainActivity switches to fragment index 2.
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!XApplication.isLogin()) {
					startActivity(new Intent(HShareActivity.this, LoginActivity.class));
				} else {
					MainActivity.getInstance().changeFragment(2);
				}

			}
		});
		head.setImageResource(R.drawable.head_unlogin);
	}

	private void getUserInfo() {
		RequestParams params = new RequestParams();
		HttpUtils_2.post("user/r.json", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Parsed with fastjson into XResult<PersonBean>. Code 200 sets the avatar (rounded
				// by toRoundCorner) and the nickname, and caches the person in XApplication. Code
				// 401 marks the app as logged out.
				XResult<PersonBean> xResult = JSON.parseObject(response.toString(),
						new TypeReference<XResult<PersonBean>>() {
						});
				if (xResult.getCode() == 200) {
					UrlImageViewHelper.setUrlDrawable(HShareActivity.this.head, "" + xResult.getData().getAvatar(),
							R.drawable.good_logo, new UrlImageViewCallback() {
								@Override
								public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url,
										boolean loadedFromCache) {
									imageView.setImageBitmap(
									CommonUtils.toRoundCorner(loadedBitmap, CommonUtils.ANGLE.HALF));
								}
							});
					HShareActivity.this.name.setText(xResult.getData().getNickname());
					XApplication.person = xResult.getData();
				} else if (xResult.getCode() == 401) {
					XApplication.setLogin(false);
				}
				Logger.d("devlog", "http  response :" + response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	private void getRecord() {

		RequestParams params = new RequestParams();
		params.put("lat", "" + XApplication.geoLat);
		params.put("lng", "" + XApplication.geoLng);
		params.put("city_id", "" + XApplication.getDefaultCityId());
		params.put("page", "" + page);
		showLoading();
		HttpUtils_2.post("user/record/rs.json", params, new JsonArrayHttpResponse<RecordBean>(RecordBean.class) {
			@Override
			public void onSuccess(List<RecordBean> result, JSONObject jsonObject) {
				dismissLoading();
				try {
					// When data.isRecom is 1, the result list is ignored and getRecommend swaps in
					// the recommendation adapter.
					if (jsonObject.getJSONObject("data").getInt("isRecom") == 1) {
						getRecommend();
					} else {
						total_coin = jsonObject.getJSONObject("data").getString("total_coin");
						// Page 1 replaces the data and later pages append. page goes up even when
						// the result is empty. For example, page 1 with 5 records calls setData,
						// sets page to 2 and keeps loading on; page 2 with 0 records sets page to
						// 3 and turns loading off.
						if (page == 1) {
							mRecordAdapter.setData(result);
						} else
							mRecordAdapter.addData(result);
						page++;
						if (result.size() > 0) {
							mPullListView.setHasMoreData(true);
						} else {
							mPullListView.setHasMoreData(false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// This overload only hides the overlay. Records are handled in the two-argument form.
			@Override
			public void onSuccess(List<RecordBean> result) {
				dismissLoading();
			}

			@Override
			public void onError() {
				dismissLoading();
			}
		});
	}

	private void getRecommend() {
		RequestParams params = new RequestParams();
		params.put("lat", "" + XApplication.geoLat);
		params.put("lng", "" + XApplication.geoLng);
		params.put("city_id", "" + XApplication.getDefaultCityId());
		showLoading();
		HttpUtils_2.post("product/recom/rs.json", params,
				new JsonArrayHttpResponse<RecommendBean>(RecommendBean.class) {
					@Override
					public void onSuccess(List<RecommendBean> result, JSONObject jsonObject) {
						dismissLoading();
						// A new adapter on each success replaces whatever the list held, records
						// included. More-data is turned off because this request sends no page.
						mListView.setAdapter(mRecommendAdapter = new RecommendAdapter(HShareActivity.this));
						mRecommendAdapter.setData(result);
						mPullListView.setHasMoreData(false);
					}

					@Override
					public void onSuccess(List<RecommendBean> result) {
						dismissLoading();
					}

					@Override
					public void onError() {
						dismissLoading();
					}
				});
	}

	/**
	 * Inflates loading_dialog once and adds it on top of the window's decor view. Later calls only
	 * make it visible again.
	 */
	@Override
	public void showLoading() {
		View v = getWindow().getDecorView();
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			if (loadingView == null) {
				loadingView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.loading_dialog, null);
				loadingView.setVisibility(View.GONE);
				vg.addView(loadingView);
				loadingView.bringToFront();
			}
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing if the overlay was never created. Otherwise it hides the overlay and starts a
	 * 500 ms alpha animation from 1 to 0 on it.
	 */
	@Override
	public void dismissLoading() {
		if (loadingView != null) {
			AlphaAnimation aa = new AlphaAnimation(1f, 0f);
			aa.setDuration(500);
			loadingView.setVisibility(View.GONE);
			loadingView.startAnimation(aa);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(this, StartingDetailActivity.class);
		// Uses the item id from whichever adapter is set at the moment, records or
		// recommendations, passed as a string.
		intent.putExtra("starting_id", mListView.getAdapter().getItemId(position) + "");
		startActivity(intent);
	}
}
