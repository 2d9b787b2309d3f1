/*
 * Shows an institution's detail page. initView binds every view and click target, and initData
 * calls loadDetail, whose POST response reaches setDetailData. setDetailData fills the header
 * fields and then calls bindCourseAndComments, bindVendorInfo and bindRecommendations in that
 * order. Until that response arrives shopInfo is null, so onClick and the three share callbacks
 * check it before use. Actions that need login (opening a comment, posting a review) start
 * LoginActivity with request codes 200 and 300 and resume in onActivityResult when it returns
 * result code 100. The share sheet is a ShareView toggled from the title bar's right view, with a
 * mask view shown while it is open.
 */
package com.js.xhz.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.CourseGridAdapter;
import com.js.xhz.adapter.FeatureAdapter;
import com.js.xhz.adapter.PhotoGridAdapter;
import com.js.xhz.adapter.ShopCommentAdapter;
import com.js.xhz.bean.ProductSimpleAllBean;
import com.js.xhz.bean.ProductSimpleBean;
import com.js.xhz.bean.ShopCommentAllBean;
import com.js.xhz.bean.ShopCommentBean;
import com.js.xhz.bean.ShopInfoBean;
import com.js.xhz.bean.ShopRecommandInfoBean;
import com.js.xhz.bean.ShopVendorInfoBean;
import com.js.xhz.bean.StoreDetailBean;
import com.js.xhz.img.ImageLoad;
import com.js.xhz.share.ShareManager;
import com.js.xhz.util.DeviceUtil;
import com.js.xhz.util.HttpHelper;
import com.js.xhz.util.HttpResponseHandler;
import com.js.xhz.view.ListViewForScrollView;
import com.js.xhz.view.MyGridView;
import com.js.xhz.view.OrderShareCallback;
import com.js.xhz.view.ShareView;
import com.js.xhz.weight.ImagePagerActivity;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/*
 * 机构详情
 */
public class StoreDetailActivity extends BaseActivity implements View.OnClickListener,
        OrderShareCallback {

    private ImageView coverImage;
    private RatingBar ratingBar;
    /**
     * 机构名称
     */
    private TextView titleText;
    /**
     * 机构上传的照片数
     */
    private TextView photoCountText;

    /**
     * Shows the bare comment count; commentCountLabel shows the same number wrapped in
     * parentheses.
     */
    private TextView commentNumText;

    /**
     * Comment count in parentheses beside the latest-comment header, for example "(12)".
     */
    private TextView commentCountLabel;
    /**
     * 全部课程
     */
    private TextView allCourseText;
    /**
     * 机构类型
     */
    private TextView categoryText;
    /**
     * 机构电话
     */
    private TextView tel;
    /**
     * 机构地址
     */
    private TextView addressText;
    /**
     * 地址
     */
    private RelativeLayout addressLayout;
    /**
     * 电话
     */
    private RelativeLayout phoneLayout;
    /**
     * Whole hot-course section; bindCourseAndComments hides it when the course total is 0.
     */
    private RelativeLayout courseLayout;
    /**
     * "View all" row under the course grid, shown only when the course total is above four;
     * tapping it opens ShopMoreCourseActivity.
     */
    private RelativeLayout allCourseLayout;
    private LinearLayout featureLayout, businessTimeLayout, trafficLayout;
    /**
     * Arrow beside the latest-comment header, shown only when more than three comments exist.
     */
    private ImageView commentMoreIcon;
    /**
     * 机构简介
     */
    TextView descToggleText, descText;
    /**
     * 机构推荐课程
     */
    private MyGridView recommendGrid;
    /**
     * 最新评价
     */
    private LinearLayout commentLayout;
    /**
     * Hot-course grid; a tapped item opens StartingDetailActivity with that product's pid.
     */
    private MyGridView courseGrid;
    /**
     * List of the latest comments, placed inside the page's scroll view.
     */
    private ListViewForScrollView commentList;
    /**
     * 评价最新评价数据源
     */
    private ShopCommentAllBean commentData = new ShopCommentAllBean();
    /**
     * Comments backing commentAdapter; setDetailData replaces the list, and onActivityResult
     * indexes it with commentPosition after a login.
     */
    List<ShopCommentBean> comments = new ArrayList<ShopCommentBean>();
    /**
     * 热门课程的数据源
     */
    private ProductSimpleAllBean productData = new ProductSimpleAllBean();
    /**
     * Products backing courseAdapter; grid clicks index this list by position.
     */
    ArrayList<ProductSimpleBean> products = new ArrayList<ProductSimpleBean>();
    /**
     * Null until the detail request succeeds, which is why onClick and the share methods test it
     * first.
     */
    private ShopInfoBean shopInfo;
    /**
     * Vendor profile (description, features, verification flags, hours, traffic, photos) that
     * setDetailData replaces with the response's part.
     */
    ShopVendorInfoBean vendorInfo = new ShopVendorInfoBean();
    /**
     * Recommended shops from the response; bindRecommendations shows at most the first four.
     */
    private List<ShopRecommandInfoBean> recommendList;
    /**
     * Shop id from the launching intent; sent as shop_id in the detail request and passed to
     * ShopMoreCourseActivity.
     */
    private String vendorVid;
    private ShopCommentAdapter commentAdapter;
    private CourseGridAdapter courseAdapter;
    private FeatureAdapter featureAdapter;
    private CourseGridAdapter recommendAdapter;
    private ScrollView scrollView;
    private LinearLayout releaseLayout;
    private TextView businessTimeText;
    private TextView trafficText;
    private ImageView idCardIcon;
    private ImageView licenseIcon;
    private ImageView jsIcon;
    private LinearLayout descLayout;
    private MyGridView featureGrid;
    private MyGridView photoGrid;
    private TextView photoTitle;
    ShareView shareView;// 分享的弹框与调用.
    View shareMask;// 屏幕的空白部分点击的时候.
    private RelativeLayout commentMoreLayout;
    /**
     * Numbers read by the phone-row click; the chooser dialog's listener indexes this field at tap
     * time.
     */
    String[] phones;
    /**
     * Position of a comment tapped while logged out, read when login returns for request code 200.
     */
    int commentPosition;
    Boolean descFolded = true;
    /**
     * Share image passed to ShareManager; stays empty until a share finds no shop image, then
     * holds MainActivity.SHARE_IMAGE for this and later shares.
     */
    private String shareDefaultImage = "";
 

    /**
     * Launches this screen; initView reads vendor_vid back into vendorVid.
     */
    public static void start(Context context, String vendor_vid) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("vendor_vid", vendor_vid);
        context.startActivity(intent);
    }

    /**
     * Copies each part of the response into fields before binding, so that click listeners and
     * onActivityResult read the current lists, then fills the header views.
     */
    private void setDetailData(StoreDetailBean detail) {
        shopInfo = detail.getShop();
        productData = detail.getProduct();
        products = (ArrayList<ProductSimpleBean>) productData.getList();
        commentData = detail.getComment();
        comments = commentData.getList();
        vendorInfo = detail.getVendor();
        recommendList = detail.getRecommand_info();
        // 设置机构标题
        titleText.setText(shopInfo.getTitle() + "");
        // Category text: with first business name "A" and category "B" it shows "A/B"; with
        // category empty only "A"; with no usable business name only the category.
        if (shopInfo.getBusiness_name() != null
                && shopInfo.getBusiness_name().length != 0 && !"".equals(shopInfo.getBusiness_name()[0])) {
            if (shopInfo.getCate_name() != null && !"".equals(shopInfo.getCate_name())) {
                categoryText.setText(shopInfo.getBusiness_name()[0] + "/" + shopInfo.getCate_name());
            } else {
                categoryText.setText(shopInfo.getBusiness_name()[0]);
            }

        } else {
            categoryText.setText(shopInfo.getCate_name() + "");
        }

        // Hides the category row when the composed text is empty.
        if ("".equals(categoryText.getText())) {
            categoryText.setVisibility(View.GONE);
        }
        // Numbers are joined with commas: ["1","2"] builds "1,2," and deleteCharAt drops the
        // trailing comma, giving "1,2".
        StringBuffer sb = new StringBuffer();
        // 设置机构电话
        if (shopInfo.getPhone() != null && shopInfo.getPhone().length > 0) {
            String[] phone = shopInfo.getPhone();
            for (String str : phone) {
                sb.append(str + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
            tel.setText(sb);
        } else {
            // With no numbers the fixed fallback number is shown; the phone-row click dials the
            // same number.
            tel.setText("4001234567");
        }
        // 设置机构地址
        addressText.setText(shopInfo.getAddr() + "");
        // 设置机构相册数量
        photoCountText.setText((shopInfo.getImg() == null ? 0 : shopInfo.getImg().length) + "张");
        // 最新评价
        commentCountLabel.setText("(" + shopInfo.getComment_num() + ")");
        commentNumText.setText(shopInfo.getComment_num() + "");
        String imgUrl = "";
        if (shopInfo.getImg() != null && shopInfo.getImg().length > 0) {
            // Cover URL is the first image plus the response's big-size suffix; with no images an
            // empty URL is passed along with default_open_big as the placeholder.
            imgUrl = shopInfo.getImg()[0] + shopInfo.getImgSizeType().getBig();
        }
        ImageLoad.display(this, coverImage, imgUrl, R.drawable.default_open_big);
        // Score arrives as a string and is parsed to a whole number for the rating bar.
        ratingBar.setRating(Integer.valueOf(shopInfo.getScore()));
        // Returns the page to the top once new content is bound.
        scrollView.smoothScrollTo(0, 0);
        // These binders read the fields assigned at the top of this method, so they must run after
        // those assignments.
        bindCourseAndComments();
        bindVendorInfo();
        bindRecommendations();

    }

    /**
     * Sends the shop id and device id to /shop/detail.json; the handler parses a StoreDetailBean
     * and passes it to setDetailData. shop_vid must be a decimal integer string, since
     * Integer.valueOf parses it.
     */
    private void loadDetail(String shop_vid) {
        RequestParams params = new RequestParams();
        params.put("shop_id", Integer.valueOf(shop_vid));
        params.put("device_id", DeviceUtil.getDeviceId(StoreDetailActivity.this));
        HttpHelper.client.post("/shop/detail.json", params, new HttpResponseHandler<StoreDetailBean>(
                StoreDetailBean.class) {

            @Override
            public void onDataSuccess(StoreDetailBean data) {
                setDetailData(data);
            }

            // The failure callback does nothing, so shopInfo stays null and taps on guarded views
            // show the "数据错误" toast.
            @Override
            public void onDataFail(int statusCode, Header[] headers, String status, String msg,
                    String errorText, Throwable throwable) {
            }
        });

    }

    /**
     * Dials at once with ACTION_CALL. Each "转" becomes a comma, which dialers treat as a pause, so
     * "12345转88" becomes "tel:12345,88" and the extension digits follow the pause.
     */
    private void callPhone(String callPhone) {
        String phon = "";
        // 电话中的“转”(分机)替换为逗号
        if(callPhone.contains("转")){
            phon = callPhone.replace("转", ",");
        }else{
            phon =callPhone;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phon));
        // Starts the call only when some activity can handle the intent.
        if(intent.resolveActivity(getPackageManager()) != null){
            startActivity(intent);
        }
    }

    /**
     * 详情所带的课程和评论
     */
    private void bindCourseAndComments() {
        // 根据课程的数量显示是否需要显示全部按钮.
        if (Integer.valueOf(productData.getTotal()) > 4
                || Integer.valueOf(productData.getTotal()) <= 0) {
            // Course total 0 hides the section; above four, for example 7, shows "查看全部7个课程" and
            // the all-course row; 1 to 4 show the grid without that row.
            if (Integer.valueOf(productData.getTotal()) == 0) {// 课程数量为0的情况需要将课程区域隐藏.
                courseLayout.setVisibility(View.GONE);
            } else {// 课程大于四门的时候显示全部图标.
                allCourseText.setText("查看全部" + productData.getTotal() + "个课程");
                courseLayout.setVisibility(View.VISIBLE);
                allCourseLayout.setVisibility(View.VISIBLE);
            }
        } else {
            courseLayout.setVisibility(View.VISIBLE);
            allCourseLayout.setVisibility(View.GONE);
        }
        allCourseLayout.setOnClickListener(this);
        // 热门课程的适配器和监听.判断类型 0为热门课程的适配 1为推荐课程的适配.
        courseAdapter = new CourseGridAdapter(this, products, 0);
        courseGrid.setAdapter(courseAdapter);
        courseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Ignores taps when the product list is empty.
                if (products != null && products.size() > 0) {
                    Intent intent = new Intent(StoreDetailActivity.this, StartingDetailActivity.class);
                    intent.putExtra("starting_id", products.get(position).getPid());
                    startActivity(intent);
                }
            }
        });
        // 评价的数据
        commentLayout = (LinearLayout) findViewById(R.id.store_comment_layout);
        commentMoreIcon = (ImageView) findViewById(R.id.store_comment_more_icon);
        // Comment total 0 hides the section, 1 to 3 show it without the arrow, above 3 show the
        // arrow; the more row in onClick uses the same limit of 3.
        if (Integer.valueOf(commentData.getTotal()) == 0) {
            commentLayout.setVisibility(View.GONE);
        } else if (Integer.valueOf(commentData.getTotal()) > 0
                && Integer.valueOf(commentData.getTotal()) <= 3) {
            commentLayout.setVisibility(View.VISIBLE);
            commentMoreIcon.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            commentMoreIcon.setVisibility(View.VISIBLE);
        }
        commentList = (ListViewForScrollView) findViewById(R.id.store_comment_list);
        commentAdapter = new ShopCommentAdapter(this, comments, commentData.getImgSizeType());
        commentList.setAdapter(commentAdapter);
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Ignores taps when there are no comments to open.
                if (comments == null || comments.size() == 0) {
                    return;
                }
                // A logged-out tap saves the position and opens login with request code 200;
                // onActivityResult then opens that comment.
                if (!XApplication.isLogin()) {
                    startActivityForResult(new Intent(StoreDetailActivity.this,
                            LoginActivity.class), 200);
                    commentPosition = position;
                } else {
                    Intent intent = new Intent(StoreDetailActivity.this, HotShaiDetailActivity.class);
                    intent.putExtra("sid", comments.get(position).getComment_id());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 机构的介绍信息
     */
    private void bindVendorInfo() {
        // 机构简介
        if (vendorInfo.getDesc() != null && !"".equals(vendorInfo.getDesc())) {
            // The description section shows only for a non-empty description.
            descLayout.setVisibility(View.VISIBLE);
            descText.setText(vendorInfo.getDesc());
        } else {
            descLayout.setVisibility(View.GONE);
        }
        descText.post(new Runnable() {

            @Override
            public void run() {
            }
        });
        // Each call installs a fresh listener whose isOpen starts false, so the first tap expands
        // the text to unlimited lines and the next one folds it back to two.
        descToggleText.setOnClickListener(new View.OnClickListener() {
            boolean isOpen = false;

            @Override
            public void onClick(View v) {
                if (isOpen) {
                    descText.setMaxLines(2);
                    descToggleText.setText("展开全部");
                } else {
                    descText.setMaxLines(Integer.MAX_VALUE);
                    descToggleText.setText("收起");
                }
                isOpen = !isOpen;

            }
        });
        // 特色
        if (vendorInfo.getFeature() != null && vendorInfo.getFeature().length != 0) {
            // Features fill their grid when present; otherwise the feature section is hidden.
            featureAdapter = new FeatureAdapter(this, vendorInfo.getFeature());
            featureGrid.setAdapter(featureAdapter);
            featureLayout.setVisibility(View.VISIBLE);
        } else {
            featureLayout.setVisibility(View.GONE);
        }
        idCardIcon = (ImageView) findViewById(R.id.store_id_card_icon);
        licenseIcon = (ImageView) findViewById(R.id.store_license_icon);
        jsIcon = (ImageView) findViewById(R.id.store_js_icon);
        // 资质认证
        if ("1".equals(vendorInfo.getVendor_id_card_v())) {
            // A verification flag equal to "1" shows the red badge; any other value, null
            // included, shows the black one. Each of the three flags is checked the same way.
            idCardIcon.setBackgroundResource(R.drawable.local_red_packet);
        } else {
            idCardIcon.setBackgroundResource(R.drawable.local_black_packet);
        }
        if ("1".equals(vendorInfo.getLicense_v())) {
            licenseIcon.setBackgroundResource(R.drawable.local_red_packet);
        } else {
            licenseIcon.setBackgroundResource(R.drawable.local_black_packet);
        }
        if ("1".equals(vendorInfo.getJs_v())) {
            jsIcon.setBackgroundResource(R.drawable.local_red_packet);
        } else {
            jsIcon.setBackgroundResource(R.drawable.local_black_packet);
        }
        // 营业时间
        if (vendorInfo.getBusiness_time() != null && !"".equals(vendorInfo.getBusiness_time())) {
            // Missing business hours hide the whole row rather than show empty text; traffic below
            // follows the same rule.
            businessTimeText.setText(vendorInfo.getBusiness_time());
        } else {
            businessTimeLayout.setVisibility(View.GONE);
        }
        // 交通
        if (vendorInfo.getTraffic() != null && !"".equals(vendorInfo.getTraffic())) {
            trafficText.setText(vendorInfo.getTraffic());
        } else {
            trafficLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 机构照片和相关推荐
     */
    private void bindRecommendations() {
        // 机构照片
        String[] urls = new String[vendorInfo.getImg().length];
        // Thumbnails use each image plus the small-size suffix from the vendor data.
        for (int i = 0; i < vendorInfo.getImg().length; i++) {
            urls[i] = vendorInfo.getImg()[i] + vendorInfo.getImgSizeType().getSmall();
        }
        if (urls == null || urls.length == 0) {
            photoGrid.setVisibility(View.GONE);
            photoTitle.setVisibility(View.GONE);
        } else {
            // The grid shows at most three thumbnails: 2 images show both, 5 images show urls[0],
            // urls[1] and urls[2].
            if (urls.length > 0 && urls.length < 3) {
                photoGrid.setAdapter(new PhotoGridAdapter(this, urls));
            } else {
                photoGrid.setAdapter(new PhotoGridAdapter(this, new String[]{urls[0], urls[1],
                        urls[2]}));
            }

        }
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The pager gets every vendor image at big size, so tapping thumbnail 1 opens
                // image 1 of the full set.
                ArrayList<String> imageUrls = new ArrayList<String>();
                for (int i = 0; i < vendorInfo.getImg().length; i++) {
                    imageUrls.add(vendorInfo.getImg()[i] + vendorInfo.getImgSizeType().getBig());
                }
                startImagePager(StoreDetailActivity.this, position, imageUrls, "");
            }
        });
        // 相关推荐
        List<ShopRecommandInfoBean> recommends = new ArrayList<ShopRecommandInfoBean>();
        // Recommendations are capped at four: with 6 shops only indexes 0 to 3 are added.
        if (recommendList.size() > 4) {
            for (int i = 0; i < 4; i++) {
                recommends.add(recommendList.get(i));
            }
        } else {
            recommends.addAll(recommendList);
        }
        recommendAdapter = new CourseGridAdapter(this, recommends, 1);
        recommendGrid.setAdapter(recommendAdapter);
        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opens a new instance of this screen for the tapped recommended shop.
                StoreDetailActivity.start(StoreDetailActivity.this, recommends.get(position)
                        .getShop_id());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_storedetail;
    }

    /**
     * Hands the URL list, starting index and suffix to ImagePagerActivity under the extras
     * image_urls, image_index and suffix.
     */
    protected void startImagePager(Context context, int current,
                                   ArrayList<String> imageUrls, String suffix) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", current);
        intent.putExtra("suffix", suffix);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitleText("机构详情");
        vendorVid = getIntent().getStringExtra("vendor_vid");
        View view = findViewById(R.id.top);
        releaseLayout = (LinearLayout) findViewById(R.id.store_release_layout);
        releaseLayout.setOnClickListener(this);
        coverImage = (ImageView) view.findViewById(R.id.store_cover_image);
        coverImage.setOnClickListener(this);
        ratingBar = (RatingBar) findViewById(R.id.store_rating_bar);

        titleText = (TextView) findViewById(R.id.store_title_text);
        photoCountText = (TextView) findViewById(R.id.store_photo_count);
        commentNumText = (TextView) findViewById(R.id.store_comment_num);
        commentCountLabel = (TextView) findViewById(R.id.store_comment_count_label);
        categoryText = (TextView) findViewById(R.id.store_category_text);
        tel = (TextView) findViewById(R.id.store_tel);
        addressText = (TextView) findViewById(R.id.store_address_text);
        addressLayout = (RelativeLayout) findViewById(R.id.store_address_layout);
        addressLayout.setOnClickListener(this);
        phoneLayout = (RelativeLayout) findViewById(R.id.store_phone_layout);
        phoneLayout.setOnClickListener(this);
        courseGrid = (MyGridView) findViewById(R.id.store_course_grid);
        allCourseText = (TextView) findViewById(R.id.store_all_course_text);
        descText = (TextView) findViewById(R.id.store_desc_text);
        descToggleText = (TextView) findViewById(R.id.store_desc_toggle);
        businessTimeText = (TextView) findViewById(R.id.store_business_time_text);
        featureLayout = (LinearLayout) findViewById(R.id.store_feature_layout);
        featureGrid = (MyGridView) findViewById(R.id.store_feature_grid);
        trafficText = (TextView) findViewById(R.id.store_traffic_text);
        descText = (TextView) findViewById(R.id.store_desc_text);
        descLayout = (LinearLayout) findViewById(R.id.store_desc_layout);
        businessTimeLayout = (LinearLayout) findViewById(R.id.store_business_time_layout);
        trafficLayout = (LinearLayout) findViewById(R.id.store_traffic_layout);
        recommendGrid = (MyGridView) findViewById(R.id.store_recommend_grid);
        photoGrid = (MyGridView) findViewById(R.id.store_photo_grid);
        photoTitle = (TextView) findViewById(R.id.store_photo_title);
        allCourseLayout = (RelativeLayout) findViewById(R.id.store_all_course_layout);
        allCourseLayout.setOnClickListener(this);
        courseLayout = (RelativeLayout) findViewById(R.id.store_course_layout);
        allCourseLayout = (RelativeLayout) findViewById(R.id.store_all_course_layout);
        commentMoreLayout = (RelativeLayout) findViewById(R.id.store_comment_more_layout);
        commentMoreLayout.setOnClickListener(this);
        // 分享的空白部分
        shareMask = findViewById(R.id.share_container_temp);
        shareView = (ShareView) findViewById(R.id.share_view);
        // Share callbacks go to this activity, and the status listener shows the mask while the
        // sheet is open and hides it on dismiss.
        shareView.setEnabled(true);
        shareView.setShareInterface(this);// 设置分享的回调.
        shareView.setOnStatusListener(new ShareView.onStatusListener() {
            @Override
            public void onShow() {
                shareMask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismiss() {
                shareMask.setVisibility(View.GONE);
            }
        });
        getRightView().setVisibility(View.VISIBLE);
        getRightView().setBackgroundResource(R.drawable.share);
        setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareView.toggle();
            }
        });
        shareMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareView.toggle();
            }
        });
        getRightView().setVisibility(View.VISIBLE);
        getRightView().setBackgroundResource(R.drawable.share);
        scrollView = (ScrollView) findViewById(R.id.scroll);
    }

    @Override
    protected void initData() {
        // Starts the only data load; all content binding happens in its success callback.
        loadDetail(vendorVid);

    }

    @Override
    public void shareSina() {
        // The share image is the first shop image at small size; without images url stays empty
        // and shareDefaultImage is set.
        if (shopInfo != null) {
            String url = "";
            if (shopInfo.getImg() != null && shopInfo.getImg().length > 0) {
                url = shopInfo.getImg()[0] + shopInfo.getImgSizeType().getSmall();
            } else {
                shareDefaultImage = MainActivity.SHARE_IMAGE;
            }
            // The Sina share text joins the shop title and the vendor description.
            ShareManager.getInstance(this).shareSinaHavePage("决胜熊孩子", shopInfo.getTitle() +
                    vendorInfo.getDesc(), url, shopInfo.getShare_url(), shareDefaultImage,
                    "");
        } else {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void shareWx() {
        if (shopInfo != null) {
            String url = "";
            if (shopInfo.getImg() != null && shopInfo.getImg().length > 0) {
                url = shopInfo.getImg()[0] + shopInfo.getImgSizeType().getSmall();
            } else {
                shareDefaultImage = MainActivity.SHARE_IMAGE;
            }
            // The WeChat share passes title and description as separate arguments.
            ShareManager.getInstance(this).shareWxHavePage(shopInfo.getTitle(), vendorInfo.getDesc(),
                    url, shopInfo.getShare_url(), shareDefaultImage,
                    "", "", "");
        } else {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void shareWxMoments() {
        if (shopInfo != null) {
            String url = "";
            if (shopInfo.getImg() != null && shopInfo.getImg().length > 0) {
                url = shopInfo.getImg()[0] + shopInfo.getImgSizeType().getSmall();
            } else {
                shareDefaultImage = MainActivity.SHARE_IMAGE;
            }
            // Moments sharing uses the same image rule as the other two share targets.
            ShareManager.getInstance(this).shareWxMomentsHavePage(shopInfo.getTitle(),
                    vendorInfo.getDesc(),
                    url, shopInfo.getShare_url(), shareDefaultImage,
                    "", "", "");
        } else {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 comes from a comment tap and 300 from the review row; result code 100 from
        // LoginActivity lets the pending action run, for 200 reading the comment saved in
        // commentPosition.
        if (requestCode == 200 && resultCode == 100) {
            Intent intent = new Intent(this, HotShaiDetailActivity.class);
            intent.putExtra("sid", comments.get(commentPosition).getComment_id());
            startActivity(intent);
        } else if (requestCode == 300 && resultCode == 100) {
            Intent intent = new Intent(this, ShowAndShowReleaseActivity.class);
            intent.putExtra("title", shopInfo.getTitle());
            intent.putExtra("shop_id", Long.valueOf(shopInfo.getShop_id()));
            intent.putExtra("type", 1);
            intent.putExtra("address", shopInfo.getAddr());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Before the detail arrives only the all-course row works, because it needs just
        // vendorVid.
        if (shopInfo == null && v.getId() != R.id.store_all_course_layout) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.store_address_layout:
                // 导航
                Intent intent = new Intent();
                intent.setClass(this, NaviRouteActivity.class);
                intent.putExtra("lat", shopInfo.getLat());
                intent.putExtra("lng", shopInfo.getLng());
                intent.putExtra("address", shopInfo.getAddr());
                startActivity(intent);
                break;
            case R.id.store_phone_layout:
                // No numbers dial the fallback, one number dials directly, and several open a
                // chooser dialog.
                phones = shopInfo.getPhone();
                if (phones == null || phones.length == 0) {
                    callPhone("4001234567");
                } else if (phones.length == 1) {
                    callPhone(phones[0]);
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("拨打电话")
                            .setItems(phones,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            callPhone(phones[which]);
                                        }
                                    })
                            .setPositiveButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                }

                break;
            case R.id.store_release_layout:
                // Logged-in users go straight to the review screen; others log in first with
                // request code 300, and onActivityResult opens the same screen with the same
                // extras.
                if (XApplication.isLogin()) {
                    Intent addIntent = new Intent(this,
                            ShowAndShowReleaseActivity.class);
                    addIntent.putExtra("title", shopInfo.getTitle());
                    addIntent.putExtra("type", 1);
                    addIntent.putExtra("shop_id", Long.valueOf(shopInfo.getShop_id()));
                    addIntent.putExtra("address", shopInfo.getAddr());
                    startActivity(addIntent);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 300);
                }
                break;
            case R.id.store_cover_image:
                ArrayList<String> imageUrls = new ArrayList<String>();
                // Opens the pager at index 0 with all shop images at big size.
                for (int i = 0; i < shopInfo.getImg().length; i++) {
                    imageUrls.add(shopInfo.getImg()[i] + shopInfo.getImgSizeType().getBig());
                }
                startImagePager(this, 0, imageUrls, "");

                break;
            case R.id.store_all_course_layout:
                Intent it = new Intent(this, ShopMoreCourseActivity.class);
                it.putExtra("shop_vid", vendorVid);
                startActivity(it);
                break;
            case R.id.store_comment_more_layout:
                // Opens the full comment list only when more than three comments exist, matching
                // the arrow shown in bindCourseAndComments.
                if (Integer.valueOf(commentData.getTotal()) > 3) {
                    Intent it1 = new Intent(this, CommentWithProductActivity.class);
                    it1.putExtra("shop_id", shopInfo.getShop_id());
                    startActivity(it1);
                }
                break;
            default:
                break;
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page view under this page name; onResume starts it under the same
        // name.
        MobclickAgent.onPageEnd("StoreDetailActivity"); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("StoreDetailActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onShareCancel() {
        // Hiding the sheet also hides the mask through the status listener's onDismiss.
        shareView.dismiss();
    }

}
