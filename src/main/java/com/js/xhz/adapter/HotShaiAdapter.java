/*
 * Binds feed posts to rows that show the author's avatar, name, date, time, text, address, and
 * praise and comment lines, plus a grid of up to three thumbnails drawn by a nested HotPicAdapter.
 * Tapping a thumbnail opens ImagePagerActivity over all of the post's images at their
 * original-size suffix. Tapping elsewhere on the row opens HotShaiDetailActivity for the post's
 * sid. Each tap path first writes the static HotShaiActivity.isClickPic, true for a picture and
 * false for the row, so that flag records which kind of tap came last.
 */
package com.js.xhz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.activity.HotShaiActivity;
import com.js.xhz.activity.HotShaiDetailActivity;
import com.js.xhz.bean.HotShaiBean;
import com.js.xhz.view.RoundImage;
import com.js.xhz.weight.ImagePagerActivity;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class HotShaiAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HotShaiBean> mDataList = new ArrayList<HotShaiBean>();

	/**
	 * Keeps the caller's list itself; setDataList later swaps it and redraws.
	 */
	public HotShaiAdapter(Context mContext, List<HotShaiBean> dataList) {
		this.mContext = mContext;
		this.mDataList = (List<HotShaiBean>) dataList;
		this.mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return (mDataList == null ? 0 : mDataList.size());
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
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hot_shai_item_layout,
					parent, false);
			holder.userLogo = (RoundImage) convertView
					.findViewById(R.id.user_head);
			holder.userName = (TextView) convertView
					.findViewById(R.id.nick_name_txt);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.date_txt);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.time_txt);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.content_text);
			holder.countLayout = (RelativeLayout) convertView
					.findViewById(R.id.pic_count_layout);
			holder.countText = (TextView) convertView
					.findViewById(R.id.pic_count_text);
			holder.picGrid = (GridView) convertView
					.findViewById(R.id.pic_grid);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.address_text);
			holder.praiseText = (TextView) convertView
					.findViewById(R.id.praise_text);
			holder.commentText = (TextView) convertView
					.findViewById(R.id.comment_text);
			holder.picGridLayout = (FrameLayout) convertView
					.findViewById(R.id.pic_grid_parent_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HotShaiBean element = mDataList.get(position);

		UrlImageViewHelper.setUrlDrawable(holder.userLogo, element.getAvatar(),
				R.drawable.zhanwei);
		holder.userName.setText(element.getNickname());
		holder.dateText.setText(element.getDate());
		holder.timeText.setText(element.getTime());
		holder.contentText.setText(element.getContent());
		// The badge appears only above three images, since the grid shows at most three. For
		// example, five images show 3 thumbnails and a badge reading 5. INVISIBLE keeps the
		// badge's space so the layout does not shift.
		if (element.getImages() != null && element.getImages().size() > 3) {
			holder.countLayout.setVisibility(View.VISIBLE);
			holder.countText.setText(element.getImages().size() + "");
		} else {
			holder.countLayout.setVisibility(View.INVISIBLE);
		}
		// The grid area is shown whenever the image list is non-null, an empty list included, and
		// is removed from layout when the list is null.
		if (element.getImages() != null && element.getImages().size() >= 0) {
			holder.picGridLayout.setVisibility(View.VISIBLE);
		} else {
			holder.picGridLayout.setVisibility(View.GONE);
		}
		// A new thumbnail adapter with the small-image suffix is built on each bind. The grid is
		// rebound when a suffix is present and cleared otherwise.
		if (element.getImages() != null && element.getImages().size() >= 0
				&& element.getSuffix() != null) {
			HotPicAdapter adapter = new HotPicAdapter(mContext, false,
					element.getImages(), element.getSuffix().getSmall());
			holder.picGrid.setAdapter(adapter);
			holder.picGrid
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The grid position indexes the full image list directly, because the
							// grid shows the list's first entries in order. getImages must return
							// an ArrayList, or the cast throws ClassCastException.
							HotShaiActivity.isClickPic = true;
							imageBrower(position,
									(ArrayList<String>) element.getImages(),
									element.getSuffix().getOrigin());
						}
					});
		} else {
			holder.picGrid.setAdapter(null);
			holder.picGrid.setOnItemClickListener(null);
		}

		holder.addressText.setText(element.getAddress());
		holder.praiseText.setText(element.getPraise_person());
		holder.commentText.setText(element.getEvaluate_person());

		// Set again on every bind and capturing the final element, so a recycled row opens the
		// post it now shows. The sid is sent as a string extra.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotShaiActivity.isClickPic = false;
				Intent intent = new Intent();
				intent.setClass(mContext, HotShaiDetailActivity.class);
				intent.putExtra("sid", element.getSid() + "");
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		RoundImage userLogo;
		TextView userName;
		TextView dateText;
		TextView timeText;
		TextView contentText;
		RelativeLayout countLayout;
		TextView countText;
		GridView picGrid;
		TextView addressText;
		TextView praiseText;
		TextView commentText;
		FrameLayout picGridLayout;
	}

	/**
	 * Replaces the list with the caller's own and redraws; a null list shows as empty.
	 */
	public void setDataList(List<HotShaiBean> dataList) {
		mDataList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * Packs the URL list, the tapped index and the size suffix under the keys image_urls,
	 * image_index and suffix, then starts the pager from mContext.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2,
			String suffix) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("suffix", suffix);
		mContext.startActivity(intent);
	}

}
