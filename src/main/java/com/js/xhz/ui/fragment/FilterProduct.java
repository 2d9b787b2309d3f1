/*
 * Shows a paged, pull-to-refresh list of filter results loaded from "v2/select.json", narrowed by
 * four popup buttons for area, category, age and sort. onCreateView builds the views; parseData
 * must then be called to fill the popups from the tag data and start the first load. Each popup
 * choice stores a filter key and reloads from page 1. Scrolling to the end appends the next page.
 * requestSeq and loadingMore are shared by the request and its callbacks: only the newest response
 * is applied, and load-more requests never overlap.
 */
package com.js.xhz.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.activity.StartingDetailActivity;
import com.js.xhz.adapter.FilterProductListAdapter;
import com.js.xhz.adapter.PopupAdapter;
import com.js.xhz.bean.FilterBean;
import com.js.xhz.bean.FilterListBean;
import com.js.xhz.selection.CategoryBean;
import com.js.xhz.selection.SelectionTagBean;
import com.js.xhz.selection.SubBean;
import com.js.xhz.util.AbStrUtil;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.view.PopupButton;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选结果界面
 */
public class FilterProduct extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	// 四个搜索条件控制按钮
	private PopupButton pb_area, pb_caretory, pb_age, pb_sort;

	/**
	 * Root view inflated in onCreateView; initView finds every child view through it.
	 */
	private View mContentView;

	/**
	 * Kept so initView and optionNearData can inflate popup layouts after onCreateView returns.
	 */
	private LayoutInflater mInflater;

	/**
	 * Popup content views. viewArea is inflated again in optionNearData, so the copy made in
	 * initView is replaced.
	 */
	private View viewArea, viewCaretory, viewAge, viewSort;

	private FilterProductListAdapter mAdapter;

	private PullToRefreshListView mPullListView;

	private ListView mListView;

	/**
	 * Holds the last parsed response; only its list is read.
	 */
	protected FilterListBean dataBean;

	/**
	 * Month-day hour:minute pattern used for the "last updated" label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Passed to the list adapter when it is created in initView.
	 */
	private List<FilterBean> dataList = new ArrayList<FilterBean>();

	/**
	 * 商圈参数
	 */
	private String key_cbd = "";

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 分类参数
	 */
	private String key_cate = "";

	/**
	 * Inflates with a null parent and no container, then binds views. This must run before
	 * parseData, which uses the buttons and popup views set here.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		mContentView = mInflater.inflate(R.layout.filter_product, null);
		initView();

		return mContentView;
	}

	private String key_classes = "";

	/**
	 * 年龄
	 */
	private String key_age = "";

	/**
	 * 排序条件
	 */
	private String key_sort = "";

	/**
	 * page
	 */
	private int page = 1;

	/** Number of the most recent list request; only its response is applied. */
	private int requestSeq = 0;

	/** True while a load-more request is pending. */
	private boolean loadingMore = false;

	/**关键字搜索*/
	private String key_word;

	// 获取大标签列表数据
	private ArrayList<String> pList;
	// 获取小标签列表数据
	private List<String> cValues;

	// 获取小标签分类ID
	private List<String> classId;

	// 大标签ID参数
	private List<String> cateId;

	// 商圈小布局
	private List<String> cValuesArea;

	// 商圈父布局
	private ArrayList<String> pListArea;
	/**
	 * Values of the parent area entries, in the same order as pListArea.
	 */
	private List<String> directId;

	// 商圈小布局ID
	private List<String> bussId;
	/**
	 * Display names of the sort, age and single-level area options; an index into an array also
	 * indexes the matching SubBean list.
	 */
	private String[] sortString;
	private String[] ageString;
	private String[] areaString;

	private void initView() {

		// 绑定控件
		pb_area = (PopupButton) mContentView.findViewById(R.id.btn_selection_area);
		pb_caretory = (PopupButton) mContentView.findViewById(R.id.btn_selection_caretory);
		pb_age = (PopupButton) mContentView.findViewById(R.id.btn_selection_age);
		pb_sort = (PopupButton) mContentView.findViewById(R.id.btn_selection_sort);

		// 其他布局
		viewArea = mInflater.inflate(R.layout.popup, null);
		viewCaretory = mInflater.inflate(R.layout.popup2, null);
		viewAge = mInflater.inflate(R.layout.popup, null);
		viewSort = mInflater.inflate(R.layout.popup, null);

		// 列表控件
		mPullListView = (PullToRefreshListView) mContentView.findViewById(R.id.lv_selection);
		// Load-more happens by scrolling to the bottom rather than by pulling up; pull-down
		// refresh stays on.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);

		// The adapter starts with the empty dataList; rows appear only after the first response.
		mAdapter = new FilterProductListAdapter(getActivity(), dataList);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mPullListView.setOnRefreshListener(this);

		setLastUpdateTime();
	}

	/**
	 * 格式化时间
	 * 
	 * @param currentTime
	 * @return String
	 */
	private String formatDateTime(long currentTime) {
		// A zero time gives an empty label instead of a formatted epoch time.
		if (0 == currentTime) {
			return "";
		}
		return mDateFormat.format(new Date(currentTime));
	}

	/**
	 * Setting the Last Refresh Time of List
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * @Title: getSelectionList
	 * @Description: 获取筛选列表
	 */
	private void getSelectionList(boolean isLoadMore) {

		// A load-more call is ignored while another load-more request is still pending.
		if (isLoadMore && loadingMore) {
			return;
		}
		// A refresh clears the flag, so a load-more may start while the refresh is pending. The
		// counter gives this call a number newer than every earlier request.
		loadingMore = isLoadMore;
		final int seq = ++requestSeq;

		// A refresh always starts again at page 1 and re-enables loading more.
		if (!isLoadMore) {
			page = 1;
			mPullListView.setHasMoreData(true);
		}

		RequestParams params = new RequestParams();
		// Coordinates are concatenated with an empty string so they are sent as strings.
		params.put("lat", XApplication.geoLat + "");
		params.put("lng", XApplication.geoLng + "");
		params.put("city_id", XApplication.getDefaultVendorCityId());
		// For a load-more this is the page number advanced by the last successful response.
		params.put("page", page);
		params.put("business", key_cbd);
		params.put("cate", key_cate);
		params.put("age", key_age);
		params.put("sort", key_sort);
		params.put("keyword", key_word);
		// Request type is fixed at "0" for this screen.
		params.put("type", "0");
		Logger.e("MYFILTER", "params  " + params.toString());

		HttpUtils_2.get("v2/select.json", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Logger.v("LM", "筛选返回数据  " + response);
				// A response to a request that a newer one has replaced is dropped.
				if (seq != requestSeq) {
					return;
				}
				try {
					// If "data" is missing, getJSONObject throws JSONException, which is caught
					// and logged, leaving the list and page unchanged.
					dataBean = JSON.parseObject(response.getJSONObject("data").toString(), FilterListBean.class);

					List<FilterBean> lists = dataBean.getList();

					// Page 1 replaces the rows; later pages are appended.
					if (page == 1) {
						mAdapter.setDataList(lists);
					} else {
						mAdapter.addDataList(lists);
					}

					// A null or empty page marks the end. Otherwise page advances. Example: page 1
					// returns 20 rows, so page becomes 2 and the next scroll requests page 2. If
					// page 2 comes back empty, "no more data" is shown and page stays 2.
					if (lists == null || lists.size() == 0) {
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

			@Override
			public void onFinish() {
				super.onFinish();
				// The library calls onFinish after both success and failure. Only the newest
				// request clears the flag, so a stale request finishing late cannot re-open
				// load-more while a newer one is pending.
				if (seq == requestSeq) {
					loadingMore = false;
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both refresh indicators are closed at once rather than when the response arrives; the
		// list refills later in onSuccess.
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		mPullListView.setHasMoreData(true);
		CommonUtils.setLastUpdateTime(mPullListView);
		page = 1;

		getSelectionList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		// Requests the page that the last successful response left in page.
		getSelectionList(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent();
		intent.setClass(getActivity(), StartingDetailActivity.class);
		// The tapped row's id is passed as a string extra to the detail screen.
		intent.putExtra("starting_id", mAdapter.getPid(position) + "");
		startActivity(intent);

	}

	/**
	 * 
	 * 使用主页上筛选分类来显示筛选结果
	 * 
	 * @Title: parseData
	 * @Description: parseData
	 * @return void 返回类型
	 */
	public void parseData(SelectionTagBean tagBeans, String homeFitlerName, String homeFilterValue) {

		// 获取商圈分类信息
		final ArrayList<CategoryBean> list = tagBeans.getTagList();

		// 商圈
		pb_area.setText(list.get(0).getName());
		// 分类
		if (!AbStrUtil.isEmpty(homeFitlerName)) {
			// A category name from the home screen overrides the label from the tag data. A
			// non-empty home filter value also sets the category key used by the first load below.
			pb_caretory.setText(homeFitlerName);
		} else {
			pb_caretory.setText(list.get(1).getName());
		}
		Logger.d("homeFilterValue", homeFilterValue + "");
		if (!AbStrUtil.isEmpty(homeFilterValue)) {

			key_cate = homeFilterValue;
		}
		// 年龄
		pb_age.setText(list.get(2).getName());
		// 排序
		pb_sort.setText(list.get(3).getName());

		// The tag list must hold at least four entries, in the order area, category, age, sort;
		// each is read by index.
		optionNearData(list);

		// 年龄
		final List<SubBean> beanAge = list.get(2).getSub();
		ageString = new String[beanAge.size()];
		for (int i = 0; i < beanAge.size(); i++) {

			ageString[i] = beanAge.get(i).getName();
		}

		ListView lv3 = (ListView) viewAge.findViewById(R.id.lv);
		final PopupAdapter adapter3 = new PopupAdapter(getActivity(), R.layout.popup_item, ageString, -1, -1,
				R.color.col_01bbb0, R.color.col_3e3a3a);
		lv3.setAdapter(adapter3);
		lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter3.setPressPostion(position);
				adapter3.notifyDataSetChanged();
				pb_age.hidePopup();
				pb_age.setText("" + ageString[position]);
				// The request sends the option's value, while the button shows its name.
				key_age = beanAge.get(position).getValue();
				getSelectionList(false);
			}
		});
		pb_age.setPopupView(viewAge);

		ListView pLv = (ListView) viewCaretory.findViewById(R.id.parent_lv);
		ListView cLv = (ListView) viewCaretory.findViewById(R.id.child_lv);

		// 大标签列表数据
		final PopupAdapter pAdapter;
		// 小标签列表数据
		final PopupAdapter cAdapter;
		// Each category entry may carry its own child list, which gives a two-level popup.
		final List<SubBean> cateBeans = list.get(1).getSub();

		// 大标签列表
		pList = new ArrayList<String>();
		// 大标签ID
		cateId = new ArrayList<String>();

		// 小标签列表
		final List<List<String>> cList = new ArrayList<List<String>>();
		// 小标签ID
		final List<List<String>> cListId = new ArrayList<List<String>>();

		// Builds parallel lists: parent names and values, plus one child-name list and one
		// child-value list for each parent. A parent without children gets empty child lists, so
		// the indexes stay aligned.
		for (int i = 0; i < cateBeans.size(); i++) {
			// 大标签
			pList.add(cateBeans.get(i).getName());
			cateId.add(cateBeans.get(i).getValue());
			
			// 小标签列表
			List<String> t = new ArrayList<String>();
			// 小标签ID
			List<String> tId = new ArrayList<String>();

			// 设置小标签数据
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
		// The first parent's children are shown at start; this needs at least one category entry,
		// since get(0) on an empty list throws.
		cValues.addAll(cList.get(0));
		classId.addAll(cListId.get(0));

		pAdapter = new PopupAdapter(getActivity(), R.layout.popup_item, pList, -1, -1, R.color.col_01bbb0,
				R.color.col_3e3a3a);
		cAdapter = new PopupAdapter(getActivity(), R.layout.popup_item2, cValues, -1, -1, R.color.col_01bbb0,
				R.color.col_3e3a3a);

		// The first parent is highlighted to match the children shown.
		pAdapter.setPressPostion(0);
		pLv.setAdapter(pAdapter);
		cLv.setAdapter(cAdapter);

		pLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pAdapter.setPressPostion(position);
				pAdapter.notifyDataSetChanged();

				// A parent whose name contains either "all" word closes the popup and loads at
				// once with the parent's value. Any other parent only swaps in its children and
				// waits for a child tap.
				if (pList.get(position).contains("全部") || pList.get(position).contains("所有")) {
					pb_caretory.hidePopup();
					cAdapter.setPressPostion(-1);
					cLv.setSelection(0);
					key_cate = cateId.get(position);
					getSelectionList(false);

					pb_caretory.setText("" + pList.get(position));
					return;
				}

				// The child lists are refilled in place rather than reassigned, then the adapter
				// is notified.
				cValues.clear();
				cValues.addAll(cList.get(position));
				classId.clear();
				classId.addAll(cListId.get(position));

				cAdapter.notifyDataSetChanged();
				cAdapter.setPressPostion(-1);
				cLv.setSelection(0);

				// The key is set without a request. If the popup closes with no child chosen, the
				// next load still filters by this parent.
				key_cate = cateId.get(position);
			}
		});
		cLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cAdapter.setPressPostion(position);
				cAdapter.notifyDataSetChanged();
				pb_caretory.hidePopup();
				pb_caretory.setText("" + cValues.get(position));
				// A child's value replaces the parent's value in the category key.
				key_cate = classId.get(position);
				getSelectionList(false);
			}
		});
		pb_caretory.setPopupView(viewCaretory);

		// 排序
		final List<SubBean> beanSort = list.get(3).getSub();
		sortString = new String[beanSort.size()];
		for (int i = 0; i < beanSort.size(); i++) {

			sortString[i] = beanSort.get(i).getName();
		}

		ListView lv4 = (ListView) viewSort.findViewById(R.id.lv);
		final PopupAdapter adapter4 = new PopupAdapter(getActivity(), R.layout.popup_item, sortString, -1, -1,
				R.color.col_01bbb0, R.color.col_3e3a3a);
		lv4.setAdapter(adapter4);
		lv4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter4.setPressPostion(position);
				adapter4.notifyDataSetChanged();
				pb_sort.hidePopup();
				pb_sort.setText("" + sortString[position]);
				key_sort = beanSort.get(position).getValue();
				getSelectionList(false);
			}
		});
		pb_sort.setPopupView(viewSort);

		// 默认刷新数据
		getSelectionList(false);

	}

	/**
	 * @Title: optionNearData
	 * @Description: 商圈
	 * @return void 返回类型
	 */
	private void optionNearData(ArrayList<CategoryBean> list) {

		// An empty subPara gives a one-level area list; otherwise the area popup has parent and
		// child lists built the same way as the category popup.
		if (TextUtils.isEmpty(list.get(0).getSubPara())) {
			final List<SubBean> beans = list.get(0).getSub();

			areaString = new String[beans.size()];
			for (int i = 0; i < beans.size(); i++) {

				areaString[i] = beans.get(i).getName();
			}

			// Re-inflated so the popup has the single-list layout, replacing the view made in
			// initView.
			viewArea = mInflater.inflate(R.layout.popup, null);
			ListView lv = (ListView) viewArea.findViewById(R.id.lv);
			final PopupAdapter adapter = new PopupAdapter(getActivity(), R.layout.popup_item, areaString, -1, -1,
					R.color.col_01bbb0, R.color.col_3e3a3a);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					adapter.setPressPostion(position);
					adapter.notifyDataSetChanged();
					pb_area.setText("" + areaString[position]);
					pb_area.hidePopup();
					key_cbd = beans.get(position).getValue();
					getSelectionList(false);
				}
			});
			pb_area.setPopupView(viewArea);

		} else {

			viewArea = mInflater.inflate(R.layout.popup2, null);
			ListView pLv = (ListView) viewArea.findViewById(R.id.parent_lv);
			ListView cLv = (ListView) viewArea.findViewById(R.id.child_lv);
			final PopupAdapter pAdapter;
			final PopupAdapter cAdapter;

			final List<SubBean> cateBeans = list.get(0).getSub();

			// 父布局
			pListArea = new ArrayList<String>();
			directId = new ArrayList<String>();

			final List<List<String>> cList = new ArrayList<List<String>>();
			final List<List<String>> cListId = new ArrayList<List<String>>();
			for (int i = 0; i < cateBeans.size(); i++) {

				// 设置父分类数据
				pListArea.add(cateBeans.get(i).getName());
				directId.add(cateBeans.get(i).getValue());
				// 设置子分类数据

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
			// Like the category popup, this needs at least one area entry.
			cValuesArea.addAll(cList.get(0));
			bussId.addAll(cListId.get(0));

			pAdapter = new PopupAdapter(getActivity(), R.layout.popup_item, pListArea, -1, -1, R.color.col_01bbb0,
					R.color.col_3e3a3a);
			cAdapter = new PopupAdapter(getActivity(), R.layout.popup_item2, cValuesArea, -1, -1, R.color.col_01bbb0,
					R.color.col_3e3a3a);

			pAdapter.setPressPostion(0);
			pLv.setAdapter(pAdapter);
			cLv.setAdapter(cAdapter);

			pLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					pAdapter.setPressPostion(position);
					pAdapter.notifyDataSetChanged();

					// An "all" parent applies its value and reloads at once; other parents show
					// their child areas first.
					if (pListArea.get(position).contains("全部") || pListArea.get(position).contains("所有")) {
						pb_area.hidePopup();
						cAdapter.setPressPostion(-1);
						cLv.setSelection(0);
						key_cbd = directId.get(position);
						getSelectionList(false);

						pb_area.setText("" + pListArea.get(position));
						return;
					}

					cValuesArea.clear();
					cValuesArea.addAll(cList.get(position));
					bussId.clear();
					bussId.addAll(cListId.get(position));

					cAdapter.notifyDataSetChanged();
					cAdapter.setPressPostion(-1);
					cLv.setSelection(0);
					// Holds the parent area value until a child area is picked.
					key_cbd = directId.get(position);

				}
			});
			cLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					cAdapter.setPressPostion(position);
					cAdapter.notifyDataSetChanged();
					pb_area.hidePopup();
					pb_area.setText("" + cValuesArea.get(position));

					// A child area's value replaces the parent's in the area key.
					key_cbd = bussId.get(position);
					getSelectionList(false);

				}
			});
			pb_area.setPopupView(viewArea);

		}
		
	}
	
	/**
	 * The keyword is only stored and is sent with the next request. Set it before parseData for it
	 * to be part of the first load.
	 */
	public void setKeyWord(String keyWord){
		this.key_word = keyWord;
		
	}
}
