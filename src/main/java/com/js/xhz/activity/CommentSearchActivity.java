/*
 * Runs a keyword search against v2/select.json and shows the results in a pull-to-refresh list. A
 * tapped result opens in WebContentActivity. A search starts from the keyboard's search key, a
 * pull-down or a scroll to the bottom. Each of these sets the shared page counter first and then
 * calls searchComments, which captures that page so the response can tell a first page (replace
 * the list) from a later one (append). When a later page comes back without a parsed list,
 * onFinish steps page back so the next scroll asks for the same page again. The loading dialog is
 * built on first use and shown for the length of each request.
 */
package com.js.xhz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.SearchResultAdapter;
import com.js.xhz.bean.FilterBean;
import com.js.xhz.http.HttpResponseHandler;
import com.js.xhz.parser.BaseParser;
import com.js.xhz.parser.FilterResultParser;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.HttpApi;
import com.js.xhz.util.StringUtil2;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.js.xhz.view.refreshview.PullToRefreshListener;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CommentSearchActivity extends Activity implements OnClickListener, PullToRefreshListener<ListView> {

	private ImageView backButton;
	EditText searchEditText;
	private ImageView clearButton;
	PullToRefreshListView resultListView;
	private Dialog loadingDialog;

	String keyword;
	SearchResultAdapter adapter;
	/**
	 * Page the next request asks for. 1 means a fresh search that replaces the list, and each
	 * scroll load raises it by one.
	 */
	int page = 1;
	List<FilterBean> filterList = new ArrayList<FilterBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_search);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_back_btn);
		searchEditText = (EditText) findViewById(R.id.search_content_edittext);
		clearButton = (ImageView) findViewById(R.id.search_clear_button);
		resultListView = (PullToRefreshListView) findViewById(R.id.search_result_list);
		// Pulling past the end is off. Reaching the bottom by scrolling triggers
		// onPullUpToRefresh, and pulling down triggers onPullDownToRefresh.
		resultListView.setDividerHeight(2);
		resultListView.setPullLoadEnabled(false);
		resultListView.setScrollLoadEnabled(true);
		resultListView.setPullRefreshEnabled(true);
		adapter=new SearchResultAdapter(this);
		resultListView.setAdapter(adapter);
		bindListeners();
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		resultListView.setOnRefreshListener(this);
		resultListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is used directly as an index into the adapter's list, and
				// each result carries the URL that the web screen loads.
				String url=adapter.getList().get(position).getUrl();
				Intent intent=new Intent(CommentSearchActivity.this, WebContentActivity.class);
				intent.putExtra("requestUrl", url);
				intent.putExtra("title", "活动详情");
				intent.putExtra("isSharable", true);
				startActivity(intent);
			}
		});
		searchEditText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search key starts a query, and only for a non-blank trimmed
				// keyword. Returning false leaves the editor's default handling of the action in
				// place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String key = searchEditText.getText().toString().trim();
					if (!key.equals("")) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						// A keyboard search is always a new search, so it goes back to page 1 and
						// its results replace the list.
						page = 1;
						searchComments(key);
					}
				}
				return false;
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is shown only while the field holds text other than whitespace.
				String str = s.toString().trim();
				if (TextUtils.isEmpty(str)) {
					clearButton.setVisibility(View.GONE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private Handler handler = new Handler();

	@Override
	protected void onResume() {
		super.onResume();
		// Focus and the soft keyboard are requested one second after each resume, so the field is
		// ready for typing once the window has settled.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				searchEditText.requestFocus();
				searchEditText.setFocusableInTouchMode(true);
				final InputMethodManager inputManager = (InputMethodManager) searchEditText.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchEditText, 0);
			}
		}, 1000);
	}

	/**
	 * Sets the window to start with the keyboard hidden and to resize around it, then focuses the
	 * search field and forces the keyboard open.
	 */
	final void showSoftKeyboard() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (searchEditText != null) {
			searchEditText.setFocusable(true);
			searchEditText.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * Builds the dialog once and reuses it. Touching outside does not dismiss it, so it stays up
	 * until dismissLoading runs.
	 */
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this, R.style.MyDialog);
			loadingDialog.setContentView(R.layout.dialog_loading);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.show();
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			finish();
			break;
		case R.id.search_clear_button:
			// Clearing empties both the field and the shown results, and the text watcher then
			// hides this button again.
			searchEditText.setText("");
			adapter.getList().clear();
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for one page of results for key, near the device's stored location in the default city,
	 * with type fixed to "2". The page is copied into requestPage at send time, so a later pull
	 * that changes page does not change how this reply is merged.
	 */
	private void searchComments(String key) {
		RequestParams params = new RequestParams();
		params.put("city_id", XApplication.getDefaultCityId());
		params.put("lat", XApplication.geoLat);
		params.put("lng", XApplication.geoLng);
		params.put("keyword", key);
		final int requestPage = page;
		params.put("page", requestPage);
		params.put("type", "2");
		HttpApi.HttpHelper.get("v2/select.json", params, new HttpResponseHandler<FilterResultParser>() {

			// Set only when the server returned a parsed list. onFinish reads it to undo the page
			// step of a load that produced nothing.
			boolean loaded;

			@Override
			protected void onStart() {
				super.onStart();
				showLoading();
			}

			@Override
			protected void onSuccess(BaseParser<FilterResultParser> parser) {
				FilterResultParser filterResult = parser.getResult();
				if (filterResult != null) {
					List<FilterBean> filterList = filterResult.getProList();
					if (filterList != null) {
						loaded = true;
						if (resultListView != null) {
							// Page 1 replaces the adapter's list and later pages are appended. An
							// empty later page means the end was reached, so scroll loading stops.
							if (requestPage == 1) {
								adapter.changeList(filterList);
							} else {
								adapter.appendList(filterList);
								if (filterList.isEmpty()) {
									resultListView.setHasMoreData(false);
								}
							}
						}
					}
				}
			}

			@Override
			protected FilterResultParser parseResponse(String result, boolean isFromCache) throws Throwable {
				FilterResultParser parser = new FilterResultParser();
				// An empty body yields a parser with no result, which onSuccess skips. When the
				// JSON has an error field, data is parsed only if that code is 0.
				if (StringUtil2.isEmpty(result)) {
					return parser;
				}
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("error")) {
					parser.setError(jsonObject.getInt("error"));
				}
				if (0 == parser.getError()) {
					parser.paseDate(result);
				}
				return parser;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoading();
				// Example: scrolling raised page to 3 and the reply had no list. loaded is false,
				// requestPage is 3 and page is still 3, so page drops to 2 and the next scroll
				// asks for 3 again. If page changed in the meantime, it is left alone.
				if (!loaded && requestPage > 1 && page == requestPage) {
					page--;
				}
				if (page ==1) {
					resultListView.onPullDownRefreshComplete();
				} 
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		resultListView.onPullDownRefreshComplete();
		resultListView.onPullUpRefreshComplete();
		resultListView.setHasMoreData(true);
		CommonUtils.setLastUpdateTime(resultListView);
		page = 1;
		keyword = searchEditText.getText().toString();
		if (keyword != null && !"".equals(keyword)) {
			searchComments(keyword);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		resultListView.onPullDownRefreshComplete();
		resultListView.onPullUpRefreshComplete();
		page++;
		keyword = searchEditText.getText().toString();
		if (keyword != null && !"".equals(keyword)) {
			searchComments(keyword);
		}
	}
}
