/*
 * Shows a paged list from "index.json" for the selected city, with pull-down refresh and
 * load-on-scroll, and opens StartingDetailActivity when an item is tapped. page holds the next
 * page to fetch: it goes back to 1 on refresh or resume and goes up only after a non-empty reply.
 * If the first page comes back empty and the city id is not "131", mHandler switches the city to
 * "131" and reloads. The fragment also wires MainActivity's title-bar buttons to selection, search
 * and the city picker, and registers GPS updates that onDestroyView removes.
 */
package com.js.xhz.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.js.xhz.BaseFragment;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.activity.MainActivity;
import com.js.xhz.activity.SelectCityActivity;
import com.js.xhz.activity.SelectionActivity;
import com.js.xhz.activity.SelectionSearchActivity;
import com.js.xhz.activity.StartingDetailActivity;
import com.js.xhz.adapter.StartingListAdapter;
import com.js.xhz.bean.CityBean;
import com.js.xhz.bean.StartingBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.UIUtils;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonArrayHttpResponse;
import com.js.xhz.view.DialogUtil;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class StartingFragment extends BaseFragment implements AMapLocationListener {

    private SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "MM-dd HH:mm");
    private PullToRefreshListView mPullListView;
    private ListView mListView;
    private StartingListAdapter adapter;
    /**
     * The adapter shows this list; on page 1 the field is replaced by the reply's list, which is
     * then handed to the adapter.
     */
    private List<StartingBean> dataList = new ArrayList<StartingBean>();
    /**
     * The next page to request, starting at 1.
     */
    int page = 1;
    View loadingView;
    /**
     * Filled by onLocationChanged(AMapLocation); the list request sends XApplication.geoLat and
     * geoLng instead.
     */
    Double geoLat;//纬度
    Double geoLng;//经度
    /**
     * Set when a detail screen is opened, so the next resume keeps the list and scroll position
     * instead of reloading.
     */
    private boolean isOnitemClick = false;
    private LocationManagerProxy locationManager;

    @Override
    protected int getContentView() {
        return R.layout.fragment_strating;
    }

    @Override
    protected void initData() {
        // The full-screen overlay appears only for the first page, so loading further pages on
        // scroll does not cover the list.
        if (1 == page) {
            showLoading();
        }
        RequestParams params = new RequestParams();
        params.put("lat", XApplication.geoLat + "");
        params.put("lng", XApplication.geoLng + "");
        params.put("page", page);
        // The city comes from XApplication, which the city picker and the "131" fallback both
        // update.
        params.put("city_id", XApplication.getDefaultCityId());

        HttpUtils_2.get("index.json", params, new JsonArrayHttpResponse<StartingBean>(StartingBean.class) {

            @Override
            public void onSuccess(List<StartingBean> result, JSONObject response) {
                dismissLoading();
                Logger.d("Product", response.toString());

                // An empty reply stops load-on-scroll, and page stays unchanged.
                if (result == null || result.size() == 0) {
                    mPullListView.setHasMoreData(false);
                    //第一页没有数据，且当前城市id不是131时，切换到城市id 131重新加载
                    if (page==1&&!XApplication.getDefaultCityId().equals("131")){
                        mHandler.sendEmptyMessage(0);
                    }
                } else {
                    // Page 1 replaces the list and later pages append to it. If page 1 returns 10
                    // items, page becomes 2, and the next scroll load adds page 2 to the end.
                    if (page == 1) {
                        dataList.clear();
                        StartingFragment.this.dataList = result;
                    } else {
                        StartingFragment.this.dataList.addAll(result);
                    }
                    adapter.setDataList(StartingFragment.this.dataList);
                    page++;

                    mPullListView.setHasMoreData(true);
                }

            }

            // Errors and failures only hide the overlay; page is unchanged, so the next attempt
            // asks for the same page again.
            @Override
            public void onError() {
                dismissLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                dismissLoading();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

        });
    }

    @Override
    protected void initView() {
        //启动定位
        initMap();
        UIUtils.zoomView(17, 17, ((MainActivity) getActivity()).getTitleNext());
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_starting);
        // Pull-up is off, and scroll-load takes its place; that path reaches onPullUpToRefresh,
        // which loads the current page.
        mPullListView.setPullLoadEnabled(false);//禁止上拉加载功能
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setPullRefreshEnabled(true);
        mListView = mPullListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        adapter = new StartingListAdapter(getActivity(), dataList);
        mListView.setAdapter(adapter);

        mPullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Both indicators finish at once rather than when the request returns.
                        // page is set back to 1 before initData, so the reply replaces the list.
                        mPullListView.onPullDownRefreshComplete();
                        mPullListView.onPullUpRefreshComplete();
                        mPullListView.setHasMoreData(true);
                        CommonUtils.setLastUpdateTime(mPullListView);
                        page = 1;
                        initData();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        mPullListView.onPullDownRefreshComplete();
                        mPullListView.onPullUpRefreshComplete();
                        initData();
                    }
                });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while the list is empty, so get(position) does not fail.
                if (dataList == null || dataList.size() <= 0) {
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(getActivity(), StartingDetailActivity.class);
                intent.putExtra("starting_id", dataList.get(position).getPid() + "");

                // Set before startActivity so that resume, which runs on return, skips the reload.
                isOnitemClick = true;
                startActivity(intent);
            }
        });

        ((MainActivity) getActivity()).getTitleNext().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getActivity(),
                                SelectionActivity.class);
                        // The current list is sent as the "list" extra; the cast needs the list
                        // object to be Serializable when it runs.
                        intent.putExtra("list", (Serializable) dataList);
                        startActivity(intent);
                    }
                });
        //搜索的按钮监听
        ((MainActivity) getActivity()).getSearch_layout().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),
                                SelectionSearchActivity.class);
                        intent.putExtra("list", (Serializable) dataList);
                        startActivity(intent);
                    }
                });

        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更改当前选择城市
                Intent intent = new Intent(getActivity(), SelectCityActivity.class);
                // Request code 1000 opens the city picker; onActivityResult reads the chosen city.
                startActivityForResult(intent, 1000);
            }
        });
        setNextDrawable(R.drawable.selecion_icon);
        setNextVisiable(View.VISIBLE);
        setBackVisiable(View.VISIBLE);
        setSearchVisiable(View.VISIBLE);
        setTitleVisiable(View.GONE);
        setBackText(XApplication.getDefaultCity());
        // Each time the view is built, the listing city id is reset to the stored vendor city id.
        XApplication.setDefaultCityId(XApplication.getDefaultVendorCityId());

    }

    @Override
    protected void resume() {
        // Returning from anywhere except a detail screen clears the list and reloads page 1. The
        // flag is then cleared so only one resume is skipped.
        if (!isOnitemClick) {
            dataList.clear();
            page = 1;
            adapter.setDataList(dataList);
            initData();
        }
        isOnitemClick = false;
        Logger.v("LM", "starting resume");
        setNextDrawable(R.drawable.selecion_icon);
        setNextVisiable(View.VISIBLE);
        setBackVisiable(View.VISIBLE);
        setSearchVisiable(View.VISIBLE);
        setTitleVisiable(View.GONE);
        setBackText(XApplication.getDefaultCity());

        // The next button's listener is set again on every resume, to the same SelectionActivity
        // action as in initView.
        setNextOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),
                                SelectionActivity.class);
                        intent.putExtra("list", (Serializable) dataList);
                        startActivity(intent);
                    }
                }
        );
    }

    @Override
    protected void pause() {

    }

    /**
     * The overlay is inflated once into the window's decor view, added hidden and brought to the
     * front; later calls only make it visible again.
     */
    public void showLoading() {
        View view = getActivity().getWindow().getDecorView();
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            if (null == loadingView) {
                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                loadingView = layoutInflater.inflate(R.layout.loading_dialog, null);
                loadingView.setVisibility(View.GONE);
                vg.addView(loadingView);
                loadingView.bringToFront();
            }
        }

        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay and runs a 500 ms fade from full to zero opacity on it; before any
     * showLoading call, it does nothing.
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
     * Attaches the push_in animation to the view without starting it explicitly.
     */
    public void push_in_anim(View view, Context context) {
        Animation an = AnimationUtils.loadAnimation(context, R.anim.push_in);
        view.setAnimation(an);
    }

    /**
     * Only the AMapLocation overload below stores a position; these android.location callbacks do
     * nothing.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }


    /**
     * A null location is ignored, so the last known coordinates stay in place.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            geoLat = location.getLatitude();
            geoLng = location.getLongitude();
            String str = ("定位成功:(" + geoLng + "," + geoLat + ")");
        }
    }


    private void initMap() {
        locationManager = LocationManagerProxy.getInstance(getActivity());
        //每隔固定时间发起一次定位请求
        locationManager.requestLocationUpdates("gps", 2000L, 10.0F, this);
    }

    /**
     * 切换当前城市的Handler回调
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 is handled: it switches to city "131" and reloads. page is still 1
            // because the empty reply did not advance it. A dialog is shown and closed after 2000
            // ms through the same handler.
            switch (msg.what) {
                case 0:
                    XApplication.setDefaultCityId("131");
                    initData();
                    DialogUtil.show(getActivity());
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.dismiss();
                        }
                    }, 2000);
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when data is present and resultCode is 0, and expects a CityBean under "city".
        // It updates the title text, both the default and vendor city ids, and the city name.
        if (data != null && 0 == resultCode) {
            CityBean city = (CityBean) data.getExtras().get("city");
            ((MainActivity) getActivity()).getTitleBack().setText(city.getName());
            //记录所选择的cityid
            XApplication.setDefaultCityId(city.getCity_id() + "");
            XApplication.setDefaultVendorCityId(city.getCity_id()+"");
            XApplication.setDefaultCity(city.getName());
            Logger.v("LM", "StartFragment-所选城市的id  " + city.getCity_id());
        }
    }
    /*友盟统计*/
    @Override
    public void onResume() {
        Logger.d("MobclickAgent","MobclickAgent---StartingFragment---onResume");
        super.onResume();
        // Marks the start of the "StartingFragment" page for MobclickAgent; onPause ends it.
        MobclickAgent.onPageStart("StartingFragment");
    }
    @Override
    public void onPause() {
        Logger.d("MobclickAgent","MobclickAgent---StartingFragment---onPause");
        super.onPause();
        MobclickAgent.onPageEnd("StartingFragment");
    }

    @Override
    public void onDestroyView() {
        if (locationManager != null) {
            // Stops location callbacks to this fragment before its view is torn down.
            locationManager.removeUpdates(this);
        }
        super.onDestroyView();
    }
}
