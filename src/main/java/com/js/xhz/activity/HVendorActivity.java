/*
 * Shows a vendor list that can be filtered by area, category and sort order, and loads more rows
 * page by page. initView sets up the pull-to-refresh list and sends a first request with no
 * filters. initData fetches the filter menu, and parseData and optionNearData turn that menu into
 * three popup lists. Each popup click stores a value in one of the key_ fields and calls
 * getVendorList(false), which restarts at page 1 and sends every non-empty key as a query
 * parameter. Pulling down reloads page 1, scrolling to the end fetches the next page, and tapping
 * a row opens VendorDetailActivity for that vendor.
 */
package com.js.xhz.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.PopupAdapter;
import com.js.xhz.adapter.VendorListAdapter;
import com.js.xhz.selection.CategoryBean;
import com.js.xhz.selection.SubBean;
import com.js.xhz.selection.VendorBean;
import com.js.xhz.selection.VondorTagBean;
import com.js.xhz.util.AbStrUtil;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonResponseHandler;
import com.js.xhz.view.PopupButton;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshBase.OnRefreshListener;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构界面
 */
public class HVendorActivity extends BaseActivity implements OnClickListener,OnItemClickListener, OnRefreshListener<ListView> {

	private PopupButton pb_business, pb_caretory, pb_sort;
	private String[] areaString;
	private String[] sortString;
	/**
	 * Current filter values read by getVendorList: key_cityString goes out as district, key_cbd as
	 * business, key_cate or key_classes as cate, and key_sort as sortby. An empty string leaves
	 * that parameter out.
	 */
	private String key_cityString = "", key_cbd = "", key_cate = "",key_sort="",key_classes="";
	/**
	 * Names of the subcategories shown in the category popup's right list. classId holds their ids
	 * at the same indices, so a tapped position picks both.
	 */
	private List<String> cValues = new ArrayList<String>();
	/**
	 * Parent names for the two-level area popup, parallel to directId. cValuesArea holds the
	 * current parent's child names, parallel to bussId.
	 */
	private ArrayList<String> pListArea = new ArrayList<String>();
	private List<String> cValuesArea = new ArrayList<String>();
	private View viewArea,viewCaretory,viewSort;

	private LayoutInflater inflater;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private VendorListAdapter mAdapter;
	/**
	 * Page to request next. It is reset to 1 for a fresh query and raised by one after each
	 * non-empty page.
	 */
	private int page = 1;
	private List<String> directId = new ArrayList<String>();
	private List<String> bussId = new ArrayList<String>();
	private List<String> cateId = new ArrayList<String>();
	private List<String> classId = new ArrayList<String>();
	private List<VendorBean> dataList = new ArrayList<VendorBean>();
	/**
	 * Category parent names, parallel to cateId.
	 */
	private ArrayList<String> pList;

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private boolean isOnitemClick = false; 

	@Override
	public int getContentView() {
		return R.layout.fragment_remark;
	}

	@Override
	protected void initView() {
		inflater = LayoutInflater.from(this);
		setTitleText("机构点评");
		viewArea = inflater.inflate(R.layout.popup,null);
		viewCaretory = inflater.inflate(R.layout.popup2,null);
		viewSort = inflater.inflate(R.layout.popup,null);
		pb_business = (PopupButton) findViewById(R.id.btn_selection_business);
		pb_caretory = (PopupButton) findViewById(R.id.btn_selection_caretory);
		pb_sort = (PopupButton) findViewById(R.id.btn_selection_sort);
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_remark);
		// More rows load when the list is scrolled to the end rather than by a pull-up gesture,
		// while pull-down still refreshes.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mAdapter = new VendorListAdapter(HVendorActivity.this, dataList);
		// The adapter starts flagged as not yet loaded, and getVendorList's success handler clears
		// the flag once data arrives.
		mAdapter.setIsStart(true);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mPullListView.setOnRefreshListener(this);
		setLastUpdateTime();
		// This first list request goes out before the filter menu is loaded, so it carries only
		// city_id and page.
		getVendorList(false);
	}

	@Override
	protected void initData() {
		getVendorData();
	}

	/**
	 * Loads the filter menu for the current vendor city and hands it to parseData. The loading
	 * overlay stays up until the request succeeds or fails.
	 */
	private void getVendorData() {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("city_id", XApplication.getDefaultVendorCityId());
		HttpUtils_2.get("vendor/menu.json",params,
				new JsonResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						dismissLoading();
						try {
							// Only the "data" object is mapped to VondorTagBean. If it is missing,
							// getJSONObject throws JSONException, which is printed, and the popups
							// are left unbuilt.
							VondorTagBean vondorTagBean = JSON.parseObject(response.getJSONObject("data").toString(),VondorTagBean.class);
							Logger.v("LM", "机构筛选菜单  " + response);
							parseData(vondorTagBean);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
						dismissLoading();
						super.onFailure(statusCode, headers, responseString, throwable);
					}

					@Override
					public void onStart() {
						super.onStart();
						
					}
				});
	}

	/**
	 * Expects the tag list to hold at least three groups, in the order area, category and sort.
	 * Index 0 goes to optionNearData. The category group needs at least one parent, because its
	 * first parent's children fill the right list at start.
	 */
	protected void parseData(VondorTagBean bean) {
		ArrayList<CategoryBean> li = bean.getTagList();
		pb_business.setText(li.get(0).getName());
		pb_caretory.setText(li.get(1).getName());
		pb_sort.setText(li.get(2).getName());
		optionNearData(li);
		final ListView pLv = (ListView) viewCaretory.findViewById(R.id.parent_lv);
		final ListView cLv = (ListView) viewCaretory.findViewById(R.id.child_lv);
		final List<SubBean> cateBeans = li.get(1).getSub();
		// cList and cListId hold, for each parent, its child names and child ids at the same
		// indices, so a parent's position picks both lists. A parent with a null or empty list
		// still gets two empty lists, which keeps positions aligned.
		List<List<String>> cList = new ArrayList<List<String>>();
		List<List<String>> cListId = new ArrayList<List<String>>();
		pList = new ArrayList<String>();
		pList.clear();
		cateId = new ArrayList<String>();
		cateId.clear();
		for (int j = 0; j < cateBeans.size(); j++) {
			pList.add(cateBeans.get(j).getName());
			cateId.add(cateBeans.get(j).getValue());
			List<String> t = new ArrayList<String>();
			List<String> tId = new ArrayList<String>();
			if(cateBeans.get(j).getList() != null && cateBeans.get(j).getList().size() > 0){
				for (int i = 0; i < cateBeans.get(j).getList().size(); i++) {
					t.add(cateBeans.get(j).getList().get(i).getName());	
					tId.add(cateBeans.get(j).getList().get(i).getValue());		
				}					
			}				
			cList.add(t);
			cListId.add(tId);			
		}
		if (cValues == null) {
			cValues = new ArrayList<String>();
		}
		cValues.clear();
		if (classId == null) {
			classId = new ArrayList<String>();
		}
		classId.clear();
		// Starts the right list with the first parent's children, matching setPressPostion(0) on
		// the parent adapter below.
		cValues.addAll(cList.get(0));
		classId.addAll(cListId.get(0));
	    final PopupAdapter pAdapter = new PopupAdapter(this,R.layout.popup_item, pList, -1, -1, R.color.selection_check_color,R.color.selection_uncheck_color);
	    final PopupAdapter cAdapter = new PopupAdapter(this,R.layout.popup_item2, cValues, R.drawable.selection_normal,R.drawable.selection_press, R.color.selection_check_color,R.color.selection_uncheck_color);
	    pAdapter.setPressPostion(0);
	    pLv.setAdapter(pAdapter);
	    cLv.setAdapter(cAdapter);				
		pLv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						pAdapter.setPressPostion(position);
						pAdapter.notifyDataSetChanged();
						// Picking a parent drops any earlier subcategory, so the next request
						// falls back to the parent's key_cate.
						key_classes = "";
						// A parent whose name contains 全部 or 所有 applies at once and closes the
						// popup. Any other parent only swaps the right list in place and waits for
						// a child tap before querying.
						if(!pList.get(position).contains("全部") && !pList.get(position).contains("所有")){
							cValues.clear();
							cValues.addAll(cList.get(position));
							classId.clear();
							classId.addAll(cListId.get(position));							
							cAdapter.notifyDataSetChanged();							
							cAdapter.setPressPostion(-1);
							cLv.setSelection(0);
							key_cate = cateId.get(position);					
						}else{
							pb_caretory.hidePopup();
							cAdapter.setPressPostion(-1);
							cLv.setSelection(0);
							key_cate = cateId.get(position);					
							getVendorList(false);	
							pb_caretory.setText(""+ pList.get(position));							
						}																				
					}
				});
		cLv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						cAdapter.setPressPostion(position);
						cAdapter.notifyDataSetChanged();		
						pb_caretory.hidePopup();		
						// A child tap sets key_classes, which getVendorList sends as cate in place
						// of key_cate. key_cate keeps the parent value chosen earlier.
						pb_caretory.setText(""+ cValues.get(position));
						key_classes = classId.get(position);
						getVendorList(false);																			
					}
				});
		pb_caretory.setPopupView(viewCaretory);	
		final List<SubBean> beanSort = li.get(2).getSub();
		// Sort names shown in the popup. beanSort at the same index gives the value stored in
		// key_sort.
		sortString = new String[beanSort.size()];
		for(int i = 0; i < beanSort.size();i++){
			sortString[i] = beanSort.get(i).getName();
		}				
		ListView lv4 = (ListView) viewSort.findViewById(R.id.lv);
		final PopupAdapter adapter4 = new PopupAdapter(this, R.layout.popup_item,sortString, -1, -1,R.color.selection_check_color, R.color.selection_uncheck_color);
		lv4.setAdapter(adapter4);
		lv4.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				adapter4.setPressPostion(position);
				adapter4.notifyDataSetChanged();
				pb_sort.hidePopup();
				pb_sort.setText(""+ sortString[position]);
				key_sort = beanSort.get(position).getValue();
				getVendorList(false);
			}
		});
		pb_sort.setPopupView(viewSort);				
	}

	/**
	 * Builds the area popup. When subPara is empty, the first group becomes a flat list whose tap
	 * sets key_cityString directly. Otherwise it becomes a two-level district and business list
	 * that follows the same rules as the category popup.
	 */
	private void optionNearData(ArrayList<CategoryBean> beans) {
		if(TextUtils.isEmpty(beans.get(0).getSubPara())){
			final List<SubBean> beans2 = beans.get(0).getSub();
			areaString = new String[beans2.size()];
			for (int i = 0; i < beans2.size(); i++) {
				areaString[i] = beans2.get(i).getName();
			}
			// viewArea is inflated again here so each branch gets the layout it needs: popup for
			// the flat list, popup2 for the two-level one.
			viewArea = inflater.inflate(R.layout.popup,null);
			ListView lv = (ListView) viewArea.findViewById(R.id.lv);
			final PopupAdapter adapter = new PopupAdapter(this, R.layout.popup_item,areaString, -1, -1,R.color.selection_check_color, R.color.selection_uncheck_color);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					adapter.setPressPostion(position);
					adapter.notifyDataSetChanged();
					pb_business.setText("" + areaString[position]);
					pb_business.hidePopup();
					key_cityString = beans2.get(position).getValue();
					getVendorList(false);
				}
			});
			// 将筛选view填入popupbutton的弹框
			pb_business.setPopupView(viewArea);				
		}else{
			viewArea = inflater.inflate(R.layout.popup2,null);
			final ListView pLv = (ListView) viewArea.findViewById(R.id.parent_lv);
			final ListView cLv = (ListView) viewArea.findViewById(R.id.child_lv);
			final List<SubBean> cateBeans = beans.get(0).getSub();
			List<List<String>> cList = new ArrayList<List<String>>();
			List<List<String>> cListId = new ArrayList<List<String>>();
			pListArea = new ArrayList<String>();
			pListArea.clear();
			directId = new ArrayList<String>();
			directId.clear();
			for (int j = 0; j < cateBeans.size(); j++) {
				pListArea.add(cateBeans.get(j).getName());
				directId.add(cateBeans.get(j).getValue());
				List<String> t = new ArrayList<String>();
				List<String> tId = new ArrayList<String>();
				if(cateBeans.get(j).getList() != null && cateBeans.get(j).getList().size() > 0){
					for (int i = 0; i < cateBeans.get(j).getList().size(); i++) {
						t.add(cateBeans.get(j).getList().get(i).getName());	
						tId.add(cateBeans.get(j).getList().get(i).getValue());	
					}					
				}				
				cList.add(t);
				cListId.add(tId);
			}
			if (cValuesArea == null) {
				cValuesArea = new ArrayList<String>();
			}
			cValuesArea.clear();
			if (bussId == null) {
				bussId = new ArrayList<String>();
			}
			bussId.clear();
			cValuesArea.addAll(cList.get(0));
			bussId.addAll(cListId.get(0));
		    final PopupAdapter pAdapter = new PopupAdapter(this,R.layout.popup_item, pListArea, -1, -1, R.color.selection_check_color,R.color.selection_uncheck_color);
		    final PopupAdapter cAdapter = new PopupAdapter(this,R.layout.popup_item2, cValuesArea, R.drawable.selection_normal,R.drawable.selection_press, R.color.selection_check_color,R.color.selection_uncheck_color);
		    pAdapter.setPressPostion(0);
		    pLv.setAdapter(pAdapter);
		    cLv.setAdapter(cAdapter);				
			pLv.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							pAdapter.setPressPostion(position);
							pAdapter.notifyDataSetChanged();
							// Same rule as the category popup: choosing a new district clears the
							// business filter, and only 全部 or 所有 entries query at once.
							key_cbd = "";
							if(!pListArea.get(position).contains("全部") && !pListArea.get(position).contains("所有")){
								cValuesArea.clear();
								cValuesArea.addAll(cList.get(position));
								bussId.clear();
								bussId.addAll(cListId.get(position));
								cAdapter.notifyDataSetChanged();							
								cAdapter.setPressPostion(-1);
								cLv.setSelection(0);
								key_cityString = directId.get(position);								
							}else{
								pb_business.hidePopup();
								cAdapter.setPressPostion(-1);
								cLv.setSelection(0);
								key_cityString = directId.get(position);
								getVendorList(false);	
								pb_business.setText(""+ pListArea.get(position));							
							}																				
						}
					});
			cLv.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							cAdapter.setPressPostion(position);
							cAdapter.notifyDataSetChanged();	
							pb_business.hidePopup();
							pb_business.setText(""+ cValuesArea.get(position));
							// key_cbd goes out as business, alongside the district already held in
							// key_cityString.
							key_cbd = bussId.get(position);
							getVendorList(false);														
						}
					});
			pb_business.setPopupView(viewArea);	
		}		
	}

	/**
	 * 获取机构列表
	 */
	private void getVendorList(boolean isLoadMore) {
		// A fresh query, from a filter change or a pull-down, starts from page 1 and re-enables
		// loading more. Load-more keeps the current page.
		if (!isLoadMore) {
			page = 1;
			mPullListView.setHasMoreData(true);
		}
		RequestParams params = new RequestParams();
		params.put("city_id", XApplication.getDefaultVendorCityId());
		if (!AbStrUtil.isEmpty(key_cityString)) {
			params.put("district", key_cityString);
		}
		if (!AbStrUtil.isEmpty(key_cbd)) {
			params.put("business", key_cbd);
		}
		Logger.d("VendorList", "district-" + key_cityString + "-business-" + key_cbd);
		if (!AbStrUtil.isEmpty(key_cate)) {
			// The subcategory wins over the category, but only when a category is set. With
			// key_cate "5" and key_classes "12" the request sends cate=12. With key_cate empty, no
			// cate is sent at all.
			params.put("cate", AbStrUtil.isEmpty(key_classes) ? key_cate : key_classes);
		}
		if (!AbStrUtil.isEmpty(key_sort)) {
			params.put("sortby", key_sort);
		}
		params.put("page", page);
		Logger.e("LM", "params  " + params.toString());
		// onFailure only calls super, so a failed request leaves the rows and page as they were.
		HttpUtils_2.get("vendor/select.json", params,new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						Logger.v("LM", "筛选返回数据  " + response);
						List<VendorBean> lists = new ArrayList<VendorBean>();
						try {
							lists.addAll(JSON.parseArray(response.getJSONArray("data").toString(), VendorBean.class));
							mAdapter.setIsStart(false);
							// Page 1 replaces the adapter's rows, and later pages append to them.
							if (page == 1) {
								mAdapter.setDataList(lists);
							} else {
								mAdapter.addDataList(lists);
							}
							// An empty page ends paging and leaves page unchanged. For example,
							// page 1 with 10 rows moves page to 2. If page 2 then comes back
							// empty, hasMoreData turns false and page stays 2.
							if (lists == null || lists.size() == 0) {
								mPullListView.setHasMoreData(false);
								return;
							}
							mPullListView.setHasMoreData(true);
							page++;
						} catch (JSONException e) {
							e.printStackTrace();
							if (page == 1) {
								mAdapter.setDataList(lists);
							} else {
								mAdapter.addDataList(lists);
							}
							if (lists == null || lists.size() == 0) {
								mPullListView.setHasMoreData(false);
							}
						}						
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

	@Override
	public void onClick(View v) {

	}

	/**
	 * Both refresh indicators are closed at once instead of waiting for the response. The list
	 * updates later, when getVendorList's handler runs.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		mPullListView.setHasMoreData(true);
		CommonUtils.setLastUpdateTime(mPullListView);
		page = 1;
		getVendorList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		// Passing true keeps page, which holds the number after the last non-empty page.
		getVendorList(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(HVendorActivity.this, VendorDetailActivity.class);
		// getPid supplies the tapped row's vendor id, which is passed under the "vendor_vid"
		// extra.
		intent.putExtra("vendor_vid", mAdapter.getPid(position));
		Logger.d("vendor_vid", mAdapter.getPid(position));
		isOnitemClick = true;
		startActivity(intent);
	}

	private void setLastUpdateTime() { // 下拉刷新
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * Returns "" for 0, and otherwise month-day hour:minute in the default locale.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	View loadingView;

	/**
	 * Replaces the base loading display with an overlay added to the window's decor view. The
	 * overlay is inflated and added only on the first call, and later calls just show it again.
	 */
	@Override
	public void showLoading() {
		View addView = getWindow().getDecorView();
		if(addView instanceof ViewGroup){
			ViewGroup vg = (ViewGroup) addView;
			if(loadingView == null){
				loadingView =
					((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading_dialog, null);
				loadingView.setVisibility(View.GONE);
				vg.addView(loadingView);
				loadingView.bringToFront();
			}			
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissLoading() {
		if(loadingView != null){
			AlphaAnimation a = new AlphaAnimation(1.0f , 0.0f);
			a.setDuration(500);
			// The view is hidden before the 500 ms fade runs on it.
			loadingView.setVisibility(View.GONE);
			loadingView.startAnimation(a);
		}
	}
	
	@Override
	public void onResume() {
		Logger.d("MobclickAgent", "MobclickAgent---VendorFragment---OnResume");
		super.onResume();
		// onPageStart here and onPageEnd in onPause bracket this page under the name
		// "HVendorActivity" for Umeng analytics.
		MobclickAgent.onPageStart("HVendorActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		Logger.d("MobclickAgent", "MobclickAgent---VendorFragment---onPause");
		super.onPause();
		MobclickAgent.onPageEnd("HVendorActivity");
		MobclickAgent.onPause(this);
	}

}
