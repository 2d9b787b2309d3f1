package com.js.xhz.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.ActivityListAdapter;
import com.js.xhz.adapter.CommentListAdapter;
import com.js.xhz.adapter.PhotoGridAdapter;
import com.js.xhz.adapter.RecommendGridAdapter;
import com.js.xhz.adapter.ShopListAdapter;
import com.js.xhz.bean.CircleMainBean;
import com.js.xhz.share.ShareManager;
import com.js.xhz.util.StringUtil2;
import com.js.xhz.util.http.HttpHelper;
import com.js.xhz.util.http.ServerConfig;
import com.js.xhz.view.MyListView;
import com.js.xhz.view.MyScrollView;
import com.js.xhz.view.NoScrollGridView;
import com.js.xhz.view.OrderShareCallback;
import com.js.xhz.view.ShareView;
import com.loopj.android.http.RequestParams;

public class CircleActivity extends BaseActivity implements View.OnClickListener, OrderShareCallback{

    private String businessId;
    String categoryId, areaId, cityName, activityId;
    String shareImageUrl;
    boolean followed;

    RecommendGridAdapter recommendGridAdapter;
    ShopListAdapter shopListAdapter;
    PhotoGridAdapter photoGridAdapter;
    CommentListAdapter commentListAdapter;
    ActivityListAdapter activityListAdapter;

    ViewGroup bottomContainer;
    View headerView;
    ViewGroup rootContainer;
    private MyScrollView scrollView;

    private ImageView backButton;//返回
    private ImageView filterIcon;
    private ImageView shareToggleButton;//分享图标
    RelativeLayout topLayout;

    ImageView avatarImage;
    TextView titleText, nameText, followText, scoreText, priceText, rankText, ratingText, addressText, billboardText, courseFilterText, reviewMoreText;
    private TextView activityMoreText;
    private LinearLayout areaLayout, reviewLayout;
    private MyListView shopList, commentList, activityList;
    private NoScrollGridView photoGrid, recommendGrid;
    RelativeLayout addressLayout;

    ShareView shareView;
    View shareButton;

    public static void start(Context context, String businessId){
        Intent intent = new Intent(context, CircleActivity.class);
        intent.putExtra("business_id", businessId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // Turns off the base title bar, because this layout has its own back, share and filter
        // icons.
        setTitleBarEnabled(false);
        return R.layout.activity_circle;
    }

    @Override
    protected void initViews() {
        bottomContainer = (ViewGroup)findViewById(R.id.bottom_container);
        headerView = findViewById(R.id.header);

        backButton = (ImageView) findViewById(R.id.back);
        shareToggleButton = (ImageView) findViewById(R.id.share_icon);
        filterIcon = (ImageView) findViewById(R.id.filter);
        scrollView = (MyScrollView) findViewById(R.id.school);
        avatarImage = (ImageView) findViewById(R.id.avatar);
        topLayout = (RelativeLayout) findViewById(R.id.listtitle);
        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        addressText = (TextView) findViewById(R.id.address);

        titleText = (TextView) findViewById(R.id.title);
        nameText = (TextView) findViewById(R.id.name);
        followText = (TextView) findViewById(R.id.guanzhu);//关注
        scoreText = (TextView) findViewById(R.id.score);
        areaLayout = (LinearLayout) findViewById(R.id.area_layout);
        reviewLayout = (LinearLayout) findViewById(R.id.review_layout);//点评
        priceText = (TextView) findViewById(R.id.price);
        rankText = (TextView) findViewById(R.id.rank);
        ratingText = (TextView) findViewById(R.id.taste_text);
        shopList = (MyListView) findViewById(R.id.school_branch);
        activityMoreText = (TextView) findViewById(R.id.activity_more);//更多活动
        photoGrid = (NoScrollGridView) findViewById(R.id.school_images);
        billboardText = (TextView) findViewById(R.id.billboard);//TOP榜单
        commentList = (MyListView) findViewById(R.id.commentlist);
        courseFilterText = (TextView) findViewById(R.id.course_filter);//更多课程
        activityList = (MyListView) findViewById(R.id.activitylist);
        reviewMoreText = (TextView) findViewById(R.id.review_more);//更多点评
        rootContainer = (ViewGroup)findViewById(R.id.root);
        recommendGrid = (NoScrollGridView)findViewById(R.id.school_recommend);

        shareView = (ShareView)findViewById(R.id.share_view);
        // The callbacks read shareButton when they fire, so assigning it a few lines below is
        // enough as long as the view reports no status before then.
        shareView.setOnStatusListener(new ShareView.onStatusListener() {
            @Override
            public void onDismiss() {
                shareButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShow() {
                shareButton.setVisibility(View.GONE);
            }
        });
        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareView.show();
            }
        });
        // Both calls need every view found above. The adapters start empty and are attached before
        // any data arrives.
        bindListeners();
        initAdapters();
    }

    @Override
    protected void initData() {
        showLoading();
        // businessId is only read here, so the share methods and clicks that use it see null until
        // initData has run.
        businessId = getIntent().getStringExtra("business_id");
        RequestParams params = new RequestParams();
        params.put("business_id", businessId);
        HttpHelper.get("business/index.json", params, new CircleInfoHandler(this, CircleMainBean.class));
    }

    /**
     * Every clickable view routes to onClick, except the three lists, which have their own item
     * listeners.
     */
    private void bindListeners(){
        scrollView.setScrollViewListener(new CircleScrollListener(this));
        backButton.setOnClickListener(this);
        shareToggleButton.setOnClickListener(this);
        followText.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        filterIcon.setOnClickListener(this);
        reviewLayout.setOnClickListener(this);
        shopList.setOnItemClickListener(new CircleShopItemClickListener(this));
        activityMoreText.setOnClickListener(this);
        billboardText.setOnClickListener(this);
        commentList.setOnItemClickListener(new CircleCommentItemClickListener(this));
        courseFilterText.setOnClickListener(this);
        activityList.setOnItemClickListener(new CircleActivityItemClickListener(this));
        reviewMoreText.setOnClickListener(this);
        shareView.setEnabled(true);
        shareView.setShareInterface(this);
    }

    private void initAdapters(){

        shopListAdapter = new ShopListAdapter(this);
        photoGridAdapter = new PhotoGridAdapter(this);
        commentListAdapter = new CommentListAdapter(this);
        activityListAdapter = new ActivityListAdapter(this);
        recommendGridAdapter = new RecommendGridAdapter(this);

        shopList.setAdapter(shopListAdapter);
        photoGrid.setAdapter(photoGridAdapter);
        commentList.setAdapter(commentListAdapter);
        activityList.setAdapter(activityListAdapter);
        recommendGrid.setAdapter(recommendGridAdapter);
    }

    /**
     * Sharing does nothing without a business id. If cityName is still null, string concatenation
     * puts the word "null" into the text.
     */
    @Override
    public void shareSina() {
        if(StringUtil2.isEmpty(businessId)){
            return;
        }else{
            ShareManager.getInstance(this).shareSinaHavePage(
                    "童学汇#" + cityName + "#商圈",
                    "教育点评，体验分享#" + cityName + "#地区最全面教育信息，分享身边家长的真实体验感受。",
                    shareImageUrl,
                    ServerConfig.getBaseUrl() + "/shangquan/detail/" + businessId + ".html",
                    "", "");
        }

    }

    @Override
    public void shareWx() {
        if(StringUtil2.isEmpty(businessId)){
            return;
        }else{
            ShareManager.getInstance(this).shareWxHavePage(
                    "童学汇#" + cityName + "#商圈",
                    "教育点评，体验分享#" + cityName + "#地区最全面教育信息，分享身边家长的真实体验感受。",
                    shareImageUrl,
                    ServerConfig.getBaseUrl() + "/shangquan/detail/" + businessId + ".html",
                    "", "","","");
        }
    }

    @Override
    public void shareWxMoments() {
        if(StringUtil2.isEmpty(businessId)){
            return;
        }else{
            // The moments variant joins the title and the description with a newline into one
            // text.
            ShareManager.getInstance(this).shareWxMomentsHavePage(
                    "童学汇#" + cityName + "#商圈\n教育点评，体验分享#" + cityName + "#地区最全面教育信息，分享身边家长的真实体验感受。",
                    "教育点评，体验分享#" + cityName + "#地区最全面教育信息，分享身边家长的真实体验感受。",
                    shareImageUrl,
                    ServerConfig.getBaseUrl() + "/shangquan/detail/" + businessId + ".html",
                    "","","","");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.filter:
                // filterType must be set before FilterActivity starts so that the new screen reads
                // the right mode. 0 goes with areaId and 1 with categoryId.
                com.js.xhz.GlobalData.filterType = 0;
                FilterActivity.start(this, cityName, "", "", areaId);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.course_filter:
                com.js.xhz.GlobalData.filterType = 0;
                FilterActivity.start(this, cityName, "", "", areaId);
                break;
            case R.id.billboard:
                // The list title is the city name followed by the TOP-list suffix.
                BillboardActivity.start(this, cityName + "TOP榜单", businessId);
                break;
            case R.id.review_more:
                DianPingActivity.start(this, businessId);
                break;
            case R.id.activity_more:
                HuoDongActivity.start(this, activityId);
                break;
            case R.id.area_layout:
                com.js.xhz.GlobalData.filterType = 1;
                FilterActivity.start(this, cityName, "", "", categoryId);
                break;
            case R.id.share_icon:
                // The share icon toggles the panel; the floating button opens it only.
                if (shareView.isShow()) {
                    shareView.dismiss();
                } else {
                    shareView.show();
                }
                break;
            case R.id.guanzhu:
                // A guest goes to login and the follow state stays unchanged.
                if (!XApplication.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // Sends type 0 when already followed and 1 when not. The local flag flips as soon
                // as the request is sent, whatever its result.
                if(followed){
                    setFollowStatus(0);
                }else{
                    setFollowStatus(1);
                }
                followed = !followed;
                break;
            case R.id.review_layout:
                DianPingActivity.start(this, businessId);
                break;
        }
    }

    /**
     * status is sent as "type"; onClick only passes 0 or 1.
     */
    private void setFollowStatus(int status){
        RequestParams params = new RequestParams();
        params.put("business_id", businessId);
        params.put("type", status);
        HttpHelper.get("business/guanzhu.json", params, new CircleFollowHandler(this));
    }

    @Override
    public void onShareCancel() {
        shareView.dismiss();
    }
}
