/*
 * Binds HDiscoverBean items to rows of discover_item_layout, where one row layout serves two kinds
 * of entry chosen by the bean's type field. Type 1 fills title, stars, distance, price and coupon
 * tag. Type 3 fills nickname, date, time, content and address. Each of these two branches hides
 * the other's views, so a recycled row switching between type 1 and type 3 drops the previous
 * fields. The adapter keeps its own list, filled by copying, which setDataList refills and addData
 * extends.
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
import com.js.xhz.bean.HDiscoverBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

public class HDiscoverListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The adapter owns this list and copies items into it, so later changes to the caller's list
	 * do not reach the rows.
	 */
	private List<HDiscoverBean> mDataList = new ArrayList<HDiscoverBean>();
    ProgressDialog pd;

    public HDiscoverListAdapter(Context context, List<HDiscoverBean> data) {
		this.mContext = context;
		// data must be non-null because addAll is called on it.
		mDataList.addAll(data);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

    public void setDataList(List<HDiscoverBean> dataList) {
        // mDataList is set at construction and only reassigned here to a new list. Its contents
        // are cleared and copied rather than the reference swapped, so the caller's dataList is
        // not shared afterwards.
        if(mDataList == null) {
            mDataList = new ArrayList<HDiscoverBean>();
        }
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void addData(List<HDiscoverBean> beans) {
        mDataList.addAll(beans);
        notifyDataSetChanged();
    }

	/**
	 * Caches the child views of both entry kinds. Each row gets one holder when it is inflated,
	 * stored as its tag.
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
        TextView itemNickName;
        TextView itemDate;
        TextView itemTime;
        TextView itemContent;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // Discarded when convertView is recycled, since the holder from its tag replaces it.
        ViewHolder holder = new ViewHolder();
        final HDiscoverBean element = mDataList.get(position);
        if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.discover_item_layout, parent, false);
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
            holder.itemNickName = (TextView) convertView
                    .findViewById(R.id.nick_name_txt);
            holder.itemDate = (TextView) convertView
                    .findViewById(R.id.date_txt);
            holder.itemTime = (TextView) convertView
                    .findViewById(R.id.time_txt);
            holder.itemContent = (TextView) convertView
                    .findViewById(R.id.content_txt);
            convertView.setTag(holder);
		} else {
            holder = (ViewHolder) convertView.getTag();
		}

		UrlImageViewHelper.setUrlDrawable(holder.itemIcon, element.getImage(),
				R.drawable.zhanwei);
        // Evaluation and praise counts apply to every type, so they are set before the type
        // branch.
        holder.itemComment.setText(element.getEvaluate_person());
        holder.itemPraise.setText(element.getPraise_person());
        // type must be an integer string or parseInt throws. Types other than 1 and 3 run neither
        // branch and set no type-specific text or visibility.
        if (Integer.parseInt(element.getType()) == 1) {
            holder.itemName.setText(element.getTitle());
            holder.itemName.setVisibility(View.VISIBLE);
            // Scores 1 to 5 map to star_1 to star_5, and any other number, such as 0 or 6, gives
            // star_0.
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
            holder.itemLevel.setVisibility(View.VISIBLE);
            holder.itemDis.setText(element.getDistance());

            holder.itemPriceIcon.setVisibility(View.VISIBLE);
            holder.itemPrice.setText(element.getPrice());
            holder.itemPrice.setVisibility(View.VISIBLE);

            // INVISIBLE hides the tag but keeps its space, unlike the GONE used in
            // HDiscountListAdapter, so the row layout does not shift.
            if (Integer.parseInt(element.getHas_coupon()) == 1) {
                holder.itemTag.setText("抵用券");
                holder.itemTag.setVisibility(View.VISIBLE);
            } else {
                holder.itemTag.setVisibility(View.INVISIBLE);
            }

            // Hide the type-3 fields that this row may still show if it was last bound to a type-3
            // bean.
            holder.itemNickName.setVisibility(View.INVISIBLE);
            holder.itemContent.setVisibility(View.INVISIBLE);
            holder.itemDate.setVisibility(View.INVISIBLE);
            holder.itemTime.setVisibility(View.INVISIBLE);
        } else if (Integer.parseInt(element.getType()) == 3){
            // For type 3 the distance field shows the address text instead.
            holder.itemDis.setText(element.getAddress());
            holder.itemNickName.setText(element.getNickname());
            holder.itemNickName.setVisibility(View.VISIBLE);
            holder.itemDate.setText(element.getDate());
            holder.itemDate.setVisibility(View.VISIBLE);
            holder.itemTime.setText(element.getTime());
            holder.itemTime.setVisibility(View.VISIBLE);
            holder.itemContent.setText(element.getContent());
            holder.itemContent.setVisibility(View.VISIBLE);

            // Hide the type-1 fields, including the stars, that a recycled row may carry over from
            // a type-1 bean.
            holder.itemTag.setVisibility(View.INVISIBLE);
            holder.itemName.setVisibility(View.INVISIBLE);
            holder.itemPriceIcon.setVisibility(View.INVISIBLE);
            holder.itemPrice.setVisibility(View.INVISIBLE);
            holder.itemLevel.setVisibility(View.INVISIBLE);
        }

		return convertView;
	}
}
