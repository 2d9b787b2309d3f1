/*
 * Adapts a fixed list of shop courses to rows. getView binds each row from one ShopCourseBean: the
 * image with a placeholder, the title, the subtitle, both prices with a ¥ prefix, and the sales
 * count after 已售.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.ShopCourseBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * The courses of a shop: picture, title, subtitle, price, struck market price and sales.
 */
public class CourseAdapter extends BaseAdapter {

	private Context mContext;
	private List<ShopCourseBean> courses;

	public CourseAdapter(Context context, List<ShopCourseBean> courses) {
		this.mContext = context;
		this.courses = courses;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course, parent, false);
		}
		ShopCourseBean course = courses.get(position);
		ImageView img = ViewHolder.getAdapterView(convertView, R.id.img);
		TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView subTitle = ViewHolder.getAdapterView(convertView, R.id.desc);
		TextView price = ViewHolder.getAdapterView(convertView, R.id.price);
		TextView marketPrice = ViewHolder.getAdapterView(convertView, R.id.market_price_text);
		TextView saleNum = ViewHolder.getAdapterView(convertView, R.id.count);
		UrlImageViewHelper.setUrlDrawable(img, course.getImg(), R.drawable.zhanwei_small);
		title.setText(course.getTitle());
		subTitle.setText(course.getSub_title());
		// Values are joined as strings; for example, a juesheng price of 99 shows as ¥99.
		price.setText("¥" + course.getJuesheng_price());
		// setFlags replaces all paint flags with these two, giving strikethrough plus
		// anti-aliasing. It is set on every bind, so a recycled row looks the same as a new one.
		marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		marketPrice.setText("¥" + course.getMarket_price());
		saleNum.setText("已售" + course.getSale_num());
		return convertView;
	}
}
