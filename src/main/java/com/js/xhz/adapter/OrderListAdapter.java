/*
 * Shows order rows of picture, title, price, count and status over ArrayAdapter's own item list,
 * which setData replaces. The status passed at construction is fixed for the adapter's life; when
 * it is "invalid", every red paper button stays hidden. When a row's order has a red paper, a tap
 * copies the order's id and sharing fields into a new RedPaper. That RedPaper goes to the callback
 * from setOrderListCallback, which has to be set before any such tap.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.MyOrderNewBean;
import com.js.xhz.bean.RedPaper;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * Orders of one status; a red paper button hands the order's red paper to the callback.
 */
public class OrderListAdapter extends ArrayAdapter<MyOrderNewBean> {

	private String orderStatus;
	private OrderListCallback callback;

	public OrderListAdapter(Context context, String orderStatus) {
		super(context, 0);
		this.orderStatus = orderStatus;
	}

	public void setOrderListCallback(OrderListCallback callback) {
		this.callback = callback;
	}

	public void setData(List<MyOrderNewBean> orders) {
		clear();
		if (orders != null) {
			addAll(orders);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_order_list, parent, false);
		}
		// This is final so the click listener below can read this row's order.
		final MyOrderNewBean order = getItem(position);
		ImageView img = ViewHolder.getAdapterView(convertView, R.id.img);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView price = ViewHolder.getAdapterView(convertView, R.id.price);
		TextView num = ViewHolder.getAdapterView(convertView, R.id.count);
		TextView status = ViewHolder.getAdapterView(convertView, R.id.type);
		TextView redPaper = ViewHolder.getAdapterView(convertView, R.id.btn);
		UrlImageViewHelper.setUrlDrawable(img, order.getImg(), R.drawable.zhanwei_small);
		title.setText(order.getTitle());
		// The price and count get fixed prefixes and are shown as returned.
		price.setText("¥" + order.getPrice());
		num.setText("x" + order.getNum());
		status.setText(order.getStatus());
		// The button shows only when has_hongbao is the string "1" and this is not the invalid
		// list. The else branch hides it again, which matters because rows are recycled from
		// orders that did show it.
		if ("1".equals(order.getHas_hongbao()) && !"invalid".equals(orderStatus)) {
			redPaper.setVisibility(View.VISIBLE);
			// A new listener is set on every bind, so a recycled button always acts on its current
			// row's order.
			redPaper.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RedPaper paper = new RedPaper();
					paper.setHas_hongbao(order.getHas_hongbao());
					paper.setKid(order.getKid());
					paper.setWx_url(order.getWx_url());
					paper.setWx_title(order.getWx_title());
					paper.setWx_sub_title(order.getWx_sub_title());
					paper.setWx_image_url(order.getWx_image_url());
					paper.setWx_pyq_title(order.getWx_pyq_title());
					paper.setWx_pyq_sub_title(order.getWx_pyq_sub_title());
					callback.onRedPaperClick(paper);
				}
			});
		} else {
			redPaper.setVisibility(View.GONE);
		}
		return convertView;
	}
}
