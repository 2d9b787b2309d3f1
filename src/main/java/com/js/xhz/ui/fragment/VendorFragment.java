/*
 * Shows a filterable, paged list of vendors under three popup filter buttons for area, category
 * and sort order. getVendorData loads the filter menu from vendor/menu.json, and parseData and
 * optionNearData build the popup lists from its three categories, wiring their clicks to the key_*
 * filter fields. Most filter choices, pull-down refresh and resume then call getVendorList, which
 * sends the current keys and page to vendor/select.json. listRequest marks each fresh query so
 * responses from older queries are dropped. isOnitemClick lets the fragment keep its filters when
 * the user comes back from a vendor detail screen.
 */
package com.js.xhz.ui.fragment;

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
import com.js.xhz.BaseFragment;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.activity.VendorDetailActivity;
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
 * Acts as its own list item, pull-refresh and click listener; onClick has no body, so only item
 * taps and pulls do anything.
 */
public class VendorFragment extends BaseFragment implements OnClickListener,
        OnItemClickListener,
        OnRefreshListener<ListView> {
    /**
     * Current filter values, where an empty string means the filter is left out of the request:
     * district, business area, top category, subcategory and sort key.
     */
    private String key_cityString = "", key_cbd = "", key_cate = "", key_sort = "", key_classes = "";
    private LayoutInflater inflater;
    private String[] areaString, sortString;
    View loadingView;
    private List<String> cValues = new ArrayList<String>();
    /**
     * pList stays null until parseData fills it; pListArea holds the district names of the
     * two-level area popup.
     */
    private ArrayList<String> pList, pListArea = new ArrayList<String>();
    private List<String> cValuesArea = new ArrayList<String>();
    /**
     * Next page to request; set back to 1 for every fresh query and advanced only after a
     * non-empty page arrives.
     */
    private int page = 1;
    /**
     * Generation counter, bumped on each fresh query and compared in the response handler to
     * discard late replies.
     */
    private int listRequest = 0;
    private VendorListAdapter mAdapter;
    /**
     * Ids kept index-aligned with the visible lists: directId with pListArea, bussId with
     * cValuesArea, cateId with pList and classId with cValues.
     */
    private List<String> directId = new ArrayList<String>();
    private List<String> bussId = new ArrayList<String>();
    private List<String> cateId = new ArrayList<String>();
    private List<String> classId = new ArrayList<String>();
    private View viewArea, viewCaretory, viewSort;

    private PopupButton pb_business, pb_caretory, pb_sort;
    private List<VendorBean> dataList = new ArrayList<VendorBean>();
    private PullToRefreshListView mPullListView;
    private ListView mListView;
    /**
     * Formats the pull-to-refresh label as month-day hour:minute.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Set just before the detail screen opens, so the next resume keeps the current filters and
     * list instead of resetting them.
     */
    private boolean isOnitemClick = false;

    @Override
    protected int getContentView() {
        return R.layout.fragment_remark;
    }

    @Override
    protected void initData() {
        getVendorData();
    }

    /**
     * Builds the title, the popup containers, the list and its adapter, then asks for the first
     * unfiltered page. The popup views are inflated here so that parseData can fill them later;
     * optionNearData may replace viewArea with a newly inflated one.
     */
    @Override
    protected void initView() {
        inflater = LayoutInflater.from(getActivity());
        resetTitle();
        setBackVisiable(View.GONE);
        setSearchVisiable(View.GONE);
        setTitleVisiable(View.VISIBLE);
        setTitleText("机构点评");

        viewArea = inflater.inflate(R.layout.popup, null);
        viewCaretory = inflater.inflate(R.layout.popup2, null);
        viewSort = inflater.inflate(R.layout.popup, null);

        pb_business = (PopupButton) findViewById(R.id.btn_selection_business);
        pb_caretory = (PopupButton) findViewById(R.id.btn_selection_caretory);
        pb_sort = (PopupButton) findViewById(R.id.btn_selection_sort);

        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_remark);
        // Only pull-down refresh and scroll loading are enabled; loading more pages comes through
        // onPullUpToRefresh.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setPullRefreshEnabled(true);
        mListView = mPullListView.getRefreshableView();

        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mAdapter = new VendorListAdapter(getActivity(), dataList);
        // The adapter stays in its start state until the first successful list response clears it.
        mAdapter.setIsStart(true);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);
        mPullListView.setOnRefreshListener(this);
        setLastUpdateTime();


        getVendorList(false);
    }

    @Override
    protected void resume() {
        resetTitle();
        setBackVisiable(View.GONE);
        setSearchVisiable(View.GONE);
        setTitleVisiable(View.VISIBLE);
        setTitleText("机构点评");

        // Returning from a vendor detail keeps everything; any other resume clears the list, the
        // five filter keys and the button texts, then reloads both the menu and page 1.
        if (!isOnitemClick) {
            dataList.clear();
            page = 1;
            key_cityString = ""; key_cbd = ""; key_cate = ""; key_sort = ""; key_classes = "";

            pb_business.setNull();
            pb_caretory.setNull();
            pb_sort.setNull();
            getVendorData();
            getVendorList(false);
        }
        // Cleared every time, so only the single resume right after an item tap is skipped.
        isOnitemClick = false;
    }

    @Override
    protected void pause() {

    }

    /**
     * Shows the loading overlay and fetches the filter menu for the default vendor city. Both
     * success and failure hide the overlay; if the reply has no "data" object the JSONException is
     * caught and the popups are left as they were.
     */
    private void getVendorData() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("city_id", XApplication.getDefaultVendorCityId());
        HttpUtils_2.get("vendor/menu.json", params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissLoading();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dismissLoading();
                try {
                    // The "data" object is turned back into text and parsed with fastjson into the
                    // menu bean.
                    VondorTagBean tagBean = JSON.parseObject(response.getJSONObject("data").toString(), VondorTagBean.class);
                    Logger.v("LM", "机构筛选菜单 " + " " + response);
                    parseData(tagBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Expects at least three categories in the tag list: index 0 for area, 1 for category and 2
     * for sort. Their names become the button labels. Each popup's click handlers then write the
     * matching filter key.
     */
    protected void parseData(final VondorTagBean tagBean) {
        ArrayList<CategoryBean> list = tagBean.getTagList();
        pb_business.setText(list.get(0).getName());
        pb_caretory.setText(list.get(1).getName());
        pb_sort.setText(list.get(2).getName());
        optionNearData(list);

        //机构分类
        ListView pLv = (ListView) viewCaretory.findViewById(R.id.parent_lv);
        ListView cLv = (ListView) viewCaretory.findViewById(R.id.child_lv);
        List<SubBean> cateBeans = list.get(1).getSub();
        pList = new ArrayList<String>();
        pList.clear();
        cateId = new ArrayList<String>();
        cateId.clear();

        // For each parent category, cList holds its child names and cListId the child ids at the
        // same index. A parent without children gets empty lists, so choosing it shows an empty
        // child column.
        final List<List<String>> cList = new ArrayList<List<String>>();
        final List<List<String>> cListId = new ArrayList<List<String>>();
        for (int i = 0; i < cateBeans.size(); i++) {
            pList.add(cateBeans.get(i).getName());
            cateId.add(cateBeans.get(i).getValue());
            List<String> t = new ArrayList<String>();
            List<String> tId = new ArrayList<String>();
            if (null != cateBeans.get(i).getList() && cateBeans.get(i).getList().size() > 0) {
                for (int j = 0; j < cateBeans.get(i).getList().size(); j++) {
                    t.add(cateBeans.get(i).getList().get(j).getName());
                    tId.add(cateBeans.get(i).getList().get(j).getValue());
                }
            }
            cList.add(t);
            cListId.add(tId);
        }

        // cValues and classId are cleared and refilled in place rather than replaced, because the
        // child adapter is built on cValues and the parent click handler refills the same two
        // lists.
        if (null == cValues) {
            cValues = new ArrayList<String>();
        }
        cValues.clear();
        if (null == classId) {
            classId = new ArrayList<String>();
        }
        classId.clear();
        // The child column starts with the first parent's children, matching the first parent
        // being highlighted at 232; this needs at least one parent entry.
        cValues.addAll(cList.get(0));
        classId.addAll(cListId.get(0));


        final PopupAdapter pAdapter = new PopupAdapter(getActivity(), R.layout.popup_item, pList,
                -1, -1, R.color.selection_check_color, R.color.selection_uncheck_color);
        final PopupAdapter cAdapter = new PopupAdapter(getActivity(),
                R.layout.popup_item2, cValues, R.drawable.selection_normal,
                R.drawable.selection_press, R.color.selection_check_color,
                R.color.selection_uncheck_color);

        pAdapter.setPressPostion(0);
        pLv.setAdapter(pAdapter);
        cLv.setAdapter(cAdapter);
        pLv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                pAdapter.setPressPostion(position);
                pAdapter.notifyDataSetChanged();

                // A parent whose name contains 全部 or 所有 applies at once: it sets key_cate, clears
                // key_classes, closes the popup and reloads. Any other parent only swaps in its
                // children and sets key_cate, and no request is made until a child is picked.
                if (pList.get(position).contains("全部") || pList.get(position).contains("所有")) {
                    pb_caretory.hidePopup();
                    cAdapter.setPressPostion(-1);
                    cLv.setSelection(0);
                    key_cate = cateId.get(position);
                    key_classes = "";
                    getVendorList(false);

                    pb_caretory.setText("" + pList.get(position));
                } else {
                    cValues.clear();
                    cValues.addAll(cList.get(position));
                    classId.clear();
                    classId.addAll(cListId.get(position));


                    cAdapter.notifyDataSetChanged();
                    // The child highlight is cleared because the positions now belong to a
                    // different parent's children.
                    cAdapter.setPressPostion(-1);
                    cLv.setSelection(0);
                    key_cate = cateId.get(position);

                }

            }
        });
        cLv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                cAdapter.setPressPostion(position);
                cAdapter.notifyDataSetChanged();
                pb_caretory.hidePopup();

                pb_caretory.setText("" + cValues.get(position));
                // The child id comes from classId at the same position as the tapped name in
                // cValues, which the refills above keep aligned.
                key_classes = classId.get(position);
                getVendorList(false);
            }
        });
        pb_caretory.setPopupView(viewCaretory);
        //机构分类 end

        final List<SubBean> beanSort = list.get(2).getSub();
        // sortString is index-aligned with beanSort, so a tap at position i sends the value of
        // beanSort entry i as key_sort.
        sortString = new String[beanSort.size()];
        for (int i = 0; i < beanSort.size(); i++) {
            sortString[i] = beanSort.get(i).getName();
        }
        ListView lv4 = (ListView) viewSort.findViewById(R.id.lv);
        final PopupAdapter adapter4 = new PopupAdapter(getActivity(), R.layout.popup_item, sortString,
                -1, -1, R.color.selection_check_color, R.color.selection_uncheck_color);
        lv4.setAdapter(adapter4);
        lv4.setOnItemClickListener(new OnItemClickListener() {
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

    }

    /**
     * Builds the area popup in one of two shapes. If the area category's getSubPara is empty, a
     * flat list sets key_cityString directly. Otherwise a district/business popup is built that
     * mirrors the category popup. viewArea is inflated again on each call, so every menu reload
     * gets a fresh popup.
     */
    private void optionNearData(ArrayList<CategoryBean> list) {
        if (TextUtils.isEmpty(list.get(0).getSubPara())) {
            final List<SubBean> beans = list.get(0).getSub();
            areaString = new String[beans.size()];
            for (int i = 0; i < beans.size(); i++) {
                areaString[i] = beans.get(i).getName();
            }
            viewArea = inflater.inflate(R.layout.popup, null);
            ListView lv = (ListView) viewArea.findViewById(R.id.lv);
            final PopupAdapter adapter = new PopupAdapter(getActivity(), R.layout.popup_item, areaString,
                    -1, -1, R.color.selection_check_color, R.color.selection_uncheck_color);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    adapter.setPressPostion(position);
                    adapter.notifyDataSetChanged();
                    pb_business.setText("" + areaString[position]);
                    pb_business.hidePopup();
                    key_cityString = beans.get(position).getValue();
                    getVendorList(false);
                }
            });
            pb_business.setPopupView(viewArea);
            return;
        }
        //商圈
        viewArea = inflater.inflate(R.layout.popup2, null);
        // Two-level district and business popup: parents are districts (ids in directId), and
        // children are business areas (ids in bussId).
        ListView pLv = (ListView) viewArea.findViewById(R.id.parent_lv);
        ListView cLv = (ListView) viewArea.findViewById(R.id.child_lv);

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
            if (null != cateBeans.get(i).getList() &&
                    cateBeans.get(i).getList().size() > 0) {
                for (int j = 0; j < cateBeans.get(i).getList().size(); j++) {
                    t.add(cateBeans.get(i).getList().get(j).getName());
                    tId.add(cateBeans.get(i).getList().get(j).getValue());
                }
            }
            cList.add(t);
            cListId.add(tId);
        }


        if (null == cValuesArea) {
            cValuesArea = new ArrayList<String>();
        }
        cValuesArea.clear();
        if (null == bussId) {
            bussId = new ArrayList<String>();
        }
        bussId.clear();
        cValuesArea.addAll(cList.get(0));
        bussId.addAll(cListId.get(0));

        final PopupAdapter pAdapter = new PopupAdapter(getActivity(), R.layout.popup_item, pListArea,
                -1, -1, R.color.selection_check_color, R.color.selection_uncheck_color);
        final PopupAdapter cAdapter = new PopupAdapter(getActivity(),
                R.layout.popup_item2, cValuesArea, R.drawable.selection_normal,
                R.drawable.selection_press, R.color.selection_check_color,
                R.color.selection_uncheck_color);

        pAdapter.setPressPostion(0);
        pLv.setAdapter(pAdapter);
        cLv.setAdapter(cAdapter);
        pLv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                pAdapter.setPressPostion(position);
                pAdapter.notifyDataSetChanged();

                // A district named with 全部 or 所有 sets the district, clears the business filter and
                // reloads at once. Other districts set key_cityString and show their business
                // areas without reloading.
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
                    key_cityString = directId.get(position);
                }

            }
        });
        cLv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                cAdapter.setPressPostion(position);
                cAdapter.notifyDataSetChanged();
                pb_business.hidePopup();
                pb_business.setText("" + cValuesArea.get(position));
                // key_cbd is sent as "business" together with the district already stored in
                // key_cityString.
                key_cbd = bussId.get(position);
                getVendorList(false);
            }
        });
        pb_business.setPopupView(viewArea);
        //商圈 end
    }

    /**
     * A fresh query (isLoadMore false) resets to page 1, bumps listRequest and turns has-more back
     * on; loading more keeps both. Example: picking filter A and then B quickly makes listRequest
     * 1 and then 2, so A's reply carries request 1, fails the check at 478 and is ignored.
     */
    private void getVendorList(final boolean isLoadMore) {
        if (!isLoadMore) {
            page = 1;
            listRequest++;
            mPullListView.setHasMoreData(true);
        }
        final int request = listRequest;

        RequestParams params = new RequestParams();
        params.put("city_id", XApplication.getDefaultVendorCityId());
        // Filters with empty keys are left out, so the server applies no condition for them.
        if (!AbStrUtil.isEmpty(key_cityString)) {
            params.put("district", key_cityString);
        }

        if (!AbStrUtil.isEmpty(key_cbd)) {
            params.put("business", key_cbd);
        }
        Logger.d("VendorList", "district-" + key_cityString + "-business-" + key_cbd);

        // The "cate" parameter is added only when a top category is set, and its value is
        // key_classes, which is empty after an "all" parent was chosen.
        if (!AbStrUtil.isEmpty(key_cate)) {
            params.put("cate", key_classes);
        }
        if (!AbStrUtil.isEmpty(key_sort)) {
            params.put("sortby", key_sort);
        }

        params.put("page", page);
        Logger.e("LM", "params  " + params.toString());

        // Failures only reach the base handler, so the list keeps its current rows.
        HttpUtils_2.get("vendor/select.json", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Drops replies belonging to an older fresh query; load-more replies share the
                // generation of the query they extend.
                if (request != listRequest) {
                    return;
                }
                Logger.v("LM", "筛选返回数据  " + response);
                List<VendorBean> lists = new ArrayList<VendorBean>();
                try {
                    lists.addAll(JSON.parseArray(response.getJSONArray("data")
                            .toString(), VendorBean.class));

                    mAdapter.setIsStart(false);
                    // Page 1 replaces the rows, while later pages are appended. A non-empty page
                    // advances page, so after page 1 returns rows the next load-more asks for page
                    // 2; an empty page turns has-more off.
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

                    // If "data" is missing, lists stays empty: a page-1 query then clears the rows
                    // and has-more is turned off, while page stays unchanged.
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

        });
    }

    /**
     * The refresh indicators are finished right away rather than when data arrives. The label is
     * updated and a fresh page-1 query is sent with the current filters.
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

    /**
     * Ends the indicators and asks for the next page with the same filters and request generation.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        getVendorList(true);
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
    public void onClick(View v) {

    }

    /**
     * Opens the vendor detail screen with the adapter's id for the tapped row under "vendor_vid".
     * The flag is set first, so the resume that follows the return keeps the filters.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), VendorDetailActivity.class);
        intent.putExtra("vendor_vid", mAdapter.getPid(position));
        Logger.d("vendor_vid", mAdapter.getPid(position));
        isOnitemClick = true;
        getActivity().startActivity(intent);

    }

    /**
     * 展示加载中的布局。
     */
    public void showLoading() {
        // The overlay is inflated once, added on top of the window's decor view and reused after
        // that; later calls only make it visible.
        View view = getActivity().getWindow().getDecorView();
        if (view instanceof ViewGroup) {
            final ViewGroup vg = (ViewGroup) view;
            if (loadingView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                loadingView = inflater.inflate(R.layout.loading_dialog, null);
                loadingView.setVisibility(View.GONE);
                vg.addView(loadingView);
                loadingView.bringToFront();

            }
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay and plays a 500 ms fade-out on it; if the overlay was never created,
     * nothing happens.
     */
    public void dismissLoading() {
        if (loadingView != null) {
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            alpha.setDuration(500);
            loadingView.setVisibility(View.GONE);
            loadingView.startAnimation(alpha);
        }
    }

    /**
     * 页面流程监听onResume
     */
    @Override
    public void onResume() {
        // Page-start reporting for analytics, paired with the page-end call in onPause under the
        // same page name.
        Logger.d("MobclickAgent", "MobclickAgent---VendorFragment---OnResume");
        super.onResume();
        MobclickAgent.onPageStart("VendorFragment");
    }

    /**
     * 页面流程监听onPause
     */
    @Override
    public void onPause() {
        Logger.d("MobclickAgent", "MobclickAgent---VendorFragment---onPause");
        super.onPause();
        MobclickAgent.onPageEnd("VendorFragment");
    }
}
