/*
 * Binds a list of StartingBean items to rows of an Android list view, each row showing a
 * full-width picture, an optional hot badge, and text for praise and comment counts, title, date
 * range, bookings, distance, business and score. The adapter keeps a reference to the caller's
 * list. setDataList replaces that list and addData appends to it, and each then calls
 * notifyDataSetChanged so the list view asks getCount and getView again. getView inflates a row
 * only when no recycled view is passed in, and caches the row's child views in a ViewHolder stored
 * as the view's tag.
 */
package com.js.xhz.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.StartingBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class StartingListAdapter extends BaseAdapter {

    int imageW = 160;
    int imageH = 160;

    ProgressDialog pd;
    private Context mContext;
    private List<StartingBean> dataList;
    private LayoutInflater mInflater;

    public StartingListAdapter(Context context, List<StartingBean> data) {
        mContext = context;
        dataList = data;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getView or getItem for a
        // position.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDataList(List<StartingBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list the adapter already holds, so that list must be non-null and support
     * addAll. The caller's list grows too, because the adapter keeps the same object.
     */
    public void addData(List<StartingBean> beans){
        dataList.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        StartingBean element = dataList.get(position);
        // Recycled rows already carry their ViewHolder as the tag, so the findViewById lookups run
        // once per inflated row and not on every scroll.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_starting_home, parent,
                    false);

            holder.start_logo = (ImageView) convertView.findViewById(R.id.start_logo);

            holder.hot_layout = (LinearLayout) convertView.findViewById(R.id.hot_layout);
            holder.good_txt = (TextView) convertView.findViewById(R.id.good_txt);
            holder.msg_txt = (TextView) convertView.findViewById(R.id.msg_txt);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time_during = (TextView) convertView.findViewById(R.id.time_during);
            holder.people_orders = (TextView) convertView.findViewById(R.id.people_orders);

            holder.to_you_km = (TextView) convertView.findViewById(R.id.to_you_km);
            holder.where_near = (TextView) convertView.findViewById(R.id.where_near);

            holder.star_txt = (TextView) convertView.findViewById(R.id.star_txt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both visibilities are set because rows are recycled: without the GONE cases, a row
        // reused from a hot item would keep showing the badge. Any value other than 1 hides it.
        switch (element.getIs_hot()){
            case 0:holder.hot_layout.setVisibility(View.GONE);break;
            case 1:holder.hot_layout.setVisibility(View.VISIBLE);break;
            default:holder.hot_layout.setVisibility(View.GONE);break;
        }

        // The height is three quarters of the screen width. For a width of 1080 this gives 1080 *
        // 3 / 4 = 810. Multiplying before dividing keeps the integer result exact where possible.
        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(XApplication.systemWidth, XApplication.systemWidth * 3 / 4);
        holder.start_logo.setLayoutParams(rl);
        holder.start_logo.setScaleType(ImageView.ScaleType.FIT_XY);

        // The placeholder drawable is shown until the image at the item's URL is loaded into the
        // view.
        UrlImageViewHelper.setUrlDrawable(holder.start_logo, element.getImage(),R.drawable.zhanwei);


        // The empty-string prefix makes the argument a String, so setText shows it as text
        // whatever type the getter returns.
        holder.good_txt.setText(""+element.getPraise_person());
        holder.msg_txt.setText(""+element.getEvaluate_person());
        holder.title.setText(element.getTitle());
        // The start and end dates are joined with a full-width dash.
        holder.time_during.setText(element.getStart_date()+"－"+element.getEnd_date());
        // The booking count is followed by a fixed suffix meaning "people have booked".
        holder.people_orders.setText(element.getApply_num()+"人已预约");

        holder.to_you_km.setText(""+element.getDistinct());
        holder.where_near.setText(element.getBusiness());

        holder.star_txt.setText(element.getScore()+"");
        return convertView;
    }

    static class ViewHolder {
        ImageView start_logo;

        LinearLayout hot_layout;
        TextView good_txt;
        TextView msg_txt;
        TextView title;
        TextView time_during;
        TextView people_orders;

        TextView to_you_km;
        TextView where_near;

        TextView star_txt;
    }
}
