/*
 * Shows another user's profile and comments in a pull-to-refresh list. initView sets up the
 * refresh callbacks, which reset or advance page and call initData. initData GETs user/index.json
 * and either replaces or appends to the shared comment list. A scroll listener fades the root and
 * title-bar backgrounds in as the first item scrolls up under the list's top padding.
 */
package com.js.xhz.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.adapter.UserCommentAdapter;
import com.js.xhz.bean.CommentItem;
import com.js.xhz.bean.User;
import com.js.xhz.bean.UserCenterData;
import com.js.xhz.util.HttpHelper;
import com.js.xhz.util.HttpResponseHandler;
import com.js.xhz.view.LoadingView;
import com.js.xhz.view.refreshview.OnRefreshListener;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class UserCenterActivity extends BaseActivity {
    PullToRefreshListView refreshListView;
    ListView listView;
    /**
     * Page sent with each request; 1 means reload from the start and clear the list.
     */
    int page = 1;
    
    /**
     * The list backing commentAdapter; responses append to it in place.
     */
    List<CommentItem> comments = new ArrayList<CommentItem>();
    User user;
    String userName;
    UserCommentAdapter commentAdapter;
  
    LoadingView loadingView;
    private ImageView backIcon;
    TextView titleText;
    ViewGroup rootLayout;
    private String userId;
    View titleBar;

    public static void start(Context context, String userId){
        Intent intentUC = new Intent(context, UserCenterActivity.class);
        intentUC.putExtra("uid", userId);
        context.startActivity(intentUC);
    }

    @Override
    public int getLayoutId() {
        // Hides the base title bar before the layout loads, so this screen's own bar, faded in on
        // scroll, is used.
        setTitleBarVisible(false);
        return R.layout.activity_uc_layout;
    }

    @Override
    protected void initView() {
        userId = getIntent().getStringExtra("uid");
        rootLayout = (ViewGroup)findViewById(R.id.root_view);
        // Both backgrounds start fully transparent; onScroll raises their alpha.
        rootLayout.getBackground().setAlpha(0);
        titleText=  (TextView)findViewById(R.id.mTitle);

        backIcon = (ImageView)findViewById(R.id.msg_img_back);
        titleBar = findViewById(R.id.title_bar);
        titleBar.getBackground().setAlpha(0);

        refreshListView =  (PullToRefreshListView)findViewById(R.id.uc_listview);
        // 设置下拉刷新和加载更多的模式
        refreshListView.setPullLoadEnabled(false);
        // Loading more is triggered by scrolling to the end; pull-up loading is off.
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        listView = refreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // 设置下拉刷新的监听器
        refreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down resets to page 1, so the success callback clears the old comments.
                page = 1;
                initData();

            }

            @Override
            public void onPullUpToRefresh() {
                // Advances the page, and the next response is appended to the list.
                page++;
                initData();

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstChild = view.getChildAt(0);
                // listTop is how far the list content still sits below the top: the first child's
                // top clamped at 0 while item 0 is visible, 0 once scrolled past it, or the full
                // padding when the list has no children.
                int listTop = firstChild == null ? view.getPaddingTop()
                        : (firstVisibleItem == 0 ? Math.max(firstChild.getTop(), 0) : 0);
                // Example: padding 200 and listTop 50 give (int)(255 * 0.75) = 191; listTop 0
                // gives full opacity.
                int tileAlpha = (int)(255 *(1.0f - (float)listTop/view.getPaddingTop()));
                rootLayout.getBackground().setAlpha(tileAlpha);
                titleBar.getBackground().setAlpha(tileAlpha);
                // Alpha 51 to 249 shows the bar and title text, 250 and above hides them, and 50
                // or less leaves them as they are.
                if(rootLayout.getBackground().getAlpha() >50 &&rootLayout.getBackground().getAlpha()<250){
                    setTitleBarVisible(true);
                    titleText.setVisibility(View.VISIBLE);
                }else if(rootLayout.getBackground().getAlpha()>50){
                    setTitleBarVisible(false);
                    titleText.setVisibility(View.GONE);
                }
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("uid",userId);

        HttpHelper.client.get("user/index.json", params,new HttpResponseHandler<UserCenterData>(UserCenterData.class) {
            @Override
            public void onDataSuccess(UserCenterData t) {
                dismissLoading();
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
                user =t.user;
                if (page == 1) {
                    comments.clear();
                }
                comments.addAll(t.comment);
                // The adapter is made once around the shared list; later pages only notify it of
                // changes.
                if (commentAdapter == null) {
                    commentAdapter = new UserCommentAdapter(UserCenterActivity.this, comments);
                    listView.setAdapter(commentAdapter);
                } else {
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDataFail(int i, Header[] headers, String s, String s1, String s2, Throwable throwable) {
                // A failed request closes the screen.
                finish();
            }
        });
    }
}
