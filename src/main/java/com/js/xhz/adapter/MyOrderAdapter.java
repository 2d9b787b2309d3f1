/*
 * Feeds a list of order beans into list rows whose layout depends on one status shared by the
 * whole list: expired, paid, or, for any other status including null, unpaid. Callers hand in data
 * through setData or addData and choose the layout with setStatus, and each of these calls redraws
 * the list. getView picks one of three builders by that status. Each builder inflates its layout
 * when no recycled row is given, binds the bean's fields and wires taps. Every row opens the
 * detail screen for the bean's pid, while paid and unpaid rows also give their button a second
 * destination.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.activity.CommentActivity;
import com.js.xhz.activity.MyOrderActivity;
import com.js.xhz.activity.NOTPayOrder_Activity;
import com.js.xhz.activity.StartingDetailActivity;
import com.js.xhz.bean.CodesBean;
import com.js.xhz.bean.MyOrderBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	/**
	 * Starts empty so getCount and addData work before setData is called; after setData this is
	 * the caller's own list object.
	 */
	private List<MyOrderBean> beans = new ArrayList<MyOrderBean>();
	private Context mContext;
	private LayoutInflater inflater;

	public MyOrderAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<MyOrderBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	/**
	 * Appends into whatever list setData last stored, so a list passed to setData grows along with
	 * the adapter.
	 */
	public void addData(List<MyOrderBean> beans) {
		this.beans.addAll(beans);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	/**
	 * Null until setStatus is called, which makes every row use the unpaid layout.
	 */
	private MyOrderActivity.Status mStatus;

	public void setStatus(MyOrderActivity.Status status) {
		mStatus = status;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One view type per layout, so ListView keeps recycled rows of each layout apart.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return mStatus == MyOrderActivity.Status.EXPIRE ? 0
				: (mStatus == MyOrderActivity.Status.PAY ? 1 : 2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean is read before branching, so a position past the list's end throws here.
		final MyOrderBean bean = beans.get(position);
		View v = mStatus == MyOrderActivity.Status.EXPIRE ? getExpire(position, convertView,
				parent, bean) : (mStatus == MyOrderActivity.Status.PAY ? getPay(position,
				convertView, parent, bean) : getUnpay(position, convertView,
				parent, bean));
		return v;
	}

	private View getExpire(int position, View convertView, ViewGroup parent,
			final MyOrderBean bean) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_order_item_expire,
					parent, false);
		}
		ImageView img = (ImageView) ViewHolder.getAdapterView(convertView,
				R.id.img);
		TextView title = (TextView) ViewHolder.getAdapterView(convertView,
				R.id.title);
		TextView time = (TextView) ViewHolder.getAdapterView(convertView,
				R.id.time);
		TextView date = (TextView) ViewHolder.getAdapterView(convertView,
				R.id.date);
		Button btn = (Button) ViewHolder.getAdapterView(convertView, R.id.btn);
		UrlImageViewHelper.setUrlDrawable(img, bean.getImage(),
				R.drawable.zhanwei);
		// Concatenating with an empty string turns each value into text; a null field is shown as
		// the word null.
		title.setText("" + bean.getTitle());
		date.setText("" + bean.getDate());
		time.setText("" + bean.getTime());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pid goes out as a string, matching the extra that toDetailActivity puts in
				// the intent.
				toDetailActivity("" + bean.getPid());
			}
		});
		return convertView;
	}

	private View getPay(int position, View convertView, ViewGroup parent,
			final MyOrderBean bean) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_order_item_pay, parent,
					false);
		}
		ImageView img = (ImageView) ViewHolder.getAdapterView(convertView,
				R.id.img);
		TextView title = (TextView) ViewHolder.getAdapterView(convertView,
				R.id.title);
		TextView time = (TextView) ViewHolder.getAdapterView(convertView,
				R.id.time);
		TextView date = (TextView) ViewHolder.getAdapterView(convertView,
				R.id.date);
		TextView price = (TextView) ViewHolder.getAdapterView(convertView,
				R.id.price);
		TextView code = (TextView) ViewHolder.getAdapterView(convertView,
				R.id.code);
		TextView name = (TextView) ViewHolder.getAdapterView(convertView,
				R.id.name);
		View price_lay = ViewHolder.getAdapterView(convertView,
				R.id.price_lay);
		Button btn = (Button) ViewHolder.getAdapterView(convertView, R.id.btn);
		UrlImageViewHelper.setUrlDrawable(img, bean.getImage(),
				R.drawable.zhanwei);
		title.setText("" + bean.getTitle());
		date.setText("" + bean.getDate());
		time.setText("" + bean.getTime());
		price.setText("" + bean.getTotal_price());
		// A click value of 1 shows the price and makes the button open the comment screen with
		// this bean. Any other value hides the price and clears the button's listener, so a
		// recycled row cannot keep an earlier bean's handler.
		if (bean.getClick() == 1) {
			price_lay.setVisibility(View.VISIBLE);
			btn.setBackgroundResource(R.drawable.my_order_pay);
			btn.setText("评价");
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intet = new Intent(mContext, CommentActivity.class);
					intet.putExtra("order", bean);
					mContext.startActivity(intet);
				}
			});
		} else {
			price_lay.setVisibility(View.GONE);
			btn.setBackgroundResource(R.drawable.btn_appraisal);
			btn.setText("已评价");
			btn.setOnClickListener(null);
		}
		// Only the first code entry is shown, with its name followed by a colon; with no codes
		// both fields are blanked so a recycled row drops its old text.
		if (bean.getCodes() != null && bean.getCodes().size() > 0) {
			code.setText("" + ((CodesBean) bean.getCodes().get(0)).getCode());
			name.setText(((CodesBean) bean.getCodes().get(0)).getCode_name() + " :");
		} else {
			code.setText("");
			name.setText("");
		}
		// The label from getDisplay replaces the text set in the branch above; only the
		// background, price visibility and listener remain from that branch.
		btn.setText(bean.getDisplay());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toDetailActivity("" + bean.getPid());
			}
		});
		return convertView;
	}

	private View getUnpay(int position, View convertView, ViewGroup parent,
			final MyOrderBean bean) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_order_item_unpay,
					parent, false);
		}
		ImageView img = (ImageView) ViewHolder.getAdapterView(convertView,
				R.id.img);
		TextView title = (TextView) ViewHolder.getAdapterView(convertView,
				R.id.title);
		TextView price = (TextView) ViewHolder.getAdapterView(convertView,
				R.id.price);
		Button btn = (Button) ViewHolder.getAdapterView(convertView, R.id.btn);
		UrlImageViewHelper.setUrlDrawable(img, bean.getImage(),
				R.drawable.zhanwei);
		// The total price is followed by the yuan character.
		price.setText(bean.getTotal_price() + "元");
		title.setText("" + bean.getTitle());
		// The button opens the unpaid-order screen with the whole bean under the key MyOrderBean,
		// while the rest of the row opens the detail screen.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("MyOrderBean", bean);
				intent.setClass(mContext, NOTPayOrder_Activity.class);
				mContext.startActivity(intent);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toDetailActivity("" + bean.getPid());
			}
		});
		return convertView;
	}

	/**
	 * Shared by all three layouts: starts the detail screen through the adapter's context, with
	 * the pid under starting_id.
	 */
	private void toDetailActivity(String pid) {
		Intent intent = new Intent();
		intent.setClass(mContext, StartingDetailActivity.class);
		intent.putExtra("starting_id", pid);
		mContext.startActivity(intent);
	}

}
