/*
 * Search screen for selections: a typed keyword is sent to select.json together with the stored
 * latitude, longitude and a page number, and the results fill a SelectionListAdapter that was
 * first built with the start list passed in under "list". A search starts when Enter is pressed or
 * when the right-hand button reads 确定. Either way searchKey is fixed and page is reset to 1 before
 * getSelectionList runs. Pull-down repeats page 1, scrolling to the end fetches the next page, and
 * tapping a row opens StartingDetailActivity with that row's pid. searchKey and page are the state
 * shared by all these paths.
 */
package com.js.xhz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.SelectionListAdapter;
import com.js.xhz.bean.StartingBean;
import com.js.xhz.selection.SelectionBean;
import com.js.xhz.selection.SelectionListBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectionSearchActivity extends Activity implements
		View.OnClickListener,AdapterView.OnItemClickListener ,PullToRefreshBase.OnRefreshListener<ListView> {


	private PullToRefreshListView mPullListView;

	private List<SelectionBean> dataList;
	private List<StartingBean> startList;
	private SelectionListAdapter mAdapter;
	private Button backButton;
	private Button cancelButton;
	private LinearLayout lay_election_search_back;
	private EditText inputKeyword; //输入框
	private View delete;//清空内容
	private ListView mListView;
	
	/**
	 * Pattern for the pull-to-refresh "last updated" label, month-day hour:minute; used only
	 * through formatDateTime.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Changes only when a search is confirmed, so later page loads reuse the last confirmed
	 * keyword even if the input box has been edited since.
	 */
	String searchKey="";//搜索用的关键字
	/**
	 * Next page to request, starting at 1; reset to 1 by a new search or pull-down and advanced
	 * only after a page that returned items.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_selection_search_main);
		initView();
	}

	/**
	 * Builds the request from searchKey and page and merges the reply into the adapter. Example: a
	 * new search sets page=1; a reply with items replaces the adapter data and page becomes 2;
	 * scrolling to the end then fetches page 2, which is appended and makes page 3; an empty reply
	 * stops further loading and leaves page unchanged.
	 */
	private void getSelectionList() {
		RequestParams params = new RequestParams();
	     params.put("lat", String.valueOf(XApplication.geoLat));
		 params.put("lng", String.valueOf(XApplication.geoLng));
		 params.put("keyword", searchKey);// 搜索的关键字
		 params.put("page",page);
		HttpUtils_2.get("select.json", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					SelectionListBean dataBean=JSON.parseObject(response.getJSONObject("data").toString(), SelectionListBean.class);
                    Logger.v("LM", "dataBean -----"+(dataBean.getList()==null?0:dataBean.getList().size()));
                    
                    // Turns off the flag that initView set to true before the adapter receives
                    // search results.
                    mAdapter.setIsStart(false); 
                    // The page field is read when the reply arrives: page 1 replaces the adapter
                    // data, later pages append to it.
                    if(page==1){
						 mAdapter.setDataList(dataBean.getList());
					 }else{
						 mAdapter.addDataList(dataBean.getList());
					 }
					// A null or empty list marks the end of results, and page is then not
					// advanced.
					if(dataBean.getList()==null||dataBean.getList().size()==0){
						mPullListView.setHasMoreData(false);
						
					}else{
						mPullListView.setHasMoreData(true);
						page++;
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			    super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
		});
	}
protected void initView() {
		delete = findViewById(R.id.delete_selection);
		backButton = (Button) findViewById(R.id.btn_selection_search_back);
		cancelButton = (Button) findViewById(R.id.btn_selection_search_cancel);
		inputKeyword = (EditText) findViewById(R.id.et_selection_search_input);
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_selection);
		lay_election_search_back=(LinearLayout)findViewById(R.id.lay_election_search_back);
		// More results load by scrolling to the end rather than by pulling up; pull-down restarts
		// from page 1.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(
				R.drawable.about_dotted_line));
		mListView.setDividerHeight(2);
		 
		// List handed in by the launching screen, passed to the adapter together with the search
		// list.
		startList=(List<StartingBean>)getIntent().getSerializableExtra("list");
		mAdapter = new SelectionListAdapter(this,dataList,startList);
		mAdapter.setIsStart(true);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mPullListView.setOnRefreshListener(this);

		backButton.setOnClickListener(this);
		lay_election_search_back.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
        setEditListener();
        setLastUpdateTime();
        // Enter acts like the confirm button: it takes the typed keyword, restarts at page 1,
        // re-enables loading more and hides the keyboard before searching.
        inputKeyword.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				 // Only the key-down event searches and is consumed, so one press sends one
				 // request.
				 if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){  
					 searchKey=inputKeyword.getText().toString();
				    	page=1;
				    	mPullListView.setHasMoreData(true);
                        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);   
                        manager.hideSoftInputFromWindow(inputKeyword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
						getSelectionList();
						return true;
				 }
				return false;
			}
		});
	}

	/**
	 * Keeps the clear icon and the button label in step with the input: non-empty text shows the
	 * icon and sets 确定, empty text hides it and sets 取消. onClick relies on that label to choose
	 * between searching and leaving.
	 */
	private void setEditListener() {
		inputKeyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					delete.setVisibility(View.VISIBLE);
					cancelButton.setText("确定");
				} else {
				    cancelButton.setText("取消");
					delete.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the text fires onTextChanged with length 0, which hides the icon and
				// sets the button back to 取消.
				inputKeyword.setText("");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_election_search_back:
		case R.id.btn_selection_search_back:
			 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			 imm.hideSoftInputFromWindow(inputKeyword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			 finish();
			break;
		// The label written by the text watcher decides the action here, so both strings must stay
		// identical in the two places.
		case R.id.btn_selection_search_cancel:
			    if(cancelButton.getText().toString().equals("确定")){
			    	searchKey=inputKeyword.getText().toString();
			    	page=1;
			    	mPullListView.setHasMoreData(true);
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);   
                    manager.hideSoftInputFromWindow(inputKeyword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
					getSelectionList();
			    }else{
					 InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					 imm1.hideSoftInputFromWindow(inputKeyword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					 finish();
							 
			    }
			break;

		default:
		     break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, StartingDetailActivity.class);
		// The id is sent as a string built from the adapter's value at the tapped position.
		intent.putExtra("starting_id", ""+mAdapter.getPid(position));
		startActivity(intent);
	}
	
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * A time of 0 gives an empty label; any other time is formatted with mDateFormat.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both indicators are completed at once rather than when the reply arrives, and page is
		// reset so the reply replaces the list.
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		mPullListView.setHasMoreData(true);
        CommonUtils.setLastUpdateTime(mPullListView);
        page=1;
    	getSelectionList();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is not reset, so this fetches the page after the last one that returned items.
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		getSelectionList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		 MobclickAgent.onPageStart("SelectionSearchActivity"); //统计页面
		 MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd("SelectionSearchActivity"); // 保证 onPageEnd 在onPause 之前调用
		 MobclickAgent.onPause(this);
	}
	
}
