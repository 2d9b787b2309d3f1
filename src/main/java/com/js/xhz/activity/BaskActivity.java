/*
 * Hosts two pages in a view pager, an experience list and a vendor filter, under two tabs with
 * back and search buttons. Tab taps and swipes both end in selectTab, which restyles the tabs,
 * moves the pager without animation and, for the second page, requests the vendor menu;
 * BaskMenuHandler binds its data.vendor object to VondorTagBean and hands it to
 * filterFragment.parseData. selectedTab records the current tab, so onResume can restore the tab
 * styling and the page listener can ignore page changes the tab already made.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.ViewPagerAdapter;
import com.js.xhz.selection.VondorTagBean;
import com.js.xhz.ui.fragment.ExprenceFragment;
import com.js.xhz.ui.fragment.FilterVendor;
import com.js.xhz.util.JsonHttpListener;
import com.js.xhz.util.http.HttpHelper;
import com.js.xhz.view.MyViewPager;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.ArrayList;
import com.umeng.analytics.MobclickAgent;

/**
 * 晒-我的体验评论列表
 */
public class BaskActivity extends FragmentActivity implements View.OnClickListener {

    /*初始化控件*/
    private TextView searchButton;
    private RelativeLayout leftTab, rightTab;
    private TextView leftTabText, rightTabText;
    private View leftIndicator, rightIndicator;
    private MyViewPager viewPager;
    /**
     * Page order matches tab positions: index 0 is the experience list, index 1 the vendor filter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ImageView backButton;

    private Fragment exprenceFragment;
    /**
     * Package-visible so BaskMenuHandler can pass it the parsed menu.
     */
    FilterVendor filterFragment;

    /*当前的Tab,0或者1*/
    private int selectedTab = 0;

    /**
     * 加载数据
     */
    private void loadMenuData(){
        RequestParams params = new RequestParams();
        // City id and coordinates come from static fields on XApplication and are sent with every
        // menu request.
        params.put("city_id", XApplication.getDefaultCityId());
        params.put("lng", XApplication.geoLng);
        params.put("lat", XApplication.geoLat);
        HttpHelper.get("v2/menu.json", params, new BaskMenuHandler(this));
    }

    /**
     * Desc : 显示Tab下面的指示符
     */
    public void showTabIndicator(TextView tabText, View showIndicator,
                                 View dismissIndicator) {

        showIndicator.setVisibility(View.VISIBLE);
        dismissIndicator.setVisibility(View.GONE);
    }

    public void selectTab(int position) {
        // Styling runs first because it sets selectedTab, which the page listener compares against
        // when setCurrentItem reports the new page.
        updateTabStyle(position);
        viewPager.setCurrentItem(position, false);

        switch (position){
            case 1:
                // The menu is fetched again each time the second tab is selected; nothing caches
                // it.
                loadMenuData();
                break;
        }
    }

    /**
     * Desc : 选中Tab时更新Tab
     *
     * @param position Tab位置 0表示第一个Tab,1表示第二个Tab
     */
    public void updateTabStyle(int position) {
        // Positions other than 0 and 1 leave the tabs and selectedTab unchanged.
        switch (position) {
            case 0:
                selectedTab = 0;
                leftTabText
                        .setTextColor(getResources().getColor(R.color.red_d4));
                rightTabText.setTextColor(getResources().getColor(
                        R.color.text_title));
                showTabIndicator(leftTabText, leftIndicator,
                        rightIndicator);
                break;
            case 1:
                selectedTab = 1;
                leftTabText.setTextColor(getResources().getColor(
                        R.color.text_title));
                rightTabText
                        .setTextColor(getResources().getColor(R.color.red_d4));
                // The right indicator is passed as the one to show and the left as the one to
                // hide.
                showTabIndicator(leftTabText, rightIndicator,
                        leftIndicator);
                break;

            default:
                break;
        }
    }

    /**
     * 初始化view
     */
    protected void initView() {
        setContentView(R.layout.fragment_bask);
        // Fragments are created before the pager adapter below is built from the same list.
        initFragments();

        searchButton = (TextView)findViewById(R.id.bask_ic_search);

        leftTab = (RelativeLayout) findViewById(R.id.bask_left_tab);
        rightTab = (RelativeLayout) findViewById(R.id.bask_right_tab);
        backButton = (ImageView)findViewById(R.id.bask_back);

        leftTabText = (TextView) findViewById(R.id.bask_left_tab_text);
        rightTabText = (TextView) findViewById(R.id.bask_right_tab_text);
        leftIndicator = findViewById(R.id.bask_left_indicator);
        rightIndicator = findViewById(R.id.bask_right_indicator);
        viewPager = (MyViewPager) findViewById(R.id.bask_view_pager);
        viewPager.setScrollble(true);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // Swipes are routed back through selectTab by BaskPageChangeListener.
        viewPager.setOnPageChangeListener(new BaskPageChangeListener(this));
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
    }

    /**
     * 初始化Vendor
     */
    public void initFragments() {
        exprenceFragment = new ExprenceFragment();
        filterFragment = new FilterVendor();
        fragments.add(exprenceFragment);
        fragments.add(filterFragment);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bask_back:
                finish();
                break;
            case R.id.bask_ic_search:
                startActivity(new Intent(this, CommentSearchActivity.class));
                break;
            case R.id.bask_left_tab:
                selectTab(0);
                break;
            case R.id.bask_right_tab:
                selectTab(1);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BaskFragment");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BaskFragment");
        MobclickAgent.onResume(this);
        // Reapplies the tab colors and indicator for the tab that was current before the pause.
        updateTabStyle(selectedTab);
    }

    /** Gives the vendor menu of v2/menu.json ("data.vendor") to the vendor page. */
    static class BaskMenuHandler extends JsonHttpListener {
        private BaskActivity a;

        BaskMenuHandler(BaskActivity activity) {
            super(activity);
            a = activity;
        }

        @Override
        public void onSuccess(JSONObject response) {
            // data.vendor is turned back into a string so fastjson can bind it to VondorTagBean.
            a.filterFragment.parseData(JSON.parseObject(response.optJSONObject("data").optJSONObject("vendor").toString(),
                    VondorTagBean.class));
        }
    }

    /** A swipe selects the tab of the page shown (a tab tap has selected it already). */
    static class BaskPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private BaskActivity a;

        BaskPageChangeListener(BaskActivity activity) {
            a = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // When a tab tap moved the pager, selectedTab already equals position, so this skips a
            // second selectTab and a second menu request.
            if (position != a.selectedTab) {
                a.selectTab(position);
            }
        }
    }
}
