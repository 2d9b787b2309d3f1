/*
 * Binds a list of HDiscountBean items to rows of discount_item_layout. getView inflates a row
 * once, caches its child views in a ViewHolder stored as the row's tag, and reuses them on later
 * calls. It then fills the image, title, star rating, evaluation and praise counts, distance,
 * price and coupon tag from the bean. setDataList replaces the list and addData appends to it, and
 * each of them notifies observers so the list redraws.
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
import com.js.xhz.bean.HDiscountBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class HDiscountListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
    private List<HDiscountBean> dataList;
    ProgressDialog pd;

    public HDiscountListAdapter(Context context, List<HDiscountBean> data) {
		this.mContext = context;
        // The caller's list is kept by reference, so addData also grows that same list.
        this.dataList = data;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

    public void setDataList(List<HDiscountBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * dataList must be non-null here, since addAll is called on it directly.
     */
    public void addData(List<HDiscountBean> beans) {
        dataList.addAll(beans);
        notifyDataSetChanged();
    }

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		ImageView itemIcon;
        TextView itemTag;
		TextView itemName;
		TextView itemComment;
		TextView itemPraise;
        ImageView itemPraiseImg;
        TextView itemPriceIcon;
        TextView itemPrice;
		ImageView itemLevel;
		TextView itemDis;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // This fresh holder is used only for new rows, and a recycled row replaces it with the one
        // stored in its tag.
        ViewHolder holder = new ViewHolder();
        final HDiscountBean element = dataList.get(position);
        if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.discount_item_layout, parent, false);
			holder.itemIcon = (ImageView) convertView
					.findViewById(R.id.like_item_icon);
            holder.itemTag = (TextView) convertView
                    .findViewById(R.id.like_item_tag);
            holder.itemName = (TextView) convertView
                    .findViewById(R.id.like_item_name);
			holder.itemComment = (TextView) convertView
					.findViewById(R.id.like_item_comment);
			holder.itemPraise = (TextView) convertView
					.findViewById(R.id.like_item_praise);
            holder.itemPraiseImg = (ImageView) convertView
                    .findViewById(R.id.like_item_praise_icon);
			holder.itemPriceIcon = (TextView) convertView
                .findViewById(R.id.like_item_price_icon);
            holder.itemPrice = (TextView) convertView
                    .findViewById(R.id.like_item_price);
			holder.itemLevel = (ImageView) convertView
					.findViewById(R.id.like_item_level);
			holder.itemDis = (TextView) convertView
                    .findViewById(R.id.like_item_dis);
            convertView.setTag(holder);
		} else {
            holder = (ViewHolder) convertView.getTag();
		}

		UrlImageViewHelper.setUrlDrawable(holder.itemIcon, element.getImage(),
				R.drawable.zhanwei);
        holder.itemName.setText(element.getTitle());
        // score must be an integer string or parseInt throws. Values 1 to 5 pick star_1 to star_5,
        // and any other number, such as 0 or 7, shows star_0.
        switch (Integer.parseInt(element.getScore())) {
            case 1:
                holder.itemLevel.setBackgroundResource(R.drawable.star_1);
                break;
            case 2:
                holder.itemLevel.setBackgroundResource(R.drawable.star_2);
                break;
            case 3:
                holder.itemLevel.setBackgroundResource(R.drawable.star_3);
                break;
            case 4:
                holder.itemLevel.setBackgroundResource(R.drawable.star_4);
                break;
            case 5:
                holder.itemLevel.setBackgroundResource(R.drawable.star_5);
                break;
            default:
                holder.itemLevel.setBackgroundResource(R.drawable.star_0);
                break;
        }

        holder.itemComment.setText(element.getEvaluate_person());
        holder.itemDis.setText(element.getDistance());

        // Visibility is set again on every bind because a recycled row may come from any earlier
        // item.
        holder.itemPraiseImg.setVisibility(View.VISIBLE);
        holder.itemPraise.setText(element.getPraise_person());
        holder.itemPriceIcon.setVisibility(View.VISIBLE);
        holder.itemPrice.setText(element.getPrice());
        holder.itemPrice.setVisibility(View.VISIBLE);

        // has_coupon must also parse as an integer. Only 1 shows the tag, and GONE removes the tag
        // from the layout so it takes no space.
        if (Integer.parseInt(element.getHas_coupon()) == 1) {
            holder.itemTag.setText("抵用券");
            holder.itemTag.setVisibility(View.VISIBLE);
        } else {
            holder.itemTag.setVisibility(View.GONE);
        }

		return convertView;
	}
}
