/*
 * Fills one grid layout from either of two bean types, chosen by type at construction. Type 0
 * reads each item as a ProductSimpleBean and shows its image, title and js price with a ¥ prefix.
 * Any other type reads a ShopRecommandInfoBean and shows its image, shop name and business name.
 * The list is typed List<?>, so its elements must match the type or the cast in getView fails.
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
import com.js.xhz.bean.ProductSimpleBean;
import com.js.xhz.bean.ShopRecommandInfoBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * Store page grid: type 0 hot courses, type 1 recommended shops.
 */
public class CourseGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<?> list;
	private int type;

	public CourseGridAdapter(Context context, List<?> list, int type) {
		this.mContext = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_grid, parent, false);
		}
		ImageView img = ViewHolder.getAdapterView(convertView, R.id.img);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView desc = ViewHolder.getAdapterView(convertView, R.id.desc);
		// Only 0 selects products; 1 or any other value, such as 2, takes the shop branch.
		if (type == 0) {
			ProductSimpleBean product = (ProductSimpleBean) list.get(position);
			UrlImageViewHelper.setUrlDrawable(img, product.getImg(), R.drawable.zhanwei_small);
			title.setText(product.getTitle());
			desc.setText("¥" + product.getJs_price());
		} else {
			ShopRecommandInfoBean shop = (ShopRecommandInfoBean) list.get(position);
			UrlImageViewHelper.setUrlDrawable(img, shop.getImg(), R.drawable.zhanwei_small);
			title.setText(shop.getShop_name());
			desc.setText(shop.getBusiness_name());
		}
		return convertView;
	}
}
