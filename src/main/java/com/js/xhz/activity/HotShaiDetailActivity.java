/*
 * Shows one post, identified by the "sid" intent extra, by fetching its detail from
 * "v2/product/shai/r.json" and its comments page by page from "product/shai/comment/rs.json", both
 * fed into a PullToRefreshShaiDetailView that asks for more comments on scroll. Bottom tabs open a
 * share panel over a mask, open a comment editor, or send a praise. Comments and praises are POSTs
 * whose replies update the view only when their "s" field is 200. When either fetch returns an
 * empty first page and the city id is not "131", a handler message switches the city to "131" and
 * reruns initData. The page and commentCount fields are shared by comment loading and comment
 * posting.
 */
package com.js.xhz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.HotShaiBean;
import com.js.xhz.bean.HotShaiCommentBean;
import com.js.xhz.share.ShareManager;
import com.js.xhz.util.AbStrUtil;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonResponseHandler;
import com.js.xhz.view.DialogUtil;
import com.js.xhz.view.ShareView;
import com.js.xhz.view.horizontalScrollView.HPullToRefreshBase;
import com.js.xhz.view.horizontalScrollView.PullToRefreshShaiDetailView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HotShaiDetailActivity extends BaseActivity implements
		View.OnClickListener, ShareView.ClickShareAction {
	private PullToRefreshShaiDetailView mPullView;
	private View mView;
	private ShareView mShareView;
	private ImageView shareImg, commentImg, praiseImg;
	private TextView shareText, commentText, praiseText;
	private LinearLayout shareLayout, commentLayout, praiseLayout;
	private View view_mask;
	private RelativeLayout commendEditLayout;
	private Button sendCommentBtn;
	private EditText commentEdit;
	private String sid;
	private InputMethodManager imm;
	private String SHARE_IMAGE_URL, show_content;
	/**
	 * Next comment page to request; parseCommentBean raises it only after a page that held
	 * comments.
	 */
	int page = 1;
	private List<HotShaiCommentBean> mCommentList = new ArrayList<HotShaiCommentBean>();
	/**
	 * Holds the submitted text until the reply arrives; parseComment puts it into the new comment
	 * bean and then clears it.
	 */
	private String commentStr = "";
	/**
	 * Set once a praise succeeds and never reset, after which the praise tab stops sending
	 * requests.
	 */
	private boolean isPraise = false;
	/**
	 * Total comment count kept as the server's string, raised locally after each accepted comment.
	 */
	private String commentCount;
	View loadingView;

	@Override
	public int getContentView() {
		return R.layout.hot_shai_detail_layout;
	}

	@Override
	protected void initView() {
		setTitleText("晒一晒详情");
		mPullView = (PullToRefreshShaiDetailView) findViewById(R.id.hot_shai_layout);
		mPullView.setPullLoadEnabled(false);
		mPullView.setScrollLoadEnabled(true);
		// Pull-down refresh is off, so only scroll loading of further comments is in use here.
		mPullView.setPullRefreshEnabled(false);
		mView = mPullView.getRefreshableView();
		mPullView.setOnRefreshListener(new HPullToRefreshBase.HOnRefreshListener<View>() {
			@Override
			public void onPullDownToRefresh(HPullToRefreshBase<View> refreshView) {
				mPullView.onPullDownRefreshComplete();
				mPullView.onPullUpRefreshComplete();
				mPullView.setHasMoreData(true);
				CommonUtils.setLastUpdateTime1(mPullView);
			}

			@Override
			public void onPullUpToRefresh(HPullToRefreshBase<View> refreshView) {
				mPullView.onPullDownRefreshComplete();
				mPullView.onPullUpRefreshComplete();
				// Asks for the comment page held in page, which starts at 1.
				getMoreComment();
			}
		});
		shareLayout = (LinearLayout) findViewById(R.id.tab_share_layout);
		shareImg = (ImageView) findViewById(R.id.tab_share_img);
		shareText = (TextView) findViewById(R.id.tab_share_text);
		shareLayout.setOnClickListener(this);
		commentLayout = (LinearLayout) findViewById(R.id.tab_comment_layout);
		commentImg = (ImageView) findViewById(R.id.tab_comment_img);
		commentText = (TextView) findViewById(R.id.tab_comment_text);
		commentLayout.setOnClickListener(this);
		praiseLayout = (LinearLayout) findViewById(R.id.tab_praise_layout);
		praiseImg = (ImageView) findViewById(R.id.tab_praise_img);
		praiseText = (TextView) findViewById(R.id.tab_praise_text);
		praiseLayout.setOnClickListener(this);
		// Must run after the tab views are looked up, since it sets their images and colours.
		resetStatus();
		view_mask = (View) findViewById(R.id.view_mask);
		mShareView = (ShareView) findViewById(R.id.mShareView);
		mShareView.setEnabled(true);
		mShareView.setShareInterface(this);
		mShareView
				.setOnStatusListener(new com.js.xhz.view.ShareView.onStatusListener() {
					@Override
					public void onShow() {
						view_mask.setVisibility(View.VISIBLE);
					}

					@Override
					public void onDismiss() {
						view_mask.setVisibility(View.GONE);
					}
				});
		view_mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mShareView.isShow()) {
					mShareView.dismiss();
				}
			}
		});

		commendEditLayout = (RelativeLayout) findViewById(R.id.comment_edit_layout);
		sendCommentBtn = (Button) findViewById(R.id.send_comment);
		commentEdit = (EditText) findViewById(R.id.comment_edit);
		sendCommentBtn.setOnClickListener(this);

	}

	/**
	 * The editor is hidden before validation, so a rejected comment also closes it; reopening it
	 * clears the text.
	 */
	private void sendComment(String content) {
		hideSoftInput();
		if (AbStrUtil.isEmpty(content)) {
			Toast.makeText(this, "点评内容不能为空", Toast.LENGTH_SHORT).show();
		} else if (content.trim().length() > 140) {
			Toast.makeText(this, "点评内容最多140字", Toast.LENGTH_SHORT).show();
		} else {
			showLoading();
			RequestParams params = new RequestParams();
			params.put("lat", "" + XApplication.geoLat);
			params.put("lng", "" + XApplication.geoLng);
			params.put("sid", sid);
			params.put("content", content);
			HttpUtils_2.post("product/shai/comment/c.json", params,
					new JsonResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							dismissLoading();
							Logger.d("Product", response.toString());
							// Only non-empty replies reach parseComment, which checks the status
							// itself.
							if (response != null && response.length() != 0) {
								parseComment(response);
							}
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							dismissLoading();
							super.onFailure(statusCode, headers, responseString,
									throwable);
						}
					});
		}
	}

	private void resetStatus() {
		shareImg.setImageResource(R.drawable.share_normal);
		commentImg.setImageResource(R.drawable.comment_normal);
		praiseImg.setImageResource(R.drawable.praise_normal);
		shareText
				.setTextColor(getResources().getColor(R.color.col_8d8d8d));
		commentText.setTextColor(getResources().getColor(
				R.color.col_8d8d8d));
		praiseText.setTextColor(getResources().getColor(
				R.color.col_8d8d8d));
	}

	@Override
	protected void initData() {
		// sid has to be read first, because getMoreComment and the detail request both send it.
		sid = getIntent().getStringExtra("sid");
		// The comment request and the detail request run side by side, and each can trigger the
		// city fallback on its own.
		getMoreComment();
		Log.d("DETAIL", "" + sid);
		RequestParams params = new RequestParams();
		params.put("lat", "" + XApplication.geoLat);
		params.put("lng", "" + XApplication.geoLng);
		params.put("sid", sid);
		HttpUtils_2.get("v2/product/shai/r.json", params,
				new JsonResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						dismissLoading();
						Logger.d("Product", response.toString());
						if (response == null || response.length() == 0) {
							// page refers to the comment page, so once comments have loaded past
							// page 1 an empty detail reply does not trigger the fallback.
							if (page == 1) {
								// Skipped when the city is already "131", so the reload after
								// switching cannot trigger another switch.
								if (!XApplication.getDefaultCityId().equals("131")) {
									mHandler.sendEmptyMessage(0);
								}
							}
						} else {
							parseShaiBean(response);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						dismissLoading();
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}
				});
	}

	@Override
	public void showLoading() {
		// The overlay is inflated once, added hidden to the decor view and brought to the front;
		// later calls only make it visible.
		View view = getWindow().getDecorView();
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			if (loadingView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				loadingView = inflater.inflate(R.layout.loading_dialog, null);
				loadingView.setVisibility(View.GONE);
				vg.addView(loadingView);
				loadingView.bringToFront();
			}
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissLoading() {
		if (loadingView != null) {
			// The view is hidden and then given a 500 ms fade from full opacity to none.
			AlphaAnimation alpha = new AlphaAnimation(1, 0);
			alpha.setDuration(500);
			loadingView.setVisibility(View.GONE);
			loadingView.startAnimation(alpha);
		}
	}

	private void getMoreComment() {
		RequestParams params = new RequestParams();
		params.put("lat", "" + XApplication.geoLat);
		params.put("lng", "" + XApplication.geoLng);
		params.put("sid", sid);
		params.put("page", page);
		HttpUtils_2.get("product/shai/comment/rs.json", params,
				new JsonResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						dismissLoading();
						Logger.d("Product", response.toString());
						// An empty reply ends scroll loading; page stays as it was.
						if (response == null || response.length() == 0) {
							mPullView.setHasMoreData(false);
							if (page == 1) {
								if (!XApplication.getDefaultCityId().equals("131")) { 
									mHandler.sendEmptyMessage(0);
								}
							}
						} else {
							parseCommentBean(response);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						dismissLoading();
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}
				});
	}

	// Without data, switch to the default city "131" and load again
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 stores "131" as the city, reruns initData with the current page, and shows
			// a dialog that the same handler dismisses after 2000 ms.
			switch (msg.what) {
			case 0:
				XApplication.setDefaultCityId("131"); 
				initData();
				DialogUtil.show(HotShaiDetailActivity.this);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						DialogUtil.dismiss();
					}
				}, 2000);
				break;
			}
		}

	};

	/**
	 * Reads the "data" object into a HotShaiBean, hands it to the view and fills the share fields;
	 * a reply without "data" throws JSONException, which is printed and otherwise ignored.
	 */
	private void parseShaiBean(JSONObject json) {
		try {
			HotShaiBean hotShaiBean = JSON.parseObject(
					json.getJSONObject("data").toString(), HotShaiBean.class);
			if (hotShaiBean != null) {
				mPullView.setShaiDetail(this, hotShaiBean);
				// The share image is the first image path joined with the small suffix. A post
				// without images leaves it unset; one with images needs a suffix in the reply.
				if (hotShaiBean.getImages().size() > 0) {
					SHARE_IMAGE_URL = hotShaiBean.getImages().get(0)
							+ hotShaiBean.getSuffix().getSmall();
				}
				// show_content stays unset until this runs, and the share methods do nothing while
				// it is empty.
				show_content = hotShaiBean.getContent();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseCommentBean(JSONObject json) {
		try {
			// Count and list come from "data"; a missing key throws before anything is added.
			commentCount = json.getJSONObject("data").getString("count");
			List<HotShaiCommentBean> commentList = JSON.parseArray(json
					.getJSONObject("data").getJSONArray("list").toString(),
					HotShaiCommentBean.class);
			if (commentList == null || commentList.size() == 0) {
				mPullView.setHasMoreData(false);
			} else {
				// The count label is set only from the first page.
				if (page == 1) {
					mPullView.setCommentListCount(commentCount);
				}
				mCommentList.addAll(commentList);
				mPullView.addCommentList(commentList);
				mPullView.setHasMoreData(true);
				// E.g. after page 1 returns comments, the next scroll load asks for page 2; an
				// empty page leaves page as it was.
				page++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		XApplication.cur_Page = "xhz_hotshare_detail_page";
		Statistics.sendStatistics(this,XApplication.last_Page, XApplication.cur_Page,
						"3", sid, "0");
		XApplication.last_Page = XApplication.cur_Page;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Share and comment tabs switch to the pressed look on every click, even when the user is
		// not logged in, and nothing in this class resets it.
		switch (v.getId()) {
		case R.id.tab_share_layout:
			shareImg.setImageResource(R.drawable.share_press);
			shareText
					.setTextColor(getResources().getColor(R.color.col_01bbb0));
			// Without a login the panel is not toggled; the login screen opens instead.
			if (XApplication.isLogin()) {
				if (mShareView.isShow()) {
					mShareView.dismiss();
				} else {
					mShareView.show();
				}
			} else {
				startActivity(new Intent(this, LoginActivity.class));
				toastMsg("用户未登录");
			}
			break;
		case R.id.tab_comment_layout:
			commentImg.setImageResource(R.drawable.comment_press);
			commentText.setTextColor(getResources().getColor(
					R.color.col_01bbb0));
			if (XApplication.isLogin()) {
				// Input starts hidden and the window resizes around the keyboard; the keyboard is
				// then forced open for the focused editor.
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				commendEditLayout.setVisibility(View.VISIBLE);
				commentEdit.setText("");
				commentEdit.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setFocusableInTouchMode(true);
				// imm is assigned here, and hideSoftInput uses it to close the keyboard.
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
				toastMsg("用户未登录");
			}
			break;
		case R.id.tab_praise_layout:
			// Only a successful reply sets isPraise, so until then each click sends another
			// request.
			if (!isPraise) {
				sendPraise();
			}
			break;
		case R.id.send_comment:
			// Stored in a field so parseComment can attach the text to the bean from the reply.
			commentStr = commentEdit.getText().toString();
			sendComment(commentStr);
			break;
		default:
			break;
		}
	}

	private void sendPraise() {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("lat", "" + XApplication.geoLat);
		params.put("lng", "" + XApplication.geoLng);
		params.put("sid", sid);
		HttpUtils_2.post("product/shai/praise.json", params,
				new JsonResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						dismissLoading();
						Logger.d("Product", response.toString());
						if (response != null && response.length() != 0) {
							parsePraise(response);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						dismissLoading();
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}
				});
	}

	private void parseComment(JSONObject object) {
		try {
			// Only s == 200 updates the view; any other value is ignored without a message.
			int state = object.getInt("s");
			if (200 == state) {
				HotShaiCommentBean bean = JSON.parseObject(
						object.getString("data"), HotShaiCommentBean.class);
				// The content shown is the locally held text, whatever the reply's bean held.
				bean.setContent(commentStr);
				mPullView.addCommentData(bean);
				mPullView.refreshCommentSuccess();
				// An empty count becomes "1", otherwise it is parsed and raised by one, e.g. "7"
				// becomes "8".
				if(AbStrUtil.isEmpty(commentCount)){
					commentCount = "1";
				}else{
					commentCount = ""+(Integer.parseInt(commentCount)+1);
				}
				mPullView.setCommentListCount(commentCount);
				// Cleared only after success, so a failed post keeps the text in commentStr.
				commentStr = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parsePraise(JSONObject object) {
		try {
			int state = object.getInt("s");
			if (200 == state) {
				isPraise = true;
				praiseImg.setImageResource(R.drawable.praise_press);
				praiseText.setTextColor(getResources().getColor(
						R.color.col_01bbb0));
				mPullView.refreshPraiseSuccess();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void shareSina() {
		// Shares only after the detail has loaded; SHARE_IMAGE_URL stays null for posts without
		// images.
		if (!AbStrUtil.isEmpty(show_content)) {
			ShareManager.getInstance(this).shareSinaHavePage("乐童",
					show_content + "  " + "http://share.example/product/shai/"
							+ sid + ".html", SHARE_IMAGE_URL,
					"http://share.example/product/shai/" + sid + ".html", "", "");
		}
	}

	@Override
	public void shareWechat() {
		if (!AbStrUtil.isEmpty(show_content)) {
			ShareManager.getInstance(this).shareWxHavePage("乐童晒一晒",
					show_content, SHARE_IMAGE_URL,
					"http://share.example/product/shai/" + sid + ".html",
					"", "");
		}
	}

	@Override
	public void shareFriend() {
		if (!AbStrUtil.isEmpty(show_content)) {
			ShareManager.getInstance(this).shareWxMomentsHavePage(
					show_content,
					"",
					SHARE_IMAGE_URL,
					"http://share.example/product/shai/" + sid + ".html",
					"", "");
		}
	}

	/**
	 * Required by ShareView.ClickShareAction; cancelling needs no action here.
	 */
	@Override
	public void shareCancel() {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.d("BackPressed", "Key_Event--" + event.getKeyCode());
		// Key code 4 is the back key. Back first closes the comment editor, then the share panel,
		// and otherwise falls through to the default; a consumed back key returns true for both
		// its down and up events.
		if (event.getKeyCode() == 4) {
			Logger.d("BackPressed", "返回键");
			if (commendEditLayout.getVisibility() == View.VISIBLE) {
				Logger.d("BackPressed", "隐藏");
				hideSoftInput();
				return true;
			}
			if (mShareView.isShow()) {
				mShareView.dismiss();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The editor layout and field are hidden, and the keyboard is closed through the imm set when
	 * the editor was opened.
	 */
	private void hideSoftInput() {
		commendEditLayout.setVisibility(View.GONE);
		commentEdit.requestFocus();
		commentEdit.setVisibility(View.GONE);
		imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
	}

}
