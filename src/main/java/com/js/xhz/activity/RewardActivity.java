/*
 * Lists the rewards the user has received. initData requests the award list with no parameters.
 * The response handler passes the total and the parsed list to showRewards, which fills a
 * formatted HTML tip and a new RewardAdapter. onResume records this page for the analytics agent
 * and PageTracker, and updates the shared last/current page names.
 */
package com.js.xhz.activity;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.alibaba.fastjson.JSON;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.RewardAdapter;
import com.js.xhz.bean.RewardList;
import com.js.xhz.util.HttpApi;
import com.js.xhz.util.JsonHttpListener;
import com.js.xhz.util.PageTracker;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.List;

public class RewardActivity extends BaseActivity {
    /**
     * 右方按钮
     */
    private Button rightButton;
    /**顶部提示*/
    private TextView tipView;
    private ListView rewardList;
    int rewardTotal;
    List<RewardList> rewards;

    @Override
    public int getLayoutId() {
        return R.layout.reward;
    }

    @Override
    protected void initView() {
        setTitleText("已获奖励");
        rightButton = getRightButton();
        tipView = (TextView)findViewById(R.id.promptTip);
        rewardList = (ListView)findViewById(R.id.rewardList);
        // Set to INVISIBLE rather than GONE, so it still takes its space in the title bar; only
        // its background is set.
        rightButton.setVisibility(View.INVISIBLE);
        rightButton.setBackgroundResource(R.drawable.title_setting);
    }

    @Override
    protected void initData() {
        HttpApi.HttpHelper.request("activity/award/rs.json", null, new RewardListResponseHandler(this));
    }

    private void showRewards(int total, List<RewardList> rewards){
        // The promptTip string resource is used as a format with total as its argument. The result
        // is parsed as HTML, so markup in it shows as styled text.
        String message = String.format(getString(R.string.promptTip),total);
        tipView.setText(Html.fromHtml(message));

        // A new adapter is built for each response instead of updating an existing one.
        RewardAdapter adapter = new RewardAdapter(this,rewards);
        rewardList.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RewardActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RewardActivity");
        MobclickAgent.onResume(this);
        // last_Page is updated after tracking, so the next page's trackPage call sees this page as
        // the previous one.
        XApplication.cur_Page="xhz_received_reward_page";
        PageTracker.trackPage(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
        XApplication.last_Page = XApplication.cur_Page;
    }

    /** Shows "data.total" and "data.list" of activity/award/rs.json. */
    static class RewardListResponseHandler extends JsonHttpListener {
        private RewardActivity a;

        RewardListResponseHandler(RewardActivity activity) {
            super(activity);
            a = activity;
        }

        @Override
        public void onSuccess(JSONObject response) {
            JSONObject data = response.optJSONObject("data");
            // optInt gives 0 when "total" is missing or not a number. The list array is turned
            // back into a JSON string so fastjson can parse it into RewardList beans.
            a.showRewards(data.optInt("total"), JSON.parseArray(data.optJSONArray("list").toString(), RewardList.class));
        }
    }
}
