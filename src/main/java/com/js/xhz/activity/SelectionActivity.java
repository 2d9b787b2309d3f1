/*
 * Shows a filterable, paged list of items fetched from "select.json", with four popup buttons
 * (area, category, age, sort) whose menus are built from a separate "v2/menu.json" response.
 * initData requests the menu and then the first page. When the menu arrives, parseData and
 * optionNearData fill each popup and attach click listeners. Each listener writes the chosen value
 * into one of the key_ fields and restarts the list from page 1. getSelectionList sends every key_
 * field on each request, so the filter state lives in those fields, and requestSeq lets only the
 * newest fresh query update the adapter.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.PopupAdapter;
import com.js.xhz.adapter.SelectionListAdapter;
import com.js.xhz.bean.StartingBean;
import com.js.xhz.selection.CategoryBean;
import com.js.xhz.selection.SelectionBean;
import com.js.xhz.selection.SelectionListBean;
import com.js.xhz.selection.SelectionTagBean;
import com.js.xhz.selection.SubBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonResponseHandler;
import com.js.xhz.view.PopupButton;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for taps on list rows, for pull-down refresh and for loading when the
 * pull-to-refresh list is scrolled to its end.
 */
public class SelectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView mPullListView;
	private ListView mListView;
	/**
	 * Formats the last-updated label as month-day hour:minute, for example "03-07 14:05".
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private SelectionListAdapter mAdapter;
	private LayoutInflater inflater;
	private View viewArea;
	private View viewCaretory;
	private View viewAge;
	private View viewSort;
	private PopupButton pb_area;
	private PopupButton pb_caretory;
	private PopupButton pb_age;
	private PopupButton pb_sort;
	/**
	 * Holds the last parsed page response; each accepted list reply replaces it.
	 */
	protected SelectionListBean dataBean;
	private List<SelectionBean> dataList;

	/**
	 * Filter values sent with each list query. They start empty and change only in popup item
	 * click listeners: key_cbd holds the area value, key_cate and key_classes the parent and child
	 * category values, and key_age and key_sort the age and sort values.
	 */
	private String key_cbd = "";
	private String key_cate = "";
	private String key_classes = "";
	private String key_age = "";
	private String key_sort = "";
	private String key_word;
	/**
	 * Next page to request. It is reset to 1 for a fresh query and advanced only after a non-empty
	 * page arrives.
	 */
	private int page = 1;
	/**
	 * Bumped on every fresh (non load-more) query; replies carrying an older number are dropped.
	 */
	private int requestSeq = 0;
	/**
	 * pList and cateId are index-aligned, so entry i of each comes from the same category item,
	 * and cValues and classId hold the names and values of the selected parent's children.
	 * pListArea, directId, cValuesArea and bussId play the same roles for the two-level area menu.
	 */
	private ArrayList<String> pList;
	private ArrayList<String> pListArea;
	private List<String> cValues;
	private List<String> cValuesArea;
	private List<String> classId;
	private List<String> bussId;
	private List<String> directId;
	private List<String> cateId;
	private String[] areaString;
	private String[] ageString;
	private String[] sortString;

	private List<StartingBean> startList;


	@Override
	protected void initData() {
		// The menu and list requests are sent back to back. The list query does not wait for the
		// menu, so the first page goes out with the filter fields at their initial values.
		getSelectionData();
		getIntent().getStringExtra("para");

		getIntent().getStringExtra("value");

		getSelectionList(false);
	}

	/**
	 * Builds one query from the location, the city and all key_ fields. With loadMore false it
	 * restarts at page 1 and re-enables loading; with loadMore true it reuses the current page and
	 * sequence number. It dereferences mPullListView, and its reply handler uses mAdapter, so
	 * initView must have set both first.
	 */
	private void getSelectionList(boolean loadMore) {
		if (!loadMore) {
			page = 1;
			mPullListView.setHasMoreData(true);
			// Incrementing here invalidates any earlier query still in flight. Example: age is
			// picked (seq 4) while the seq-3 query is pending; when seq 3 answers, seq !=
			// requestSeq and it is ignored. Load-more calls keep the same seq, so they stay valid
			// until the next fresh query.
			requestSeq++;
		}
		final int seq = requestSeq;
		RequestParams params = new RequestParams();
		params.put("lat", "" + XApplication.geoLat);
		params.put("lng", "" + XApplication.geoLng);
		params.put("city_id", XApplication.getDefaultVendorCityId());
		params.put("page", page);
		params.put("business", key_cbd);
		params.put("cate", key_cate);
		params.put("age", key_age);
		params.put("sort", key_sort);
		params.put("keyword", key_word);
		params.put("type", key_classes);
		Logger.e("LM", "params  " + params.toString());
		HttpUtils_2.get("select.json", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Logger.v("LM", "筛选返回数据  " + response);
				// Drops replies to outdated filter combinations so they cannot overwrite newer
				// results.
				if (seq != requestSeq) {
					return;
				}
				try {
					dataBean = JSON.parseObject(response.getJSONObject("data").toString(), SelectionListBean.class);
					// Turns off the start flag set in initView before the fetched rows are handed
					// to the adapter.
					mAdapter.setIsStart(false);
					List<SelectionBean> list = dataBean.getList();
					// Page 1 replaces the rows; later pages append to them.
					if (page == 1) {
						mAdapter.setDataList(list);
					} else {
						mAdapter.addDataList(list);
					}
					// An empty or missing page marks the end of the data. Otherwise page advances
					// so the next scroll load asks for the following page; for example, after page
					// 1 returns 10 rows, page becomes 2.
					if (list == null || list.size() == 0) {
						mPullListView.setHasMoreData(false);
					} else {
						mPullListView.setHasMoreData(true);
						page++;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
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

	@Override
	protected void initView() {
		// The category popup uses the two-column layout popup2, and the others use the single-list
		// layout popup.
		inflater = LayoutInflater.from(this);
		pb_area = (PopupButton) findViewById(R.id.btn_selection_area);
		pb_caretory = (PopupButton) findViewById(R.id.btn_selection_caretory);
		pb_age = (PopupButton) findViewById(R.id.btn_selection_age);
		pb_sort = (PopupButton) findViewById(R.id.btn_selection_sort);
		viewArea = inflater.inflate(R.layout.popup, null);
		viewCaretory = inflater.inflate(R.layout.popup2, null);
		viewAge = inflater.inflate(R.layout.popup, null);
		viewSort = inflater.inflate(R.layout.popup, null);

		setTitleText("筛选");

		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_selection);
		// Pull-down refresh and automatic loading at the end of the list are on; manual pull-up
		// loading is off.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();

		mListView.setDivider(getResources().getDrawable(R.drawable.about_dotted_line));
		mListView.setDividerHeight(2);

		// Items handed over in the intent's "list" extra go to the adapter together with the start
		// flag, and they remain until a list reply turns the flag off.
		startList = (List<StartingBean>) getIntent().getSerializableExtra("list");

		mAdapter = new SelectionListAdapter(this, dataList, startList);
		mAdapter.setIsStart(true);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		mPullListView.setOnRefreshListener(this);

		setLastUpdateTime();
		getTitleNext().setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public int getContentView() {
		return R.layout.layout_selection_main;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(this, StartingDetailActivity.class);
		// The tapped position is passed to the adapter to get the id, which is sent to the detail
		// screen as a string.
		intent.putExtra("starting_id", "" + mAdapter.getPid(position));
		startActivity(intent);
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero timestamp yields an empty label instead of a formatted epoch date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The refresh indicators are closed right away rather than when the reply arrives, and the
		// reload then starts again from page 1.
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		mPullListView.setHasMoreData(true);
		CommonUtils.setLastUpdateTime(mPullListView);
		page = 1;
		getSelectionList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Closes both indicators and requests the next page under the current filters.
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		getSelectionList(true);
	}

	/**
	 * Loads the filter menu for the current city and location, showing a loading indicator until a
	 * reply or a failure. The menu sits under data.product, and its parsed tag list goes to
	 * parseData.
	 */
	public void getSelectionData() {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("city_id", XApplication.getDefaultVendorCityId());
		params.put("lat", "" + XApplication.geoLat);
		params.put("lng", "" + XApplication.geoLng);
		HttpUtils_2.get("v2/menu.json", params, new JsonResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dismissLoading();
				try {
					SelectionTagBean tagBean = JSON.parseObject(response.getJSONObject("data").getJSONObject("product")
							.toString(), SelectionTagBean.class);
					Logger.v("LM", "筛选菜单  " + response);
					parseData(tagBean);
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
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				super.onSuccess(statusCode, headers, response);
				dismissLoading();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

		});
	}

	/**
	 * Expects at least four categories in a fixed order: area, category, age, sort; with fewer,
	 * list.get throws IndexOutOfBoundsException. Each button first shows its category name and is
	 * relabelled with the chosen item.
	 */
	protected void parseData(SelectionTagBean tagBean) {
		final ArrayList<CategoryBean> list = tagBean.getTagList();

		pb_area.setText(list.get(0).getName());
		pb_caretory.setText(list.get(1).getName());
		pb_age.setText(list.get(2).getName());
		pb_sort.setText(list.get(3).getName());

		optionNearData(list);
		final List<SubBean> beanAge = list.get(2).getSub();
		// Age names are copied into an array index-aligned with beanAge, so a clicked position
		// maps back to its value.
		ageString = new String[beanAge.size()];
		for (int i = 0; i < beanAge.size(); i++) {
			ageString[i] = beanAge.get(i).getName();
		}

		final PopupAdapter adapter3;
		ListView lv3 = (ListView) viewAge.findViewById(R.id.lv);
		adapter3 = new PopupAdapter(this, R.layout.popup_item, ageString, -1, -1, R.color.selection_check_color,
				R.color.selection_uncheck_color);
		lv3.setAdapter(adapter3);
		lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter3.setPressPostion(position);
				adapter3.notifyDataSetChanged();
				pb_age.hidePopup();
				pb_age.setText(""+ageString[position]);
				key_age = beanAge.get(position).getValue();
				getSelectionList(false);
			}
		});
		pb_age.setPopupView(viewAge);

		// Builds the two-level category menu: the left column holds the parents and the right
		// column the children of the highlighted parent.
		ListView pLv = (ListView) viewCaretory.findViewById(R.id.parent_lv);
		final ListView cLv = (ListView) viewCaretory.findViewById(R.id.child_lv);
		final List<SubBean> cateBeans = list.get(1).getSub();
		pList = new ArrayList<String>();
		cateId = new ArrayList<String>();
		final List<List<String>> cList = new ArrayList<List<String>>();
		final List<List<String>> cListId = new ArrayList<List<String>>();
		for (int i = 0; i < cateBeans.size(); i++) {
			pList.add(cateBeans.get(i).getName());
			cateId.add(cateBeans.get(i).getValue());
			List<String> t = new ArrayList<String>();
			List<String> tId = new ArrayList<String>();
			// A parent without children still gets an empty list, so cList and cListId stay
			// index-aligned with pList.
			if (cateBeans.get(i).getList() != null && cateBeans.get(i).getList().size() > 0) {
				for (int j = 0; j < cateBeans.get(i).getList().size(); j++) {
					t.add(cateBeans.get(i).getList().get(j).getName());
					tId.add(cateBeans.get(i).getList().get(j).getValue());
				}
			}
			cList.add(t);
			cListId.add(tId);
		}
		cValues = new ArrayList<String>();
		classId = new ArrayList<String>();
		// The first parent starts highlighted, so the right column begins with its children; this
		// needs at least one category item.
		cValues.addAll(cList.get(0));
		classId.addAll(cListId.get(0));
		final PopupAdapter cAdapter;
		final PopupAdapter pAdapter;
		pAdapter = new PopupAdapter(this, R.layout.popup_item, pList, -1, -1, R.color.selection_check_color,
				R.color.selection_uncheck_color);
		cAdapter = new PopupAdapter(this, R.layout.popup_item2, cValues, R.drawable.selection_normal,
				R.drawable.selection_press, R.color.selection_check_color, R.color.selection_uncheck_color);

		pAdapter.setPressPostion(0);
		pLv.setAdapter(pAdapter);
		cLv.setAdapter(cAdapter);
		pLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pAdapter.setPressPostion(position);
				pAdapter.notifyDataSetChanged();
				// A parent whose name contains either marker word selects a whole category: the
				// popup closes, the child filter is cleared and a query runs at once.
				if (pList.get(position).contains("全部") || pList.get(position).contains("所有")) {
					pb_caretory.hidePopup();
					cAdapter.setPressPostion(-1);
					cLv.setSelection(0);
					key_cate = cateId.get(position);
					key_classes = "";
					getSelectionList(false);
					pb_caretory.setText(""+pList.get(position));
				} else {
					// Any other parent only swaps the right column's contents in place. cAdapter
					// holds the same cValues list, so clear, addAll and notifyDataSetChanged
					// refresh it. key_cate changes, but no query is sent until a child is tapped.
					cValues.clear();
					cValues.addAll(cList.get(position));
					classId.clear();
					classId.addAll(cListId.get(position));
					cAdapter.notifyDataSetChanged();
					cAdapter.setPressPostion(-1);
					cLv.setSelection(0);
					key_cate = cateId.get(position);
				}
			}
		});

		cLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cAdapter.setPressPostion(position);
				cAdapter.notifyDataSetChanged();
				pb_caretory.hidePopup();
				pb_caretory.setText(""+cValues.get(position));
				// The child's value goes into key_classes, sent as "type" alongside the parent's
				// key_cate.
				key_classes = classId.get(position);
				getSelectionList(false);
			}
		});

		pb_caretory.setPopupView(viewCaretory);

		// Sort names are copied the same way as the age names, index-aligned with beanSort.
		final List<SubBean> beanSort = list.get(3).getSub();
		sortString = new String[beanSort.size()];
		for (int i = 0; i < beanSort.size(); i++) {
			sortString[i] = beanSort.get(i).getName();
		}

		final PopupAdapter adapter4;
		ListView lv4 = (ListView) viewSort.findViewById(R.id.lv);
		adapter4 = new PopupAdapter(this, R.layout.popup_item, sortString, -1, -1, R.color.selection_check_color,
				R.color.selection_uncheck_color);
		lv4.setAdapter(adapter4);
		lv4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter4.setPressPostion(position);
				adapter4.notifyDataSetChanged();
				pb_sort.hidePopup();
				pb_sort.setText(""+sortString[position]);
				key_sort = beanSort.get(position).getValue();
				getSelectionList(false);
			}
		});
		pb_sort.setPopupView(viewSort);

	}

	@SuppressWarnings("unchecked")
	private void optionNearData(final java.util.ArrayList<CategoryBean> list) {
		if (TextUtils.isEmpty(list.get(0).getSubPara())) {
			final List<SubBean> beans = list.get(0).getSub();
			areaString = new String[beans.size()];
			for (int i = 0; i < beans.size(); i++) {
				areaString[i] = beans.get(i).getName();
			}
			viewArea = inflater.inflate(R.layout.popup, null);
			final PopupAdapter adapter;

			ListView lv = (ListView) viewArea.findViewById(R.id.lv);
			adapter = new PopupAdapter(this, R.layout.popup_item, areaString, -1, -1, R.color.selection_check_color,
					R.color.selection_uncheck_color);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					adapter.setPressPostion(position);
					adapter.notifyDataSetChanged();
					pb_area.setText(""+areaString[position]);
					pb_area.hidePopup();
					// A choice from the flat list writes key_cbd, which is sent as "business".
					key_cbd = beans.get(position).getValue();
					getSelectionList(false);
				}
			});
			pb_area.setPopupView(viewArea);
		} else {
			viewArea = inflater.inflate(R.layout.popup2, null);
			ListView pLv = (ListView) viewArea.findViewById(R.id.parent_lv);
			final ListView cLv = (ListView) viewArea.findViewById(R.id.child_lv);
			final List<SubBean> cateBeans = list.get(0).getSub();
			pListArea = new ArrayList<String>();
			directId = new ArrayList<String>();
			final List<List<String>> cList = new ArrayList<List<String>>();
			final List<List<String>> cListId = new ArrayList<List<String>>();
			for (int i = 0; i < cateBeans.size(); i++) {
				pListArea.add(cateBeans.get(i).getName());
				directId.add(cateBeans.get(i).getValue());
				List<String> t = new ArrayList<String>();
				List<String> tId = new ArrayList<String>();
				if (cateBeans.get(i).getList() != null && cateBeans.get(i).getList().size() > 0) {
					for (int j = 0; j < cateBeans.get(i).getList().size(); j++) {
						t.add(cateBeans.get(i).getList().get(j).getName());
						tId.add(cateBeans.get(i).getList().get(j).getValue());
					}
				}
				cList.add(t);
				cListId.add(tId);
			}
			cValuesArea = new ArrayList<String>();
			bussId = new ArrayList<String>();
			cValuesArea.addAll(cList.get(0));
			bussId.addAll(cListId.get(0));
			final PopupAdapter cAdapter;
			final PopupAdapter pAdapter;
			pAdapter = new PopupAdapter(this, R.layout.popup_item, pListArea, -1, -1, R.color.selection_check_color,
					R.color.selection_uncheck_color);
			cAdapter = new PopupAdapter(this, R.layout.popup_item2, cValuesArea, R.drawable.selection_normal,
					R.drawable.selection_press, R.color.selection_check_color, R.color.selection_uncheck_color);

			pAdapter.setPressPostion(0);
			pLv.setAdapter(pAdapter);
			cLv.setAdapter(cAdapter);
			pLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					pAdapter.setPressPostion(position);
					pAdapter.notifyDataSetChanged();
					// The same marker-word rule applies here: the parent's value becomes key_cbd
					// and a query runs.
					if (pListArea.get(position).contains("全部") || pListArea.get(position).contains("所有")) {
						pb_area.hidePopup();
						cAdapter.setPressPostion(-1);
						cLv.setSelection(0);
						key_cbd = directId.get(position);
						getSelectionList(false);
						pb_area.setText(""+pListArea.get(position));
					} else {
						cValuesArea.clear();
						cValuesArea.addAll(cList.get(position));
						bussId.clear();
						bussId.addAll(cListId.get(position));
						cAdapter.notifyDataSetChanged();
						cAdapter.setPressPostion(-1);
						cLv.setSelection(0);
						// Otherwise the parent's value is stored in key_cbd, and a later child tap
						// overwrites it.
						key_cbd = directId.get(position);
					}
				}
			});

			cLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					cAdapter.setPressPostion(position);
					cAdapter.notifyDataSetChanged();
					pb_area.hidePopup();
					pb_area.setText("" + cValuesArea.get(position));
					// The child's value replaces the parent's in key_cbd, so only one area value
					// is sent per query.
					key_cbd = bussId.get(position);
					getSelectionList(false);
				}
			});

			pb_area.setPopupView(viewArea);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library records the page view and the time spent on
		// it.
		MobclickAgent.onPageStart("SelectionActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelectionActivity");
		MobclickAgent.onPause(this);
	}

}
