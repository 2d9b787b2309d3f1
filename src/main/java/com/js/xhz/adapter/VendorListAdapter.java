/*
 * Binds VendorBean items to vendor rows showing a logo, name, review count, address and a star
 * image chosen from the rounded score. The adapter keeps the caller's list. setDataList replaces
 * that list and addDataList appends to it, and both call notifyDataSetChanged so the list view
 * redraws. getPid lets a caller map a row position back to the vendor's id. Rows are inflated only
 * when no recycled view is passed in, and their child views are cached in a ViewHolder stored as
 * the view tag.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.selection.VendorBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class VendorListAdapter  extends BaseAdapter {

	private Context mContext;
    private List<VendorBean> dataList;
    private LayoutInflater mInflater;

    private boolean isStartbean = false;
    public VendorListAdapter(Context context, List<VendorBean> data) {
        mContext = context;
        dataList = data;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
        // A null list counts as empty, so the list view never asks getView for a row.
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

    /**
     * Returns the vid of the vendor at the given position, for example a clicked row. The position
     * must be below getCount, or the list lookup throws.
     */
    public String getPid(int position) {
        return dataList.get(position).getVid();
    }

    public void setDataList(List<VendorBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list, which must be non-null and mutable. The caller's list grows as
     * well, because the same object is kept.
     */
    public void addDataList(List<VendorBean> dataList){
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setIsStart(boolean isStart){
        this.isStartbean = isStart;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vendor_list_item, parent,
                    false);
            holder.name = (TextView) convertView.findViewById(R.id.vendor_name);
            holder.count = (TextView) convertView.findViewById(R.id.vendor_count);
            holder.address = (TextView) convertView.findViewById(R.id.vendor_address);
            holder.ratingBar = (ImageView) convertView.findViewById(R.id.vendor_ratingBar);
            holder.vendor_icon = (ImageView) convertView.findViewById(R.id.vendor_icon);
            convertView.setTag(holder);
        } else {
            // A recycled row brings its cached holder, so only the bound data changes below.
            holder = (ViewHolder) convertView.getTag();
        }
        VendorBean element = dataList.get(position);

        // The small placeholder is shown until the logo at the URL loads.
        UrlImageViewHelper.setUrlDrawable(holder.vendor_icon, element.getLogo(),R.drawable.zhanwei_small);

        holder.name.setText(element.getName() + "");
        // The review count is followed by a suffix meaning "reviews".
        holder.count.setText(element.getCommentCount() + "条点评");
        holder.address.setText(element.getAddress() + "");
        // The same rounding as the comment list: 4.6 rounds to 5 and shows star_5, and 2.4 rounds
        // to 2 and shows star_2. Any rounded value outside 1 to 5 shows star_1. Every branch sets
        // an image, so a recycled row never keeps the previous vendor's stars.
        switch (Integer.parseInt(""+Math.round(element.getScore()))) {
            case 1:
                holder.ratingBar.setImageResource(R.drawable.star_1);
                break;
            case 2:
                holder.ratingBar.setImageResource(R.drawable.star_2);
                break;
            case 3:
                holder.ratingBar.setImageResource(R.drawable.star_3);
                break;
            case 4:
                holder.ratingBar.setImageResource(R.drawable.star_4);
                break;
            case 5:
                holder.ratingBar.setImageResource(R.drawable.star_5);
                break;
            default:
                holder.ratingBar.setImageResource(R.drawable.star_1);
                break;
        }
        return convertView;
	}
	
	static class ViewHolder {
        ImageView vendor_icon;
        TextView name;
        TextView count;
        TextView address;
        ImageView ratingBar;
        TextView distance;
        ImageView coupon_icon;
	}

}
