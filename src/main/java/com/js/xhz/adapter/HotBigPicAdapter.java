/*
 * Backs a Gallery with one full-screen image per url, each loaded from the network with a
 * placeholder while it loads. A null list shows no pictures. The third constructor argument is not
 * stored, so it has no effect on what is shown.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.js.xhz.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * Full-size pictures of a post for the gallery dialog, one image per page.
 */
public class HotBigPicAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> urls;

	public HotBigPicAdapter(Context context, List<String> urls, String isVideoAlbum) {
		this.mContext = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img = (ImageView) convertView;
		if (img == null) {
			// A new view is built only when the Gallery has none to recycle. Its Gallery layout
			// params make it fill the gallery, and FIT_CENTER scales the whole picture to fit
			// without cropping.
			img = new ImageView(mContext);
			img.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		UrlImageViewHelper.setUrlDrawable(img, urls.get(position), R.drawable.zhanwei);
		return img;
	}
}
