/*
 * Lists a store's comments: avatar, nickname, date, text and a nested grid of the comment's
 * pictures. Each picture url gets the small-size suffix from the StoreImgTypeBean given at
 * construction, then goes to a new PhotoGridAdapter for that row. The grid is hidden when a
 * comment has no pictures.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.ShopCommentBean;
import com.js.xhz.bean.StoreImgTypeBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * Comments of a store, with their small pictures.
 */
public class ShopCommentAdapter extends BaseAdapter {

	private Context mContext;
	private List<ShopCommentBean> comments;
	private StoreImgTypeBean imgSizeType;

	public ShopCommentAdapter(Context context, List<ShopCommentBean> comments, StoreImgTypeBean imgSizeType) {
		this.mContext = context;
		this.comments = comments;
		this.imgSizeType = imgSizeType;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_comment, parent, false);
		}
		ShopCommentBean comment = comments.get(position);
		ImageView head = ViewHolder.getAdapterView(convertView, R.id.user_head);
		TextView name = ViewHolder.getAdapterView(convertView, R.id.nick_name_txt);
		TextView date = ViewHolder.getAdapterView(convertView, R.id.date_txt);
		TextView content = ViewHolder.getAdapterView(convertView, R.id.content_text);
		GridView pics = ViewHolder.getAdapterView(convertView, R.id.pic_grid);
		UrlImageViewHelper.setUrlDrawable(head, comment.getAvatar(), R.drawable.head_unlogin);
		name.setText(comment.getNickname());
		date.setText(comment.getDate());
		content.setText(comment.getContent());
		List<String> images = comment.getImages();
		// A null image list gives an empty array, so the grid is hidden instead of the loop
		// failing. Example: two images give an array of length 2, each entry the image url
		// followed by getSmall()'s text.
		String[] urls = new String[images == null ? 0 : images.size()];
		for (int i = 0; i < urls.length; i++) {
			// imgSizeType has to be non-null whenever a comment has images.
			urls[i] = images.get(i) + imgSizeType.getSmall();
		}
		pics.setVisibility(urls.length == 0 ? View.GONE : View.VISIBLE);
		// A new adapter is built on each bind because the row may be recycled from a comment with
		// other pictures.
		pics.setAdapter(new PhotoGridAdapter(mContext, urls));
		return convertView;
	}
}
