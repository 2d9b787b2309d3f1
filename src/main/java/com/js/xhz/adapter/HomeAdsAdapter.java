/*
 * Fills a grid with ad tiles, each an image, a title in the ad's own colour and a subtitle. The
 * adapter starts with an empty list of its own. Ads reach the grid only through setDataList, which
 * swaps in the caller's list and redraws.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.HAdsBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeAdsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private List<HAdsBean> mList = null;
    private Context mContext;

    public HomeAdsAdapter(Context context, List<HAdsBean> list) {
        this.mContext = context;
        mList = new ArrayList<HAdsBean>();
    }

    /**
     * The list must be non-null here, so pass setDataList a list, even an empty one.
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_ads_grid_item, parent, false);
        }
        HAdsBean itemInfo = mList.get(position);

        // Views are found on every bind with no holder, so each call costs three layout searches.
        ImageView activityIcon = (ImageView) convertView.findViewById(R.id.iv_activity_icon);
        TextView itemName = (TextView) convertView.findViewById(R.id.tv_activity_title);
        TextView tipsName = (TextView) convertView.findViewById(R.id.tv_activity_tips);
        UrlImageViewHelper.setUrlDrawable(activityIcon, itemInfo.getImage(), R.drawable.zhanwei);

        // getColor must hold hex digits without the leading '#'; for example, FF6600 becomes
        // #FF6600. Color.parseColor throws IllegalArgumentException for text it cannot parse.
        itemName.setTextColor(Color.parseColor("#"+itemInfo.getColor()));
        itemName.setText(itemInfo.getTitle());
        tipsName.setText(itemInfo.getSubtitle());

        return convertView;
    }

    /**
     * Empties the old list, unless it is the caller's list, before switching to the caller's list,
     * so anyone else holding the old list sees it cleared.
     */
    public void setDataList(List<HAdsBean> dataList) {
        if (mList != dataList) {
            mList.clear();
        }
        mList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
