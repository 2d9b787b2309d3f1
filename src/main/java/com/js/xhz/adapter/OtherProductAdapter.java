/*
 * Lists related products from a list the caller owns. Each row shows a picture loaded from its
 * url, a title, and the js_price field with a currency sign in front. A null list gives no rows.
 * setDataList only swaps the reference and does not call notifyDataSetChanged, so the caller has
 * to do so for the new rows to show.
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
import com.js.xhz.bean.Other_product;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * Related products on the pay result screens: picture, title and price. A null list shows no rows.
 */
public class OtherProductAdapter extends BaseAdapter {

	private Context mContext;
	private List<Other_product> dataList;

	public OtherProductAdapter(Context context, List<Other_product> dataList) {
		this.mContext = context;
		this.dataList = dataList;
	}

	public void setDataList(List<Other_product> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_other_product, parent, false);
		}
		// The row reads the list directly, just as getItem does, so the row matches its position.
		Other_product product = dataList.get(position);
		ImageView img = ViewHolder.getAdapterView(convertView, R.id.img);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView price = ViewHolder.getAdapterView(convertView, R.id.price);
		// The small placeholder stays until the picture loads.
		UrlImageViewHelper.setUrlDrawable(img, product.getImg(), R.drawable.zhanwei_small);
		title.setText(product.getTitle());
		price.setText("¥" + product.getJs_price());
		return convertView;
	}
}
