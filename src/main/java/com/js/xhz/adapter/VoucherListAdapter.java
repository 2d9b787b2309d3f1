/*
 * Binds VoucherBean items to rows with two texts: a phrase built around the original price, and
 * the voucher price in yuan. setDataList replaces the held list and calls notifyDataSetChanged so
 * the list view redraws. getView inflates a row only when no recycled view is supplied, and caches
 * its two TextViews in a ViewHolder set as the view tag.
 */
package com.js.xhz.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.VoucherBean;

import java.util.List;

public class VoucherListAdapter extends BaseAdapter {

    int imageW = 160;
    int imageH = 160;

    ProgressDialog pd;
    private Context mContext;
    private List<VoucherBean> dataList;
    private LayoutInflater mInflater;

    public VoucherListAdapter(Context context, List<VoucherBean> data) {
        mContext = context;
        dataList = data;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are never asked for a position.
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

    public void setDataList(List<VoucherBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        VoucherBean element = dataList.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_voucher, parent,
                    false);
            holder.original_price = (TextView) convertView.findViewById(R.id.original_price);
            holder.voucher_price = (TextView) convertView.findViewById(R.id.voucher_price);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its two TextViews, so only their text is replaced.
            holder = (ViewHolder) convertView.getTag();
        }
        // The original price goes inside a fixed phrase offering a voucher worth that many yuan.
        // For 50, the text reads 抢50元抵用券.
        holder.original_price.setText("抢"+element.getOriginal_price()+"元抵用券");
        // The voucher price is followed by the yuan suffix.
        holder.voucher_price.setText(element.getVoucher_price()+"元");

        return convertView;
    }

    static class ViewHolder {
        TextView original_price;
        TextView voucher_price;
    }
}
