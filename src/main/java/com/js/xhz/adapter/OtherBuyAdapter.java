/*
 * Shows related purchase offers as rows with a type label and a name, and sends a tap to a screen
 * chosen by the same numeric type. The type string is parsed as an integer both when labelling and
 * when clicking, so a non-numeric type throws NumberFormatException. The product bean given to
 * setData is used only on the voucher path.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.activity.StartingDetailActivity;
import com.js.xhz.activity.VoucherActivity;
import com.js.xhz.bean.ProductBean;
import com.js.xhz.bean.ProductOtherBuyBean;

import java.util.ArrayList;
import java.util.List;

public class OtherBuyAdapter extends BaseAdapter {
	private List<ProductOtherBuyBean> infoList = new ArrayList<ProductOtherBuyBean>();
	private Context mContext;
	/**
	 * Stays null unless setData is called, in which case the voucher screen receives a null
	 * product.
	 */
	private ProductBean pb;
	
	/**
	 * The list is kept as given; getCount reads it without a null check, so it must not be null.
	 */
	public OtherBuyAdapter(Context context, List<ProductOtherBuyBean> list) {
		mContext = context;
		infoList = list;
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setData(List<ProductOtherBuyBean> list, ProductBean pb) {
		this.infoList = list;
		this.pb = pb;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The fresh holder is used only for a new row; for a recycled row it is replaced by the
		// one stored in the row's tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.other_buy_item_layout, null);

			holder.product_type_btn = (Button) convertView
					.findViewById(R.id.product_type_btn);
			holder.other_buy_name_text = (TextView) convertView
					.findViewById(R.id.other_buy_name_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ProductOtherBuyBean infoBean = infoList.get(position);

		holder.other_buy_name_text.setText("" + infoBean.getName());
		// Types 1 to 3 each get a fixed label. Any other value leaves the button with its layout
		// text, or with the label of the item the recycled row last showed.
		switch (Integer.parseInt(infoBean.getType())) {
		case 1:
			holder.product_type_btn.setText("抵用券");
			break;
		case 2:
			holder.product_type_btn.setText("体验课");
			break;
		case 3:
			holder.product_type_btn.setText("周边");
			break;
		default:
			break;
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				// Type 1 opens the voucher screen with the offer id and the product. Type 2 opens
				// the detail screen with the offer id as starting_id. Type 3 and other values do
				// nothing on tap.
				if(Integer.parseInt(infoBean.getType()) == 1){
					intent.putExtra("vid", infoBean.getOther_buy_id());
					intent.putExtra("productDetail", pb);
					intent.setClass(mContext, VoucherActivity.class);
					mContext.startActivity(intent);
				}else if(Integer.parseInt(infoBean.getType()) == 2){
					intent.putExtra("starting_id", infoBean.getOther_buy_id());
					intent.setClass(mContext, StartingDetailActivity.class);
					mContext.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		Button product_type_btn;
		TextView other_buy_name_text;
	}

}
