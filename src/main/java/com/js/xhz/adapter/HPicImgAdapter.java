/*
 * Shows image file names from one directory and tracks which ones the user has tapped. convert
 * loads each file from mDirPath plus the name. A click toggles that image in two parallel lists,
 * one of full paths and one of bare names, and swaps the selection drawable. A limit of five that
 * includes mPicCount caps new selections, and getPathData and getNameData hand the selections
 * back.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.js.xhz.R;
import com.js.xhz.util.Logger;
import com.js.xhz.util.pic.HPicViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HPicImgAdapter extends HPicBaseAdapter<String> {
	private String mDirPath;
	private ArrayList<String> mSelectedImagePath = new ArrayList<String>();
	private ArrayList<String> mSelectedImageName = new ArrayList<String>();
	/**
	 * Added to the selection size when checking the limit of five, and zero if the first
	 * constructor is used.
	 */
	private int mPicCount;
	private Handler mHandler;

	public HPicImgAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
	}

	public HPicImgAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath, int photoCount) {
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
		this.mPicCount = photoCount;
	}

	public HPicImgAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath, int photoCount, Handler handler) {
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
		this.mPicCount = photoCount;
		this.mHandler = handler;
	}

	@Override
	public void convert(HPicViewHolder helper, final String item) {
		Logger.d("HPicViewHolder","--"+item);
		// Reset both images to defaults first, since a recycled row may still show another item's
		// picture and selected state.
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		helper.setImageResource(R.id.id_item_select,R.drawable.picture_unselected);

		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 已经选择过该图片了
				if (mSelectedImagePath.contains(mDirPath + "/" + item)) {
					mSelectedImagePath.remove(mDirPath + "/" + item);
					mSelectedImageName.remove(item);
					mSelect.setImageResource(R.drawable.picture_unselected);
				} else
				// 未选择该图片
				{
					// With mPicCount at 3, two selected paths give 2 + 3 = 5, so a third tap is
					// refused and message 2 is sent. mHandler is set only by the six-argument
					// constructor.
					if(mSelectedImagePath.size() + mPicCount >= 5) {
						mHandler.sendEmptyMessage(2);
					} else {
						mSelectedImagePath.add(mDirPath + "/" + item);
						mSelectedImageName.add(item);
						mSelect.setImageResource(R.drawable.pictures_selected);
					}
				}

			}
		});

		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (mSelectedImagePath.contains(mDirPath + "/" + item)) {
			mSelect.setImageResource(R.drawable.pictures_selected);

		}

	}

	/**
	 * Returns the live list, not a copy, so later taps change what the caller holds.
	 */
	public ArrayList<String> getPathData() {
		if(mSelectedImagePath == null) {
			mSelectedImagePath = new ArrayList<String>();
		}
		return mSelectedImagePath;
	}

	public ArrayList<String> getNameData() {
		if(mSelectedImageName == null) {
			mSelectedImageName = new ArrayList<String>();
		}
		return mSelectedImageName;
	}

}
