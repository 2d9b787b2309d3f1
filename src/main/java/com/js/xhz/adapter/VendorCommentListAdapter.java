/*
 * Binds VendorCommentBean items to comment rows showing an avatar, nickname, a star image, the
 * comment text, a date and a time. A constructor flag chooses between the full comment list and a
 * preview capped at eight rows. Only getCount reads that flag, so the cap limits which positions
 * the list view asks getView for. setDataList swaps in a new list and addDataList appends to the
 * held one, each followed by notifyDataSetChanged. Rows are inflated once, and their child views
 * are cached in a ViewHolder kept as the view tag.
 */
package com.js.xhz.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.VendorCommentBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class VendorCommentListAdapter extends BaseAdapter {

    int imageW = 160;
    int imageH = 160;

    /**
     * True shows every comment; false limits the row count to eight.
     */
    private boolean mIsCommentList;

    private ProgressDialog pd;
    private Context mContext;
    private List<VendorCommentBean> dataList;
    private LayoutInflater mInflater;

    public VendorCommentListAdapter(Context context, List<VendorCommentBean> data, boolean isCommentList) {
        mContext = context;
        dataList = data;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mIsCommentList = isCommentList;
    }

    @Override
    public int getCount() {
        if(mIsCommentList){
            return dataList == null ? 0 : dataList.size();
        }
        else{
            // In preview mode, 12 comments give 8 rows, 5 comments give 5 rows, and a null list
            // gives 0. Items past the eighth stay in the list but are never displayed.
            return dataList == null ? 0 : dataList.size() > 8 ? 8 : dataList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDataList(List<VendorCommentBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list the adapter already holds, which must be non-null. In preview mode,
     * appended items past the eighth are not displayed.
     */
    public void addDataList(List<VendorCommentBean> dataList){
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        VendorCommentBean element = dataList.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vendor_comment_item, parent,
                    false);

            holder.comment_head = (ImageView) convertView.findViewById(R.id.comment_head);
            holder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
            holder.comment_star = (ImageView) convertView.findViewById(R.id.comment_star);
            holder.comment_detail = (TextView) convertView.findViewById(R.id.comment_detail);
            holder.comment_time_day = (TextView) convertView.findViewById(R.id.comment_time_day);
            holder.comment_time_minute = (TextView) convertView.findViewById(R.id.comment_time_minute);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = element.getAvatar();
        // The small placeholder is shown until the avatar at the URL loads.
        UrlImageViewHelper.setUrlDrawable(holder.comment_head, url, R.drawable.zhanwei_small);

        // Appending "" passes a String to setText, so a null nickname appears as the text "null"
        // instead of null being passed.
        holder.comment_name.setText(element.getNickname()+"");
        // Rounds the score to the nearest whole star and maps 1 to 5 onto the matching image. For
        // example, 3.5 rounds to 4 and shows star_4. A result of 0, below 0 or above 5 falls to
        // the default case and shows star_1. The string round trip through parseInt yields an int
        // for the switch.
        switch (Integer.parseInt(""+Math.round(element.getScore()))) {
            case 1:
                holder.comment_star.setImageResource(R.drawable.star_1);
                break;
            case 2:
                holder.comment_star.setImageResource(R.drawable.star_2);
                break;
            case 3:
                holder.comment_star.setImageResource(R.drawable.star_3);
                break;
            case 4:
                holder.comment_star.setImageResource(R.drawable.star_4);
                break;
            case 5:
                holder.comment_star.setImageResource(R.drawable.star_5);
                break;
            default:
                holder.comment_star.setImageResource(R.drawable.star_1);
                break;
        }
        holder.comment_detail.setText(element.getContent()+"");
        // The date is wrapped in full-width corner brackets.
        holder.comment_time_day.setText("【"+element.getDate()+"】");
        holder.comment_time_minute.setText(element.getTime()+"");


        return convertView;
    }

    static class ViewHolder {
        ImageView comment_head;
        TextView comment_name;
        ImageView comment_star;
        TextView comment_detail;
        TextView comment_time_day;
        TextView comment_time_minute;
    }
}
