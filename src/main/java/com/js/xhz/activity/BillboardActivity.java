/*
 * Lists the TOP rankings of one business area. start passes a title and business id; initViews
 * reads them and finds the container, and initData posts rank/list.json with page 1 only when the
 * id is non-empty. BillboardListHandler parses data.list into bean items, appends one
 * BillboardItem view per entry to both the items list and the container, and hides the loading
 * view in onFinish.
 */
package com.js.xhz.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.alibaba.fastjson.JSON;
import com.js.xhz.util.JsonHttpListener;
import com.js.xhz.util.StringUtil2;
import com.js.xhz.util.http.HttpHelper;
import com.js.xhz.weight.BillboardItem;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BillboardActivity extends BaseActivity {

    private String title, businessId;

    /**
     * Page number sent with the list request.
     */
    private int page = 1;

    LinearLayout container;

    List<BillboardItem> items = new ArrayList<BillboardItem>();

    public static void start(Context context, String title, String businessId){
        Intent intent = new Intent(context, BillboardActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("business_id", businessId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_billboard;
    }

    @Override
    protected void initViews() {

        // Without an intent, title and businessId stay null and initData sends no request.
        if(getIntent() != null){
            title = getIntent().getStringExtra("title");
            businessId = getIntent().getStringExtra("business_id");
        }

        setTitleText(title);

        container = (LinearLayout)findViewById(R.id.container);
    }

    @Override
    protected void initData() {
        // An empty id means no request and no loading view.
        if(!StringUtil2.isEmpty(businessId)){
            showLoading();
            RequestParams params = new RequestParams();
            params.put("page", page);
            params.put("business_id", businessId);
            HttpHelper.post("rank/list.json", params, new BillboardListHandler(this));
        }
    }

    /** Adds one BillboardItem per TOP list of rank/list.json. */
    static class BillboardListHandler extends JsonHttpListener {
        private BillboardActivity a;

        BillboardListHandler(BillboardActivity activity) {
            super(activity);
            a = activity;
        }

        @Override
        public void onSuccess(JSONObject response) {
            // The bean class is written out in full because the view class imported above has the
            // same simple name, BillboardItem.
            for (com.js.xhz.bean.BillboardItem bean : JSON.parseArray(response.optJSONObject("data").optJSONArray("list")
                    .toString(), com.js.xhz.bean.BillboardItem.class)) {
                BillboardItem item = new BillboardItem(a, bean);
                a.items.add(item);
                a.container.addView(item);
            }
        }

        @Override
        public void onFinish() {
            // Hides the loading view that initData showed before posting.
            a.hideLoading();
        }
    }
}
