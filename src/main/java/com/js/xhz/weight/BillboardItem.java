/*
 * Vertical block for one ranking: a title with the rank name and shop count, then one row view per
 * shop built through ShopListAdapter; a tap anywhere opens the detail screen for that ranking.
 */
package com.js.xhz.weight;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.xhz.activity.BillBoardDetailActivity;
import com.js.xhz.adapter.ShopListAdapter;

/**
 * One TOP list of BillboardActivity; a tap opens the list's page.
 */
public class BillboardItem extends LinearLayout implements View.OnClickListener {

    /**
     * Fully qualified because this view class shares its simple name with the bean class.
     */
    private com.js.xhz.bean.BillboardItem bean;

    public BillboardItem(Context context, com.js.xhz.bean.BillboardItem bean) {
        super(context);
        this.bean = bean;
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setTextSize(16);
        title.setPadding(20, 20, 20, 0);
        title.setText(bean.rank_name + "（" + bean.shop_count + "家）");
        addView(title);
        ShopListAdapter adapter = new ShopListAdapter(context);
        adapter.setData(bean.shop_list);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are added directly, without recycling, so every shop stays a child view.
            addView(adapter.getView(i, null, this));
        }
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Passes on the first shop's image, or an empty string when there are no shops.
        String img = bean.shop_list == null || bean.shop_list.isEmpty() ? "" : bean.shop_list.get(0).img;
        BillBoardDetailActivity.start(getContext(), bean.rank_name, bean.rank_url, bean.rank_id, img);
    }
}
