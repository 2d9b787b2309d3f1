/*
 * Shows a search screen: the keyword passed in is prefilled, recent searches are read from a
 * private preferences string and listed, and hot words fetched from the server fill a grid.
 * Tapping a hot word or a history entry, or pressing Enter in the box, goes through
 * toSearchResult, which opens SearchResultActivity with the keyword and closes this screen; Enter
 * also records the typed text in history first. The history list, its adapter and the stored
 * comma-joined string belong together, so adding or clearing must update both the list and
 * preferences. A loading overlay covers the window while hot words load.
 */
package com.js.xhz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.SearchHistoryAdpter;
import com.js.xhz.adapter.SearchHotAdapter;
import com.js.xhz.util.AbStrUtil;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity implements View.OnClickListener {
	private EditText inputEdit;
	private TextView cancelText;
	private LinearLayout clearHistoryLayout;
	private GridView searchHotGrid;
	private ListView searchHistoryList;
	
	/**
	 * Filled only by parseHotWord; the grid adapter is built on this same list instance, so it
	 * must be changed in place, not replaced, for notifyDataSetChanged to show new words.
	 */
	private List<String> hotWordData = new ArrayList<String>();
	
	private SearchHotAdapter hotAdapter;
	private SearchHistoryAdpter adapter;
	
	/**
	 * Holds the incoming keyword and later the text typed before Enter; it is null if the
	 * launching intent had no "keyword" extra.
	 */
	private String searchStr = "";
	private SharedPreferences share;
	private String searchHistory;
	/**
	 * Most recent first, and shared by reference with the history adapter; saveHistory inserts at
	 * index 0 and the clear action empties it.
	 */
	ArrayList<String> searchHisStrList = new ArrayList<String>();
	/**
	 * Overlay added lazily to the window's decor view by showLoading and reused on later calls.
	 */
	View loadingView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_layout);
		hotAdapter = new SearchHotAdapter(this, hotWordData);
		searchStr  = getIntent().getStringExtra("keyword");
		share = getSharedPreferences("search_history", Activity.MODE_PRIVATE);
		searchHistory = share.getString("searchHistory", "");
		// History is stored as one comma-separated string, e.g. "tea,cake" splits into ["tea",
		// "cake"]; an empty stored value leaves the list empty.
		if(!AbStrUtil.isEmpty(searchHistory)){
			String[] searchHisStrArr = searchHistory.split(",");
			for (String searchHisStr:searchHisStrArr) {
				searchHisStrList.add(searchHisStr);
			}
		}
        initView();
        initData();
	}
	
	private void initView() {
		clearHistoryLayout = (LinearLayout) findViewById(R.id.clear_history_layout);
		clearHistoryLayout.setOnClickListener(this);
		// The clear control is made visible only when at least one history entry was loaded.
		if(searchHisStrList!=null&&searchHisStrList.size()>0){
			clearHistoryLayout.setVisibility(View.VISIBLE);
		}
		cancelText = (TextView) findViewById(R.id.cancel_text);
		inputEdit = (EditText) findViewById(R.id.input_edit);
		inputEdit.setText(searchStr);
		searchHotGrid  = (GridView) findViewById(R.id.search_hot_grid);
		searchHistoryList = (ListView) findViewById(R.id.search_history_list);
		
		adapter = new SearchHistoryAdpter(this, searchHisStrList);
		searchHistoryList.setAdapter(adapter);
		cancelText.setOnClickListener(this);
		searchHotGrid.setAdapter(hotAdapter);
		searchHotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				toSearchResult(hotWordData.get(position));				
			}
		});
		
		searchHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards the tap against an empty list, since get(position) reads the list
				// directly.
				if(searchHisStrList!=null&&searchHisStrList.size()>0){
					toSearchResult(searchHisStrList.get(position));	
				}
			}
		});
		
		inputEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on the key-down half so one Enter press starts one search; returning
				// false still lets the EditText handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					searchStr = inputEdit.getText().toString();
					saveHistory(searchStr);
					toSearchResult(searchStr);	
				}
				return false;
			}
		});
		
		inputEdit.setFocusable(true);
	    inputEdit.setFocusableInTouchMode(true);
	    inputEdit.requestFocus();
	    // Focus is requested first so the keyboard, shown after a 500 ms delay, has a focused
	    // target.
	    Timer timer = new Timer();
	    timer.schedule(new TimerTask()
	    {
	        public void run()
	        {
	            InputMethodManager inputManager = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	            inputManager.showSoftInput(inputEdit, 0);
	        }
	    }, 500);
	}
	
	private void initData(){
		// Hot words are requested with the current location held in XApplication; success, failure
		// and cancel each hide the overlay.
		showLoading();
		RequestParams params = new RequestParams();
		params.put("lat", Double.valueOf(XApplication.geoLat));
		params.put("lng", Double.valueOf(XApplication.geoLng));
		HttpUtils_2.get("hot.json", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dismissLoading();
				Logger.d("HOTWORD", ""+response.toString());
				parseHotWord(response);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dismissLoading();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			@Override
			public void onCancel() {
				dismissLoading();
				super.onCancel();
			}
		});
	}
	
	//动画显示
    public void showLoading(){		    	
    	// The overlay is attached to the decor view so it sits above the whole layout; it is
    	// inflated and added only once, and later calls just make it visible.
    	View view = getWindow().getDecorView();  
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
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
	
	public void dismissLoading(){
		if(loadingView != null){
			// Hides the overlay at once and plays a 500 ms fade from full to zero opacity on it.
			AlphaAnimation alpha = new AlphaAnimation(1.0f,0.0f);
			alpha.setDuration(500);
			loadingView.setVisibility(View.GONE);
			loadingView.startAnimation(alpha);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_text:
			if(inputEdit!=null){
				// Hides the keyboard before finishing so it does not stay open over the previous
				// screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);  
			}
			finish();
			break;
		case R.id.clear_history_layout: //清空搜索记录
			// Clearing wipes the stored string as well as the in-memory list, then refreshes the
			// list view and hides the clear control.
			SharedPreferences.Editor edit = share.edit();
			edit.putString("searchHistory", "");
			edit.commit();
			searchHisStrList.clear();
			adapter.notifyDataSetChanged();
			clearHistoryLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	private void parseHotWord(JSONObject response){
		try {
			// Expects {"data": [strings]}; words are appended to any already present. A missing or
			// non-array "data" raises JSONException, which is logged and leaves the grid
			// unchanged.
			JSONArray array = response.getJSONArray("data");
			for(int i = 0; i < array.length(); i++){
				hotWordData.add(array.getString(i));
			}
			
			hotAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void toSearchResult(String keyword){
		// An empty keyword shows a prompt and keeps this screen open; otherwise the result screen
		// gets the keyword and this one finishes, so Back does not return here.
		if(AbStrUtil.isEmpty(keyword)){
			Toast.makeText(this, "请输入关键词进行搜索", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent();
			intent.setClass(this, SearchResultActivity.class);
			intent.putExtra("keyword", keyword);
			startActivity(intent);		
			finish();
		}
	}
	private void saveHistory(String searchStr){
		// A keyword already in history causes no change and no write. A new one goes first; if the
		// list already holds more than 10 entries the last is dropped first, so 10 entries grow to
		// 11 and 11 stay at 11. The list is then rejoined with commas, e.g. ["b", "a"] becomes
		// "b,a", and committed.
		String hisStr ="";
		if(!searchHisStrList.contains(searchStr)){
			if(searchHisStrList.size()>10){
				searchHisStrList.remove(searchHisStrList.size()-1);
			}
			searchHisStrList.add(0, searchStr);
			for(int i=0;i<searchHisStrList.size();i++){
				if(i==searchHisStrList.size()-1){
					hisStr +=searchHisStrList.get(i);
				}else{
					hisStr +=searchHisStrList.get(i)+",";
				}
			}
			SharedPreferences.Editor eidt = share.edit();
			eidt.putString("searchHistory", hisStr);
			eidt.commit();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports a page view from the previously recorded page to this one, then records this
		// page as the previous one for the next screen.
		XApplication.cur_Page = "xhz_search_page";
		Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page, "0", "-",
				"0");
		XApplication.last_Page = XApplication.cur_Page;
	}


}
