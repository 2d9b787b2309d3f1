/*
 * Shows a business-area page: header, follow state, TOP lists, fan avatars, comments, activities
 * and recommended courses, with share and navigation actions. initViews finds the views and wires
 * the share panel, then bindListeners and initAdapters attach listeners and five empty adapters;
 * initData reads business_id, shows the loading view and fetches business/index.json.
 * CircleInfoHandler copies the response into fields (cityName, shareImageUrl, followed,
 * activityId) and into the adapters, and later clicks and shares read those fields. Following is
 * toggled through business/guanzhu.json, and several clicks set the static FILTER_TYPE before
 * opening FilterActivity.
 */
package com.js.xhz.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.js.xhz.bean.CircleBusinessBean;
import com.js.xhz.bean.CircleCommentItemBean;
import com.js.xhz.bean.CircleEventItemBean;
import com.js.xhz.bean.CircleMainBean;
import com.js.xhz.bean.CircleTopItemBean;
import com.js.xhz.bean.CommentBean;
import com.js.xhz.bean.ShopInfo;
import com.js.xhz.share.ShareManager;
import com.js.xhz.util.JsonHttpListener;
import com.js.xhz.util.StringUtil2;
import com.js.xhz.util.http.HttpHelper;
import com.js.xhz.util.http.ServerConfig;
import com.js.xhz.view.MyListView;
import com.js.xhz.view.MyScrollView;
import com.js.xhz.view.NoScrollGridView;
import com.js.xhz.view.OrderShareCallback;
import com.js.xhz.view.ShareView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CircleActivity extends BaseActivity implements View.OnClickListener, OrderShareCallback{

    private String businessId;
    /**
     * cityName holds the business name from the response and is reused for the header, share texts
     * and the TOP list title; activityId is the jump id passed to HuoDongActivity.
     */
    String categoryId, areaId, cityName, activityId;
    String shareImageUrl;
    /**
     * Follow state from the server, flipped only by CircleFollowHandler; onClick uses it to choose
     * the type sent.
     */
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
        // Turns the base title bar off, since this layout has its own header that
        // CircleScrollListener recolors.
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
        // bindListeners calls shareView.setEnabled, so it runs after shareView has been found
        // above.
        bindListeners();
        initAdapters();
    }

    @Override
    protected void initData() {
        showLoading();
        // businessId is read here, and the share methods return early while it is still empty.
        businessId = getIntent().getStringExtra("business_id");
        RequestParams params = new RequestParams();
        params.put("business_id", businessId);
        HttpHelper.get("business/index.json", params, new CircleInfoHandler(this, CircleMainBean.class));
    }

    private void bindListeners(){
        // Recolors the header as the page scrolls; see CircleScrollListener.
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

    @Override
    public void shareSina() {
        // Without a business id there is no detail link, so nothing is shared.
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
            // The moments variant joins title and description with a newline in the first
            // argument.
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
                // FILTER_TYPE must be set before FilterActivity starts so that the new screen reads
                // the right page: 0 products, 1 vendors.
                com.js.xhz.util.XConstance.FILTER_TYPE = 0;
                startActivity(new Intent(this, FilterActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.course_filter:
                com.js.xhz.util.XConstance.FILTER_TYPE = 0;
                startActivity(new Intent(this, FilterActivity.class));
                break;
            case R.id.billboard:
                // Opens the TOP lists of this area titled with the area name plus the TOP list
                // suffix.
                BillboardActivity.start(this, cityName + "TOP榜单", businessId);
                break;
            case R.id.review_more:
                DianPingActivity.start(this, businessId);
                break;
            case R.id.activity_more:
                // activityId is only set once CircleInfoHandler has run; before that it is null.
                HuoDongActivity.start(this, activityId);
                break;
            case R.id.area_layout:
                com.js.xhz.util.XConstance.FILTER_TYPE = 1;
                startActivity(new Intent(this, FilterActivity.class));
                break;
            case R.id.share_icon:
                // The share icon toggles the panel, while the floating share button only opens it.
                if (shareView.isShow()) {
                    shareView.dismiss();
                } else {
                    shareView.show();
                }
                break;
            case R.id.guanzhu:
                // A logged-out user is sent to the login screen and no follow request is sent.
                if (!XApplication.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // Sends type 0 when already followed and 1 when not. The local flag flips only
                // once the server has answered with success.
                if(followed){
                    setFollowStatus(0);
                }else{
                    setFollowStatus(1);
                }
                break;
            case R.id.review_layout:
                DianPingActivity.start(this, businessId);
                break;
        }
    }

    private void setFollowStatus(int status){
        RequestParams params = new RequestParams();
        params.put("business_id", businessId);
        // type carries the 0 or 1 chosen in onClick.
        params.put("type", status);
        HttpHelper.get("business/guanzhu.json", params, new CircleFollowHandler(this));
    }

    @Override
    public void onShareCancel() {
        // Cancelling a share closes the panel, which in turn shows the floating share button
        // again.
        shareView.dismiss();
    }

    /** Fills the page from business/index.json: header, TOP lists, fans, comments, activities, courses. */
    static class CircleInfoHandler extends JsonHttpListener {
        private CircleActivity a;

        CircleInfoHandler(CircleActivity activity, Class<?> cls) {
            super(activity, cls);
            a = activity;
        }

        @Override
        public void onSuccess(JSONObject response) {
            // getModel is cast to the class given to super, CircleMainBean here.
            CircleMainBean bean = (CircleMainBean) getModel();
            CircleBusinessBean business = bean.getBusiness();
            a.cityName = business.getBusiness_name();
            a.shareImageUrl = business.getImg();
            a.followed = business.isGuanzhu();
            a.activityId = bean.getHuodong().getJump_id();
            a.titleText.setText(a.cityName);
            a.nameText.setText(a.cityName);
            a.scoreText.setText(business.getInfo());
            a.priceText.setText("人气 " + business.getPopularity());
            a.rankText.setText(business.getShop() + "家机构");
            a.ratingText.setText(business.getComment() + "条点评");
            a.followText.setText(a.followed ? "已关注" : "关注");
            UrlImageViewHelper.setUrlDrawable(a.avatarImage, business.getImg(), R.drawable.default_open_big);
            List<ShopInfo> ranks = new ArrayList<ShopInfo>();
            // Each TOP list is copied into a ShopInfo so ShopListAdapter can show it; its rank id
            // goes into shop_id.
            for (CircleTopItemBean item : bean.getRank().getList()) {
                ShopInfo info = new ShopInfo();
                info.shop_id = item.getRank_id();
                info.title = item.getName();
                info.img = item.getImg();
                ranks.add(info);
            }
            a.shopListAdapter.setData(ranks);
            // The array is sized to the user list, one avatar url per fan.
            String[] fans = new String[bean.getUser().size()];
            for (int i = 0; i < fans.length; i++) {
                fans[i] = bean.getUser().get(i).getImg();
            }
            a.photoGridAdapter.setData(fans);
            List<CommentBean> comments = new ArrayList<CommentBean>();
            for (CircleCommentItemBean item : bean.getComment().getList()) {
                CommentBean comment = new CommentBean();
                comment.setAvatar(item.getImg());
                comment.setNickname(item.getName());
                comment.setContent(item.getContent());
                // The source items carry no date or time, so both are set to empty strings.
                comment.setDate("");
                comment.setTime("");
                comments.add(comment);
            }
            a.commentListAdapter.setDataList(comments);
            a.activityListAdapter.setData(bean.getHuodong().getList());
            a.recommendGridAdapter.setData(bean.getProduct().getList());
        }

        @Override
        public void onFinish() {
            a.hideLoading();
        }
    }

    /** Shows the follow state once business/guanzhu.json answers. */
    static class CircleFollowHandler extends JsonHttpListener {
        private CircleActivity a;

        CircleFollowHandler(CircleActivity activity) {
            super(activity);
            a = activity;
        }

        @Override
        public void onSuccess(JSONObject response) {
            a.followed = !a.followed;
            a.followText.setText(a.followed ? "已关注" : "关注");
        }
    }

    /** The header gets a background once the cover image has scrolled away. */
    static class CircleScrollListener implements MyScrollView.ScrollViewListener {
        private CircleActivity a;

        CircleScrollListener(CircleActivity activity) {
            a = activity;
        }

        @Override
        public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
            // White once the scroll offset passes the avatar height, transparent otherwise; with a
            // 300 px avatar, y 301 gives white and y 300 transparent.
            a.headerView.setBackgroundColor(y > a.avatarImage.getHeight() ? Color.WHITE : Color.TRANSPARENT);
        }
    }

    /** A TOP list opens the TOP lists of the circle. */
    static class CircleShopItemClickListener implements AdapterView.OnItemClickListener {
        private CircleActivity a;

        CircleShopItemClickListener(CircleActivity activity) {
            a = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Every row opens the same TOP list screen; position is not used.
            BillboardActivity.start(a, a.cityName + "TOP榜单", a.businessId);
        }
    }

    /** A comment opens the circle's reviews. */
    static class CircleCommentItemClickListener implements AdapterView.OnItemClickListener {
        private CircleActivity a;

        CircleCommentItemClickListener(CircleActivity activity) {
            a = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DianPingActivity.start(a, a.businessId);
        }
    }

    /** An activity opens its product detail. */
    static class CircleActivityItemClickListener implements AdapterView.OnItemClickListener {
        private CircleActivity a;

        CircleActivityItemClickListener(CircleActivity activity) {
            a = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(a, StartingDetailActivity.class);
            // The clicked item's kid is passed to the detail screen as starting_id.
            intent.putExtra("starting_id", ((CircleEventItemBean) parent.getItemAtPosition(position)).getKid());
            a.startActivity(intent);
        }
    }
}
