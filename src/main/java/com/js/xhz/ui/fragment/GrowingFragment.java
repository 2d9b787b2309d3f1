/*
 * Shows a pull-to-refresh list for the store-sharing tab. When the user is logged in, it loads
 * their profile and pages through their participation records while tracking a coin total;
 * otherwise, or when the record response sets isRecom to 1, it shows one page of recommendations.
 * getRecord and getRecommend show a shared loading overlay on the activity's decor view and hide
 * it in every callback. Coin rewards arrive three ways: a result from ShowAndShowReleaseActivity,
 * a "com.growing.coin" broadcast, and a hidden_code_window broadcast. Each adds the reward to
 * total_coin in the title and asks RecordAdapter to animate the matching row. The refresh handlers
 * and getRecord share the page and total_coin fields, so resets happen before the request is sent.
 */
package com.js.xhz.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.js.xhz.BaseFragment;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.activity.LoginActivity;
import com.js.xhz.activity.MainActivity;
import com.js.xhz.activity.ShowAndShowReleaseActivity;
import com.js.xhz.activity.StartingDetailActivity;
import com.js.xhz.adapter.RecommendAdapter;
import com.js.xhz.adapter.RecordAdapter;
import com.js.xhz.bean.CodesBean;
import com.js.xhz.bean.PersonBean;
import com.js.xhz.bean.RecommendBean;
import com.js.xhz.bean.RecordBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.XResult;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonArrayHttpResponse;
import com.js.xhz.view.ShowCodeWindow;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the list's item click listener, so a row tap opens StartingDetailActivity whichever
 * adapter is installed.
 */
public class GrowingFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    private PullToRefreshListView mPullListView;
    private ListView mListView;
    private RecommendAdapter mRecommendAdapter;
    private RecordAdapter mRecordAdapter;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * One-based page index sent by getRecord. Pull-down and resume() set it back to 1, and each
     * record response that is not a recommendation fallback advances it by one. getRecommend never
     * sends it.
     */
    private int page = 1;
    private TextView name;
    private TextView title;
    private ImageView head;
    View loadingView;
    ShowCodeWindow showCodeWindow;
    /**
     * Request code passed to startActivityForResult in showShow and matched again in
     * onActivityResult.
     */
    private int SHOWANDSHO_CODE = 9010;
    public long mPid = -1;
    /**
     * Action for the filter that hiddenRecever is registered with in onResume.
     */
    public static String HIDDEN_CODE_WINDOW = "hidden_code_window";
    /**
     * Reads the "msg" extra as JSON. A type of 4 closes an open code window; then coin, step and
     * order_num update the title and start the row animation. A missing key throws JSONException,
     * which is caught, and the work stops at that point.
     */
    private BroadcastReceiver hiddenRecever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String pushMsg = intent.getStringExtra("msg");
            try {
                JSONObject obj = new JSONObject(pushMsg);
                if (obj.getInt("type") == 4 && showCodeWindow != null && showCodeWindow.isShowing()) {
                    showCodeWindow.dismiss();
                }
                // The title shows the plain sum with no HTML, e.g. total_coin "30" plus coin 5
                // gives "35". total_coin must hold integer text or Integer.valueOf throws.
                title.setText("" + (Integer.valueOf(total_coin) + obj.getInt("coin")));
                mRecordAdapter.startAnimation(obj.getInt("step"), obj.getInt("coin"), obj.getString("order_num"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onResume() {
        CommonUtils.registerLocalReceiver(getActivity(), hiddenRecever, new IntentFilter(HIDDEN_CODE_WINDOW));
        Logger.d("MobclickAgent", "MobclickAgent---GrowingFragment---onResume");
        super.onResume();
        MobclickAgent.onPageStart("GrowingFragment");

    }

    @Override
    public void onPause() {
        Logger.d("MobclickAgent", "MobclickAgent---GrowingFragment---onPause");
        super.onPause();
        MobclickAgent.onPageEnd("GrowingFragment");
    }

    /**
     * Implemented by mCallBack and handed to each RecordAdapter, so record rows can open the share
     * page or list their participation codes.
     */
    public interface RecordCallBack {
        void showShow(String order_num, long pid);

        void showCode(List<CodesBean> codes);
    }

    private RecordCallBack mCallBack = new RecordCallBack() {

        @Override
        public void showShow(String order_num, long pid) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ShowAndShowReleaseActivity.class);
            intent.putExtra("orderNum", order_num);
            intent.putExtra("pid", pid);
            startActivityForResult(intent, SHOWANDSHO_CODE);
        }

        @Override
        public void showCode(List<CodesBean> codes) {
            // A null or empty code list shows a toast and returns without creating or showing the
            // window.
            if (codes == null || codes.size() == 0) {
                Toast.makeText(getActivity(), "此活动没有参与码", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // An open window is dismissed before show() is called again. A null window is built
            // here, which needs the host activity to be a MainActivity.
            if (showCodeWindow != null) {
                if (showCodeWindow.isShowing()) {
                    showCodeWindow.dismiss();
                }
            } else {
                showCodeWindow = new ShowCodeWindow((MainActivity) getActivity());
            }
            showCodeWindow.show(codes);
        }
    };
    /**
     * Total from the latest record response, kept as a string. The three reward handlers parse it
     * with Integer.valueOf, and pull-down resets it to "0".
     */
    private String total_coin = "0";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for SHOWANDSHO_CODE that carry data are handled; resultCode is not checked.
        // Missing extras count as 0, so a total of "12" with coin 3 shows "15".
        if (requestCode == SHOWANDSHO_CODE && data != null) {
            title.setText("" + (Integer.valueOf(total_coin)
                    + data.getIntExtra("coin", 0)));
            mRecordAdapter.startAnimation(data.getIntExtra("step", 0),
                    data.getIntExtra("coin", 0),
                    data.getStringExtra("orderNum"));
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.growing_fragment;
    }

    @Override
    protected void initData() {
        // Logged in: the title shows a "+0" placeholder, the profile is fetched, a new
        // RecordAdapter wired to mCallBack is installed, and the first record page is requested.
        // Logged out: the default look is restored and recommendations are loaded.
        if (XApplication.isLogin()) {
            title.setText(Html.fromHtml("您已赢取个<font color = '#e98d34'>+0</font>个金豆"));
            getUserInfo();
            mListView.setAdapter(mRecordAdapter = new RecordAdapter(
                    getActivity(), mCallBack));
            getRecord();
        } else {
            resetUserInfo();
            mListView.setAdapter(mRecommendAdapter = new RecommendAdapter(
                    getActivity()));
            getRecommend();
        }
    }

    @Override
    protected void initView() {
        name = (TextView) findViewById(R.id.name);
        title = (TextView) findViewById(R.id.title);
        head = (ImageView) findViewById(R.id.head);
        mPullListView = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
        // Pull-up loading is off and loading at the end of a scroll is on, so reaching the bottom
        // fires onPullUpToRefresh; pull-down refresh stays enabled.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setPullRefreshEnabled(true);
        mListView = mPullListView.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(
                R.drawable.about_dotted_line));
        mListView.setDividerHeight(2);
        mListView.setOnItemClickListener(this);
        // recever handles COINACTION and is unregistered in onDestroy.
        CommonUtils.registerLocalReceiver(getActivity(), recever,
                new IntentFilter("com.growing.coin"));
        resetTitle();
        setBackVisiable(View.GONE);
        setSearchVisiable(View.GONE);
        setTitleVisiable(View.VISIBLE);
        setTitleText("到店分享");
        mPullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // Both refresh indicators finish at once, before any request is sent, so
                        // the list does not wait for the response.
                        mPullListView.onPullDownRefreshComplete();
                        mPullListView.onPullUpRefreshComplete();
                        // Pull-down re-enables loading more, clears the coin total and returns to
                        // page 1, so getRecord replaces the rows through setData.
                        mPullListView.setHasMoreData(true);
                        CommonUtils.setLastUpdateTime(mPullListView);
                        total_coin = "0";
                        page = 1;
                        if (XApplication.isLogin()) {
                            getRecord();
                        } else {
                            getRecommend();
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-up keeps the current page, so getRecord fetches the next page and
                        // appends it. When logged out, getRecommend runs again and replaces the
                        // adapter.
                        mPullListView.onPullDownRefreshComplete();
                        mPullListView.onPullUpRefreshComplete();
                        if (XApplication.isLogin()) {
                            getRecord();
                        } else {
                            getRecommend();
                        }
                    }

                });
        // Created here so showCode can reuse one window instead of building it on first use.
        showCodeWindow = new ShowCodeWindow((MainActivity) getActivity());
        // Starts in the logged-out look until initData or getUserInfo fills in real user data.
        resetUserInfo();
    }

    @Override
    protected void resume() {
        resetTitle();
        setBackVisiable(View.GONE);
        setSearchVisiable(View.GONE);
        setTitleVisiable(View.VISIBLE);
        setTitleText("到店分享");
        // Repeats the initData branch with page reset to 1 but total_coin left as it was. A new
        // adapter is installed each time, which drops the earlier rows.
        page = 1;
        if (XApplication.isLogin()) {
            title.setText(Html.fromHtml("您已赢取个<font color = '#e98d34'>+0</font>个金豆"));
            getUserInfo();
            mListView.setAdapter(mRecordAdapter = new RecordAdapter(
                    getActivity(), mCallBack));
            getRecord();
        } else {
            resetUserInfo();
            mListView.setAdapter(mRecommendAdapter = new RecommendAdapter(
                    getActivity()));
            getRecommend();
        }
    }

    @Override
    protected void pause() {
    }

    /**
     * Sets the logged-out name, prompt text and default avatar. A tap on the name opens
     * LoginActivity when logged out, otherwise it switches MainActivity to fragment index 2.
     */
    private void resetUserInfo() {
        name.setText("登录");
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!XApplication.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    MainActivity.getInstance().changeFragment(2);
                }
            }
        });
        title.setText("您没有任何参与记录,我们将为您定制挑选如下体验或活动");
        head.setImageResource(R.drawable.head_unlogin);
    }

    private void getUserInfo() {
        RequestParams params = new RequestParams();
        // Posts empty parameters and parses a JSON-object response into XResult<PersonBean>. The
        // string-response, failure and start overrides only call the base handler.
        HttpUtils_2.post("user/r.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                super.onSuccess(statusCode, headers, responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                XResult<PersonBean> xResult = JSON.parseObject(
                        response.toString(),
                        new TypeReference<XResult<PersonBean>>() {
                        });
                // Code 200 loads the avatar URL with good_logo as placeholder, rounds it with
                // toRoundCorner at HALF once loaded, shows the nickname and caches the person in
                // XApplication. Code 401 marks the app logged out, and any other code changes
                // nothing.
                if (xResult.getCode() == 200) {
                    UrlImageViewHelper.setUrlDrawable(head, ""
                                    + xResult.getData().getAvatar(),
                            R.drawable.good_logo, new UrlImageViewCallback() {

                                @Override
                                public void onLoaded(ImageView imageView,
                                                     Bitmap loadedBitmap, String url,
                                                     boolean loadedFromCache) {
                                    imageView
                                            .setImageBitmap(CommonUtils
                                                    .toRoundCorner(
                                                            loadedBitmap,
                                                            CommonUtils.ANGLE.HALF));
                                }
                            });
                    name.setText(xResult.getData().getNickname());
                    XApplication.person = xResult.getData();
                } else if (xResult.getCode() == 401) {
                    XApplication.setLogin(false);
                }
                Logger.d("devlog", "http  response :" + response);
            }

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

    private void getRecord() {
        RequestParams params = new RequestParams();
        // Location, city id and page are sent as strings.
        params.put("lat", "" + XApplication.geoLat);
        params.put("lng", "" + XApplication.geoLng);
        params.put("city_id", "" + XApplication.getDefaultCityId());
        params.put("page", page + "");
        // The overlay shown here is hidden by every callback below.
        showLoading();
        HttpUtils_2.post("user/record/rs.json", params,
                new JsonArrayHttpResponse<RecordBean>(RecordBean.class) {

                    @Override
                    public void onSuccess(List<RecordBean> result,
                                          JSONObject jsonObject) {
                        dismissLoading();
                        try {
                            // isRecom == 1: no records of the user, show recommendations instead
                            if (jsonObject.getJSONObject("data").getInt(
                                    "isRecom") == 1) {
                                getRecommend();
                            } else {
                                // total_coin is saved for the reward handlers, while the title
                                // shows the same value inside the highlighted HTML phrase.
                                total_coin = jsonObject.getJSONObject("data")
                                        .getString("total_coin");
                                title.setText(Html
                                        .fromHtml("您已赢取个<font color = '#e98d34'>+"
                                                + jsonObject.getJSONObject("data")
                                                .getString("total_coin")
                                                + "</font>个金豆"));
                                // Page 1 replaces the rows and later pages append. page advances
                                // after every such response, even an empty one.
                                if (page == 1) {
                                    mRecordAdapter.setData(result);
                                } else {
                                    mRecordAdapter.addData(result);
                                }
                                page++;
                                // An empty page turns off further scroll loading, and a non-empty
                                // one keeps it on.
                                if (result.size() > 0) {
                                    mPullListView.setHasMoreData(true);
                                } else {
                                    mPullListView.setHasMoreData(false);
                                }

                            }
                        } catch (JSONException e) {
                            // A missing data, isRecom or total_coin key lands here, leaving the
                            // list unchanged; the overlay was already dismissed above.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onSuccess(List<RecordBean> result) {
                        dismissLoading();
                    }

                    @Override
                    public void onError() {
                        dismissLoading();
                    }
                });
    }

    /**
     * Sends no page number, so recommendations come as a single page.
     */
    private void getRecommend() {
        RequestParams params = new RequestParams();
        params.put("lat", "" + XApplication.geoLat);
        params.put("lng", "" + XApplication.geoLng);
        params.put("city_id", "" + XApplication.getDefaultCityId());
        showLoading();
        HttpUtils_2.post("product/recom/rs.json", params,
                new JsonArrayHttpResponse<RecommendBean>(RecommendBean.class) {

                    @Override
                    public void onSuccess(List<RecommendBean> result,
                                          JSONObject jsonObject) {
                        dismissLoading();
                        // A new RecommendAdapter is installed every time because this also runs
                        // from getRecord's isRecom branch while a RecordAdapter is showing.
                        // Loading more is then disabled.
                        mListView.setAdapter(mRecommendAdapter = new RecommendAdapter(
                                getActivity()));
                        mRecommendAdapter.setData(result);
                        mPullListView.setHasMoreData(false);
                    }

                    @Override
                    public void onSuccess(List<RecommendBean> result) {
                        dismissLoading();
                    }

                    @Override
                    public void onError() {
                        dismissLoading();
                    }
                });
    }

    /**
     * loadingView is inflated once, hidden, added to the decor view and brought to the front.
     * Later calls only make it visible again.
     */
    public void showLoading() {
        View view = getActivity().getWindow().getDecorView();
        if (view instanceof ViewGroup) {
            ViewGroup vg = ((ViewGroup) view);
            if (loadingView == null) {
                loadingView = ((LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.loading_dialog, null);
                loadingView.setVisibility(View.GONE);
                vg.addView(loadingView);
                loadingView.bringToFront();
            }
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The view is hidden at once and then faded from opaque to transparent over 500 ms. Nothing
     * happens if showLoading has never run.
     */
    public void dismissLoading() {
        if (loadingView != null) {
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(500L);
            loadingView.setVisibility(View.GONE);
            loadingView.startAnimation(alpha);
        }
    }

    /**
     * Same action string that the filter for recever in initView uses.
     */
    public static final String COINACTION = "com.growing.coin";
    private BroadcastReceiver recever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored, and only COINACTION updates the title and row animation.
            // This relies on mRecordAdapter having been created by a logged-in initData or resume.
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals(COINACTION)) {
                title.setText("" + (Integer.valueOf(total_coin)
                        + intent.getIntExtra("coin", 0)));
                mRecordAdapter.startAnimation(intent.getIntExtra("step", 0),
                        intent.getIntExtra("coin", 0),
                        intent.getStringExtra("orderNum"));
            }
        }
    };

    /**
     * Attaches the push_in animation, loaded from resources with the given context, to the given
     * view.
     */
    public void push_in_anim(View view, Context cx) {
        view.setAnimation(AnimationUtils.loadAnimation(cx, R.anim.push_in));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), StartingDetailActivity.class);
        // The adapter's item id is passed as text, e.g. id 42 becomes "42".
        intent.putExtra("starting_id",
                mListView.getAdapter().getItemId(position) + "");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered through the activity; the fields are set at construction
        // and not reassigned in this class.
        if (recever != null)
            getActivity().unregisterReceiver(recever);
        if (hiddenRecever != null)
            getActivity().unregisterReceiver(hiddenRecever);
    }

}
