/*
 * Shows a list of image URLs as thumbnails, each URL joined with the suffix given at construction.
 * Outside detail mode at most the first three images are shown; in detail mode all of them are.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.js.xhz.R;
import com.js.xhz.util.UIUtils;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class HotPicAdapter extends BaseAdapter {
	private boolean mIsDetail = false;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> mDataList;
	private String mImgType;

	public HotPicAdapter(Context mContext, boolean isDetail,
			List<String> dataList, String imgType) {
		this.mContext = mContext;
		this.mDataList = dataList;
		this.mIsDetail = isDetail;
		this.mImgType = imgType;
		this.mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		// For example, five URLs give 3 outside detail mode and 5 in it. A null list gives 0
		// either way.
		int count = 0;
		if (mIsDetail) {
			if (mDataList != null) {
				count = mDataList.size();
			}
		} else {
			if (mDataList != null) {
				count = mDataList.size() > 3 ? 3 : mDataList.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on each call instead of reusing convertView. Each cell is a
		// third of the screen width less 42dp, at a 4:3 shape. For example, a 1080px screen with
		// blank at 126px gives (1080-126)/3 = 318 wide and 318*3/4 = 238 high after integer
		// division.
		ImageView img = new ImageView(mContext);
		int blank = UIUtils.dip2px(mContext, 42);
		img.setLayoutParams(new AbsListView.LayoutParams(
				(UIUtils.getScreenWidth() - blank) * 1 / 3,
				(UIUtils.getScreenWidth() - blank) * 1 / 3 * 3 / 4));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		UrlImageViewHelper.setUrlDrawable(img, mDataList.get(position)
				+ mImgType, R.drawable.zhanwei);
		return img;

	}

	class ViewHolder {
		ImageView picImg;
	}

}
