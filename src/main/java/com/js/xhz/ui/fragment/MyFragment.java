/*
 * Shows the personal-center tab. When the user is logged in it fetches the profile from
 * "user/r.json" and shows the avatar and nickname; otherwise it shows a login prompt and the
 * default avatar. checkLogin runs from initView, initData and resume, so the login state is
 * checked again each time the page appears. It writes to name, head and my_head_default, so
 * initView's lookups must run before it. onClick sends each entry to its screen, or to
 * LoginActivity when logged out, and the pause hooks record page-transition statistics in
 * XApplication's shared page fields.
 */
package com.js.xhz.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.js.xhz.BaseFragment;
import com.js.xhz.BaseFragmentActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.activity.HMyShowActivity;
import com.js.xhz.activity.LoginActivity;
import com.js.xhz.activity.MyCoinActivity;
import com.js.xhz.activity.MyCollectActivity;
import com.js.xhz.activity.MyMsgActivity;
import com.js.xhz.activity.MyOrderActivity;
import com.js.xhz.activity.SettingsActivity;
import com.js.xhz.activity.UserInfoActivity;
import com.js.xhz.bean.PersonBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.XResult;
import com.js.xhz.util.net.HttpUtils_2;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的界面
 *
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shows "登录" when logged out and the nickname when logged in, and opens the login or user-info
     * screen on click.
     */
    private TextView name;
    private ImageView head;
    private TextView collect;
    private TextView myCoin;
    private TextView myOrder;
    private TextView myMsg;
    private TextView setting;
    /**
     * Sits behind the avatar image; its background switches between the default head and the
     * framed head background, depending on login and avatar load.
     */
    private View my_head_default;
    private TextView myShow;

    @Override
    protected int getContentView() {
        return R.layout.my_fragment;
    }

    @Override
    protected void initData() {
        // Has no request of its own; profile data is loaded only through checkLogin when the user
        // is logged in.
        checkLogin();
    }

    @Override
    protected void initView() {
        name = (TextView) findViewById(R.id.name);
        head = (ImageView) findViewById(R.id.head);
        collect = (TextView) findViewById(R.id.collect);
        myCoin = (TextView) findViewById(R.id.myCoin);
        myOrder = (TextView) findViewById(R.id.myOrder);
        myMsg = (TextView) findViewById(R.id.myMsg);
        setting = (TextView) findViewById(R.id.setting);
        my_head_default = findViewById(R.id.my_head_default);
        myShow = (TextView) findViewById(R.id.myShow);
        // Called only after every findViewById above, because checkLogin writes to name, head and
        // my_head_default.
        checkLogin();

        // Configures the shared title bar: back and search hidden, the title shown as "个人中心".
        // resume repeats the same steps so the bar is set again on every resume.
        resetTitle();
        setBackVisiable(View.GONE);
        setSearchVisiable(View.GONE);
        setTitleVisiable(View.VISIBLE);
        setTitleText("个人中心");
        name.setOnClickListener(this);
        head.setOnClickListener(this);
        myCoin.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        collect.setOnClickListener(this);
        myMsg.setOnClickListener(this);
        setting.setOnClickListener(this);
        myShow.setOnClickListener(this);
    }

    @Override
    protected void resume() {
        Logger.v("LM", "my resume");
        // Rechecking here lets a login completed in LoginActivity show up when the user returns to
        // this tab.
        checkLogin();
        resetTitle();
        setBackVisiable(View.GONE);
        setSearchVisiable(View.GONE);
        setTitleVisiable(View.VISIBLE);
        setTitleText("个人中心");
    }

    /**
     * Logged out, it resets the header to its default look. Logged in, it leaves the current
     * header until getUserInfo's reply arrives.
     */
    private void checkLogin() {
        Logger.v("LM", "my checkLogin");
        if (!XApplication.isLogin()) {
            Logger.v("LM", "my IsLogin");
            name.setText("登录");
            //设置头像默认状态
            my_head_default.setBackgroundResource(R.drawable.my_head_default);
            // A transparent image over the default background, so only the default head drawable
            // is visible.
            head.setImageResource(R.color.transparent_all);
            // These listeners repeat the ones set in initView; clicking still routes through
            // onClick's login check.
            name.setOnClickListener(this);
            head.setOnClickListener(this);
        } else {
            //获取用户数据
            getUserInfo();
        }
    }


    private void getUserInfo() {
        Logger.v("LM", "my getUserInfo");
        // The request carries no parameters; the user is identified by whatever HttpUtils_2
        // attaches.
        RequestParams params = new RequestParams();
        HttpUtils_2.post("user/r.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The TypeReference keeps the generic PersonBean type, so getData() returns a
                // PersonBean and not a raw JSON map.
                XResult<PersonBean> xResult = JSON.parseObject(response.toString(), new TypeReference<XResult<PersonBean>>() {
                });
                // Only codes 200 and 401 change anything; any other code leaves the header as it
                // was.
                if (xResult.getCode() == 200) {
                    // Concatenating "" turns a null avatar into the text "null". good_logo is
                    // shown while the image loads or if it fails; on load, the background changes
                    // to my_head_bg and the bitmap is cropped with ANGLE.HALF rounding.
                    UrlImageViewHelper.setUrlDrawable(head, xResult.getData().getAvatar() + "", R.drawable.good_logo, new UrlImageViewCallback() {
                        @Override
                        public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache) {
                            my_head_default.setBackgroundResource(R.drawable.my_head_bg);
                            imageView.setImageBitmap(CommonUtils.toRoundCorner(loadedBitmap, CommonUtils.ANGLE.HALF));
                        }
                    });
                    name.setText(xResult.getData().getNickname());
                    // Stores the profile in shared application state and copies
                    // XApplication.phoneNum into it, because this reply's phone is not used.
                    XApplication.person = xResult.getData();
                    XApplication.person.setPhone(XApplication.phoneNum);
                    XApplication.setUserPhoneNum(XApplication.phoneNum);
                }else if (xResult.getCode() == 401) {
                    //改为未登录状态
                    name.setText("登录");
                    my_head_default.setBackgroundResource(R.drawable.my_head_default);
                    head.setImageResource(R.color.transparent_all);
                    // Clearing the login flag makes later checkLogin and onClick calls treat the
                    // user as logged out.
                    XApplication.setLogin(false);
                }
            }
        });

    }


    @Override
    protected void pause() {

    }

    @Override
    public void onClick(View v) {
        // name and head open user info or login with no message. myShow, myOrder, myCoin, collect
        // and myMsg toast "用户未登录" before opening login. setting opens SettingsActivity even when
        // logged out.
        switch (v.getId()) {
            case R.id.name:
                if (XApplication.isLogin()) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.myShow:
                if (XApplication.isLogin()) {
                    Intent intent = new Intent(getActivity(), HMyShowActivity.class);
                    startActivity(intent);
                } else {
                    ((BaseFragmentActivity) getActivity()).toastMsg("用户未登录");
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.myOrder:
                if (XApplication.isLogin()) {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    startActivity(intent);
                } else {
                    ((BaseFragmentActivity) getActivity()).toastMsg("用户未登录");
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.head:
                //头像登陆
                if (XApplication.isLogin()) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.myCoin:
                if (XApplication.isLogin()) {
                    Intent intent2 = new Intent(getActivity(), MyCoinActivity.class);
                    startActivity(intent2);
                } else {
                    ((BaseFragmentActivity) getActivity()).toastMsg("用户未登录");
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.collect:
                if (XApplication.isLogin()) {
                    Intent collect = new Intent(getActivity(), MyCollectActivity.class);
                    startActivity(collect);
                } else {
                    ((BaseFragmentActivity) getActivity()).toastMsg("用户未登录");
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.myMsg:
                if (XApplication.isLogin()) {
                    Intent intent4 = new Intent(getActivity(), MyMsgActivity.class);
                    startActivity(intent4);
                } else {
                    ((BaseFragmentActivity) getActivity()).toastMsg("用户未登录");
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.setting:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            default:
                break;
        }
    }

    /*友盟统计*/
    @Override
    public void onResume() {
        Logger.d("MobclickAgent", "MobclickAgent---MyFragment---onResume");
        super.onResume();
        // Marks the start of the "MyFragment" page for MobclickAgent; onPause ends it.
        MobclickAgent.onPageStart("MyFragment");
    }


    @Override
    public void onPause() {
        Logger.d("MobclickAgent","MobclickAgent---MyFragment---onPause");
        super.onPause();
        MobclickAgent.onPageEnd("MyFragment");
        // Records the transition from the previous page to this one, then makes this page the
        // "last" one. For example, with last_Page "A" it sends A → xhz_person_center_page, and the
        // next page reports this page as its predecessor.
        XApplication.cur_Page = "xhz_person_center_page";
        Statistics.sendStatistics(getActivity(), XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
        XApplication.last_Page = XApplication.cur_Page;
    }

}
