/*
 * Shows a paged vendor list that the user narrows with three popup filter buttons: area, category
 * and sort. Views and the list adapter are built in onCreateView, so parseData must run after it.
 * parseData fills each button's popup from a tag bean and then fetches page one. Each popup click
 * stores its choice in one of the key_ fields and calls getVendorList(false), which sends every
 * non-empty key with location, keyword and page. A response replaces the list on page one and
 * appends to it on later pages. Pull-down refreshes from page one, and scroll-loading asks for the
 * current page.
 */
package com.js.xhz.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.activity.VendorDetailActivity;
import com.js.xhz.adapter.FilterVendorListAdapter;
import com.js.xhz.adapter.PopupAdapter;
import com.js.xhz.bean.FilterBean;
import com.js.xhz.bean.FilterListBean;
import com.js.xhz.selection.CategoryBean;
import com.js.xhz.selection.SubBean;
import com.js.xhz.selection.VondorTagBean;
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
* <p>
* 类说明 供应商筛选
* </p>
* 
*/
public class FilterVendor extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Pull-to-refresh wrapper; mListView is the list inside it that the adapter and row clicks
	 * attach to.
	 */
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private FilterVendorListAdapter mAdapter;
	/**
	 * Area, category and sort buttons. Each shows the current choice and hosts one popup view.
	 */
	private PopupButton pb_business, pb_caretory, pb_sort;
	private View viewArea, viewCaretory, viewSort;
	private String[] areaString, sortString;
	/**
	 * Current filter values, where an empty string means the request leaves that parameter out.
	 * key_cityString is sent as district and key_cbd as business. key_classes is sent as cate, but
	 * only when key_cate is non-empty.
	 */
	private String key_cityString = "", key_cbd = "", key_cate = "",
			key_sort = "";
	private String key_classes = "",keyword="";

	/**
	 * Parent category names, and the child names for the selected parent. cValues is the live list
	 * behind the child adapter, so it is cleared and refilled in place and never replaced after
	 * the adapter is built.
	 */
	private ArrayList<String> pList;
	private List<String> cValues = new ArrayList<String>();
	/**
	 * The same parent and child name lists, used by the two-level area popup.
	 */
	private ArrayList<String> pListArea = new ArrayList<String>();
	private List<String> cValuesArea = new ArrayList<String>();
	/**
	 * Page number for the next request. It is reset to 1 for a fresh query and goes up by one
	 * after each non-empty response.
	 */
	private int page = 1;
	/**
	 * Value lists that line up by index with the name lists: directId with pListArea, bussId with
	 * cValuesArea, cateId with pList and classId with cValues.
	 */
	private List<String> directId = new ArrayList<String>();
	private List<String> bussId = new ArrayList<String>();
	private List<String> cateId = new ArrayList<String>();
	private List<String> classId = new ArrayList<String>();
	private View mContentView;
	private LayoutInflater mInflater;
	/**
	 * Backing list handed to the adapter. Later updates go through setDataList and addDataList.
	 */
	private List<FilterBean> dataList = new ArrayList<FilterBean>();
	/**
	 * Format for the last-updated label, such as 03-07 14:05.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	View loadingView;// 加载假进度动画
	private boolean isOnitemClick  = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// initView reads mInflater and mContentView, so both must be set before it runs.
		mContentView = mInflater.inflate(R.layout.filter_vendor, null);
		
		initView();
		return mContentView;
	}

	private void initView() {
		// The area popup inflated here is replaced by a fresh inflate in optionNearData.
		viewArea = mInflater.inflate(R.layout.popup, null);
		viewCaretory = mInflater.inflate(R.layout.popup2, null);
		viewSort = mInflater.inflate(R.layout.popup, null);

		// 初始化popupButton数据
		pb_business = (PopupButton) mContentView
				.findViewById(R.id.btn_selection_business);
		pb_caretory = (PopupButton) mContentView
				.findViewById(R.id.btn_selection_caretory);
		pb_sort = (PopupButton) mContentView.findViewById(R.id.btn_selection_sort);
		mPullListView = (PullToRefreshListView) mContentView.findViewById(R.id.lv_remark);
		// 设置下拉,上拉
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mAdapter = new FilterVendorListAdapter(getActivity(), dataList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// 设置刷新和加载更多监听
		mPullListView.setOnRefreshListener(this);
		setLastUpdateTime();// 设置刷新更新时间
	}

	/**
	 * Expects at least three tags: index 0 is area, 1 is category and 2 is sort. It also expects
	 * the category tag to have at least one sub-entry, because the first parent's children are
	 * read without a check.
	 */
	public void parseData(VondorTagBean vTag) {
		ArrayList<CategoryBean> list = vTag.getTagList();
		pb_business.setText(list.get(0).getName());
		pb_caretory.setText(list.get(1).getName());
		pb_sort.setText(list.get(2).getName());
		optionNearData(list);
		/**
		 * 品类
		 */
		ListView pLv = (ListView) viewCaretory.findViewById(R.id.parent_lv);
		final ListView cLv = (ListView) viewCaretory.findViewById(R.id.child_lv);
		List<SubBean> cateBeans = list.get(1).getSub();
		pList = new ArrayList<String>();
		pList.clear();
		cateId = new ArrayList<String>();
		cateId.clear();
		// For each parent category, its child names and values, in the same order as pList. A
		// parent with no children still gets empty lists, so positions stay aligned.
		final List<List<String>> cList = new ArrayList<List<String>>();
		final List<List<String>> cListId = new ArrayList<List<String>>();
		for (int i = 0; i < cateBeans.size(); i++) {
			pList.add(cateBeans.get(i).getName());
			cateId.add(cateBeans.get(i).getValue());
			List<String> t = new ArrayList<String>();
			List<String> tId = new ArrayList<String>();
			if (cateBeans.get(i).getList() != null
					&& cateBeans.get(i).getList().size() > 0) {
				for (int j = 0; j < cateBeans.get(i).getList().size(); j++) {
					t.add(cateBeans.get(i).getList().get(j).getName());
					tId.add(cateBeans.get(i).getList().get(j).getValue());
				}
			} 
			cList.add(t);
			cListId.add(tId);
		}
		// The child list starts with the first parent's children, which matches the parent
		// highlight set to position 0 below.
		if (cValues == null) {
			cValues = new ArrayList<String>();
		}
		cValues.clear();
		if (classId == null) {
			classId = new ArrayList<String>();
		}
		classId.clear();
		cValues.addAll(cList.get(0));
		classId.addAll(cListId.get(0));
		final PopupAdapter pAdapter = new PopupAdapter(getActivity(),
				R.layout.popup_item, pList, -1, -1, R.color.col_01bbb0,
				R.color.col_3e3a3a);
		final PopupAdapter cAdapter = new PopupAdapter(getActivity(),
				R.layout.popup_item2, cValues, -1, -1, R.color.col_01bbb0,
				R.color.col_3e3a3a);
		pAdapter.setPressPostion(0);
		pLv.setAdapter(pAdapter);
		cLv.setAdapter(cAdapter);
		pLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pAdapter.setPressPostion(position);
				pAdapter.notifyDataSetChanged();
				// A parent whose name contains 全部 or 所有 acts as a final choice. It closes the
				// popup and queries with the parent's value as both key_cate and key_classes. Any
				// other parent only swaps in its children, so the query waits for a child click.
				if (pList.get(position).contains("全部") || pList.get(position).contains("所有")) {
					pb_caretory.hidePopup();
					cAdapter.setPressPostion(-1);
					cLv.setSelection(0);
					key_cate = cateId.get(position);
					key_classes = key_cate;
					getVendorList(false);
					pb_caretory.setText("" + pList.get(position));
				} else {
					cValues.clear();
					cValues.addAll(cList.get(position));
					classId.clear();
					classId.addAll(cListId.get(position));
					cAdapter.notifyDataSetChanged();
					cAdapter.setPressPostion(-1);
					cLv.setSelection(0);
					// key_classes keeps its earlier value here until a child is picked.
					key_cate = cateId.get(position);
				}
			}
		});
		cLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cAdapter.setPressPostion(position);
				cAdapter.notifyDataSetChanged();
				pb_caretory.hidePopup();
				pb_caretory.setText("" + cValues.get(position));
				// The child's value is what goes out as the cate parameter. key_cate only decides
				// whether that parameter is sent at all.
				key_classes = classId.get(position);
				getVendorList(false);
			}
		});
		pb_caretory.setPopupView(viewCaretory);
		/**
		 * 排序
		 */
		final List<SubBean> beanSort = list.get(2).getSub();
		sortString = new String[beanSort.size()];
		for (int i = 0; i < beanSort.size(); i++) {
			sortString[i] = beanSort.get(i).getName();
		}
		ListView lv4 = (ListView) viewSort.findViewById(R.id.lv);
		final PopupAdapter adapter4 = new PopupAdapter(getActivity(),
				R.layout.popup_item, sortString, -1, -1, R.color.col_01bbb0,
				R.color.col_3e3a3a);
		lv4.setAdapter(adapter4);
		lv4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter4.setPressPostion(position);
				adapter4.notifyDataSetChanged();
				pb_sort.hidePopup();
				pb_sort.setText("" + sortString[position]);
				key_sort = beanSort.get(position).getValue();
				getVendorList(false);
			}
		});
		pb_sort.setPopupView(viewSort);
		// First fetch, using whatever keys are currently set. Before any click they are all empty.
		getVendorList(false);// 默认获取供应商列表
	}

	/**
	 * 商圈数据处理
	 * 
	 * @param list
	 */
	private void optionNearData(ArrayList<CategoryBean> list) {
		// An empty subPara gives a one-level list of districts. Otherwise the area popup has two
		// levels: districts, then businesses within each district.
		if (TextUtils.isEmpty(list.get(0).getSubPara())) {
			final List<SubBean> beans = list.get(0).getSub();
			areaString = new String[beans.size()];
			for (int i = 0; i < beans.size(); i++) {
				areaString[i] = beans.get(i).getName();
			}
			viewArea = mInflater.inflate(R.layout.popup, null);
			ListView lv = (ListView) viewArea.findViewById(R.id.lv);
			final PopupAdapter adapter = new PopupAdapter(getActivity(),
					R.layout.popup_item, areaString, -1, -1,
					R.color.col_01bbb0, R.color.col_3e3a3a);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					adapter.setPressPostion(position);
					adapter.notifyDataSetChanged();
					pb_business.setText("" + areaString[position]);
					pb_business.hidePopup();
					// Sets only the district. key_cbd keeps any earlier business value.
					key_cityString = beans.get(position).getValue();
					getVendorList(false);
				}
			});
			pb_business.setPopupView(viewArea);
		} else {
			viewArea = mInflater.inflate(R.layout.popup2, null);
			ListView pLv = (ListView) viewArea.findViewById(R.id.parent_lv);
			final ListView cLv = (ListView) viewArea.findViewById(R.id.child_lv);
			List<SubBean> cateBeans = list.get(0).getSub();
			pListArea = new ArrayList<String>();
			pListArea.clear();
			directId = new ArrayList<String>();
			directId.clear();
			final List<List<String>> cList = new ArrayList<List<String>>();
			final List<List<String>> cListId = new ArrayList<List<String>>();
			for (int i = 0; i < cateBeans.size(); i++) {
				pListArea.add(cateBeans.get(i).getName());
				directId.add(cateBeans.get(i).getValue());
				List<String> t = new ArrayList<String>();
				List<String> tId = new ArrayList<String>();
				if (cateBeans.get(i).getList() != null
						&& cateBeans.get(i).getList().size() > 0) {
					for (int j = 0; j < cateBeans.get(i).getList().size(); j++) {
						t.add(cateBeans.get(i).getList().get(j).getName());
						tId.add(cateBeans.get(i).getList().get(j).getValue());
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
			final PopupAdapter pAdapter = new PopupAdapter(getActivity(),
					R.layout.popup_item, pListArea, -1, -1,
					R.color.col_01bbb0, R.color.col_3e3a3a);
			final PopupAdapter cAdapter = new PopupAdapter(getActivity(),
					R.layout.popup_item2, cValuesArea, -1, -1,
					R.color.col_01bbb0, R.color.col_3e3a3a);
			pAdapter.setPressPostion(0);
			pLv.setAdapter(pAdapter);
			cLv.setAdapter(cAdapter);
			pLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					pAdapter.setPressPostion(position);
					pAdapter.notifyDataSetChanged();
					// An all-style district sends only the district and clears the business
					// filter.
					if (pListArea.get(position).contains("全部") || pListArea.get(position).contains("所有")) {
						pb_business.hidePopup();
						cAdapter.setPressPostion(-1);
						cLv.setSelection(0);
						key_cityString = directId.get(position);
						key_cbd = "";
						getVendorList(false);
						pb_business.setText("" + pListArea.get(position));
					} else {
						cValuesArea.clear();
						cValuesArea.addAll(cList.get(position));
						bussId.clear();
						bussId.addAll(cListId.get(position));
						cAdapter.notifyDataSetChanged();
						cAdapter.setPressPostion(-1);
						cLv.setSelection(0);
						// Choosing an ordinary district sets key_cityString right away but sends
						// nothing. key_cbd is replaced only when a child business is clicked.
						key_cityString = directId.get(position);
					}
				}
			});

			cLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					cAdapter.setPressPostion(position);
					cAdapter.notifyDataSetChanged();
					pb_business.hidePopup();
					pb_business.setText("" + cValuesArea.get(position));
					key_cbd = bussId.get(position);
					getVendorList(false);
				}
			});
			pb_business.setPopupView(viewArea);
		}
	}

	/**
	 * 获取供应商
	 * 
	 * @param isLoadMore
	 *            下拉或者加载更多
	 */
	private void getVendorList(boolean isLoadMore) {
		// A fresh query starts again at page 1 and turns loading more back on.
		if (!isLoadMore) {
			page = 1;
			mPullListView.setHasMoreData(true);
		}
		RequestParams params = new RequestParams();
		// city_id, lat, lng, keyword, age, page and type are always sent. district, business, cate
		// and sort are added only when their key is non-empty.
		params.put("city_id", XApplication.getDefaultVendorCityId());
		if (!AbStrUtil.isEmpty(key_cityString)) {
			params.put("district", key_cityString);
		}
		params.put("lat", Double.valueOf(XApplication.geoLat));
		params.put("lng", Double.valueOf(XApplication.geoLng));
		if (!AbStrUtil.isEmpty(key_cbd)) {
			params.put("business", key_cbd);
		}
		Logger.d("VendorList", "district-" + key_cityString + "-business-" + key_cbd);
		// The check uses key_cate but sends key_classes. For example, after a non-all parent is
		// chosen and before any child click, key_classes may still be empty or hold an older
		// child's value.
		if (!AbStrUtil.isEmpty(key_cate)) {
			params.put("cate", key_classes);
		}

		if (!AbStrUtil.isEmpty(key_sort)) {
			params.put("sort", key_sort);
		}
		params.put("keyword", keyword);
		params.put("age", "");
		params.put("page", page);
		/** 普通供应商搜索 */
		params.put("type", "1");
		Logger.e("LM", "params  " + params.toString());
		HttpUtils_2.get("v2/select.json", params, new JsonHttpResponseHandler() {
			// The data object of the response is parsed with fastjson into FilterListBean, whose
			// list holds the rows.
			private FilterListBean dataBean;

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Logger.v("LM", "筛选返回数据  " + response);
				List<FilterBean> lists = new ArrayList<FilterBean>();
				try {
					dataBean = JSON.parseObject(
							response.getJSONObject("data").toString(),
							FilterListBean.class);
					lists = dataBean.getList();
					// Page 1 replaces the rows and later pages append to them. An empty or null
					// list stops further loading. Otherwise page goes up, so if page 1 returns 10
					// rows, the next scroll load asks for page 2.
					if (page == 1) {
						mAdapter.setDataList(lists);
					} else {
						mAdapter.addDataList(lists);
					}
					if (lists == null || lists.size() == 0) {
						mPullListView.setHasMoreData(false);
					} else {
						mPullListView.setHasMoreData(true);
						page++;
					}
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
			};

			// Failure and start only call the base handler, so the list and indicators stay as
			// they were.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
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

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both indicators are finished at once, before the request returns. Then the label time is
		// refreshed and the first page is fetched again.
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		mPullListView.setHasMoreData(true);
		CommonUtils.setLastUpdateTime(mPullListView);
		page = 1;
		getVendorList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Load more keeps the current page, which the last non-empty response already moved
		// forward.
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		getVendorList(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the vendor detail screen, passing the adapter's id for the clicked position under
		// vendor_vid.
		Intent intent = new Intent();
		intent.setClass(getActivity(), VendorDetailActivity.class);
		intent.putExtra("vendor_vid", mAdapter.getPid(position));
		Logger.d("vendor_vid", mAdapter.getPid(position));
		isOnitemClick = true;
		getActivity().startActivity(intent);
	}

	/**
	 * Sets the label to the current time through formatDateTime.
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * A time of zero gives an empty label rather than the 1970 epoch date.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * 加载假进度条
	 */
	public void showLoading() {
		// 在顶层视图中添加一个全屏的loading 动画
		View view = getActivity().getWindow().getDecorView();
		// The overlay is added to the window's root view only once and reused after that. Each
		// call just makes it visible.
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			if (loadingView == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				loadingView = inflater.inflate(R.layout.loading_dialog, null);
				loadingView.setVisibility(View.GONE);
				vg.addView(loadingView);
				loadingView.bringToFront();
			}
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏假进度条
	 */
	public void dismissLoading() {
		// Hides the overlay at once and starts a 500 ms fade from opaque to clear on it.
		if (loadingView != null) {
			Animation alpha = new AlphaAnimation(1, 0);
			alpha.setDuration(500);
			loadingView.setVisibility(View.GONE);
			loadingView.startAnimation(alpha);
		}
	}
	/**
	 * The keyword goes out on the next getVendorList call. Setting it does not start a query.
	 */
	public void setKeyWord(String tripWord){
		keyword = tripWord;
	}
}
