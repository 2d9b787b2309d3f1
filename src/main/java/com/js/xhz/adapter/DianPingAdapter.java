/*
 * Shows reviews: the avatar, the nickname, the comment text and the first of the review's images
 * when it has any. changeList replaces the rows and appendList adds to the end. A tap on share
 * passes that row's bean to the PullCallback given through setPullCallback.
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
import com.js.xhz.bean.DiscoverBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * Reviews of a business; the share button hands the review to the PullCallback.
 */
public class DianPingAdapter extends ArrayAdapter<DiscoverBean> {

	/**
	 * Read when share is tapped, not when rows are bound, so it must be set before the first tap.
	 */
	private PullCallback pullCallback;

	public DianPingAdapter(Context context) {
		super(context, 0);
	}

	public void setPullCallback(PullCallback pullCallback) {
		this.pullCallback = pullCallback;
	}

	public void changeList(List<DiscoverBean> beans) {
		clear();
		addAll(beans);
	}

	public void appendList(List<DiscoverBean> beans) {
		addAll(beans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_dianping, parent, false);
		}
		final DiscoverBean bean = getItem(position);
		ImageView head = ViewHolder.getAdapterView(convertView, R.id.user_head);
		TextView name = ViewHolder.getAdapterView(convertView, R.id.nick_name_txt);
		TextView content = ViewHolder.getAdapterView(convertView, R.id.content_text);
		ImageView pic = ViewHolder.getAdapterView(convertView, R.id.img);
		TextView share = ViewHolder.getAdapterView(convertView, R.id.share);
		UrlImageViewHelper.setUrlDrawable(head, bean.getHead_img(), R.drawable.head_unlogin);
		name.setText(bean.getUname());
		content.setText(bean.getComment());
		// Only the first image is shown. With a null or empty list the picture view is hidden,
		// which also hides a picture left visible on a recycled row.
		if (bean.getShai_images() != null && bean.getShai_images().size() > 0) {
			pic.setVisibility(View.VISIBLE);
			UrlImageViewHelper.setUrlDrawable(pic, bean.getShai_images().get(0), R.drawable.zhanwei_small);
		} else {
			pic.setVisibility(View.GONE);
		}
		// Replaced on each bind so the listener holds this row's bean rather than one from an
		// earlier use of the view.
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pullCallback.bindDiscover(bean);
			}
		});
		return convertView;
	}
}
