/*
 * Binds HLikeBean items to rows of home_like_item_layout, reusing child views through a ViewHolder
 * kept in each row's tag. Every row gets the image, title, star rating and evaluation count, and
 * the bean's type field then picks how the remaining fields appear. Type 1 shows distance, praise,
 * price and a coupon tag. Type 2 hides price and praise, shows address with distance, and uses the
 * tag for the is_v flag. setDataList swaps the list and addData appends, and both notify
 * observers.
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
import com.js.xhz.bean.HLikeBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class HLikeListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
    private List<HLikeBean> dataList;
    ProgressDialog pd;

    public HLikeListAdapter(Context context, List<HLikeBean> data) {
		this.mContext = context;
        // The caller's list is stored by reference, so addData grows that list too and needs it to
        // be non-null.
        this.dataList = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * The position doubles as the row id, so ids shift when items are inserted before it.
	 */
	public long getItemId(int position) {
		return position;
	}

    public void setDataList(List<HLikeBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void addData(List<HLikeBean> beans) {
        dataList.addAll(beans);
        notifyDataSetChanged();
    }

	/**
	 * Child views are cached on first inflation so rebinding a recycled row skips findViewById.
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
        // Replaced by the tag's holder whenever convertView is reused.
        ViewHolder holder = new ViewHolder();
        final HLikeBean element = dataList.get(position);
        if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.home_like_item_layout, parent, false);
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
        // score must parse as an integer. Values 1 to 5 select star_1 to star_5, and anything
        // else, such as 0, selects star_0.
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
        // type must be an integer string. Values other than 1 and 2 run neither branch, so no
        // type-specific field is set.
        if(Integer.parseInt(element.getType()) == 1) {
            holder.itemDis.setText(element.getDistance());

            holder.itemPraiseImg.setVisibility(View.VISIBLE);
            holder.itemPraise.setText(element.getPraise_person());
            holder.itemPraise.setVisibility(View.VISIBLE);

            holder.itemPriceIcon.setVisibility(View.VISIBLE);
            holder.itemPrice.setText(element.getPrice());
            holder.itemPrice.setVisibility(View.VISIBLE);

            // Hide first, then show only when has_coupon is 1, so a recycled row bound as type 1
            // does not keep a tag from an earlier item.
            holder.itemTag.setVisibility(View.INVISIBLE);
            if (Integer.parseInt(element.getHas_coupon()) == 1) {
                holder.itemTag.setText("抵用券");
                holder.itemTag.setVisibility(View.VISIBLE);
            }
        }
        else if(Integer.parseInt(element.getType()) == 2) {
            holder.itemPriceIcon.setVisibility(View.INVISIBLE);
            holder.itemPrice.setVisibility(View.INVISIBLE);
            // GONE removes the praise icon and count from the layout entirely, while price uses
            // INVISIBLE and keeps its space.
            holder.itemPraiseImg.setVisibility(View.GONE);
            // Address and distance are joined with one space, so "Main St" and "1.2" give "Main St
            // 1.2".
            holder.itemDis.setText(element.getAddress() + " " + element.getDistance());
            holder.itemPraise.setVisibility(View.GONE);
            holder.itemTag.setVisibility(View.INVISIBLE);
            // is_v must parse as an integer. Only 1 shows the tag, with its own label replacing
            // any earlier text.
            if (Integer.parseInt(element.getIs_v()) == 1) {
                holder.itemTag.setText("认证机构");
                holder.itemTag.setVisibility(View.VISIBLE);
            }
        }

		return convertView;
	}
}
