/*
 * Lists comments from a list the caller owns: avatar, name, date, product name, text, and the like
 * and comment counts. Most values are read straight from CommentItem's public fields, while the
 * two counts come from its getters. A null list gives no rows. Each bind sets every view again, so
 * a recycled row shows nothing left over from the comment it held before.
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
import com.js.xhz.bean.CommentItem;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * One user's comments: avatar, name, date, the product, the text, and the like and comment counts.
 */
public class UserCommentAdapter extends BaseAdapter {

	private Context mContext;
	private List<CommentItem> comments;

	public UserCommentAdapter(Context context, List<CommentItem> comments) {
		this.mContext = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_comment, parent, false);
		}
		CommentItem item = comments.get(position);
		ImageView head = ViewHolder.getAdapterView(convertView, R.id.user_head);
		TextView name = ViewHolder.getAdapterView(convertView, R.id.nick_name_txt);
		TextView date = ViewHolder.getAdapterView(convertView, R.id.date_txt);
		TextView product = ViewHolder.getAdapterView(convertView, R.id.title);
		TextView content = ViewHolder.getAdapterView(convertView, R.id.content_text);
		TextView praise = ViewHolder.getAdapterView(convertView, R.id.praise_text);
		TextView comment = ViewHolder.getAdapterView(convertView, R.id.comment_text);
		// The logged-out head image is shown while the avatar loads.
		UrlImageViewHelper.setUrlDrawable(head, item.img, R.drawable.head_unlogin);
		name.setText(item.name);
		date.setText(item.date);
		product.setText(item.product_name);
		content.setText(item.content);
		// The counts are passed to setText exactly as the getters return them.
		praise.setText(item.getZanCount());
		comment.setText(item.getCommentCount());
		return convertView;
	}
}
