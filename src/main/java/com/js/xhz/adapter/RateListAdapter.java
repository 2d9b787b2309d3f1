/*
 * Binds user posts (avatar, nickname, date, text, star rating, image thumbnails, place and counts)
 * to list rows that reuse their child views through a tagged holder. Each bind builds a new
 * HotPicAdapter for the thumbnail grid, so the grid's content is replaced every time a row is
 * bound. Tapping a thumbnail opens the image pager at that index with the full-size suffix.
 * Tapping the row opens the post detail by sid. Both paths first set the static
 * HotShaiActivity.isClickPic flag: true for the pager and false for the detail screen.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.activity.HotShaiActivity;
import com.js.xhz.activity.HotShaiDetailActivity;
import com.js.xhz.bean.HotShaiBean;
import com.js.xhz.util.AbStrUtil;
import com.js.xhz.view.RoundImage;
import com.js.xhz.weight.ImagePagerActivity;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

public class RateListAdapter extends BaseAdapter {
	private Context mContext;
	private List<HotShaiBean> mDataList = new ArrayList<HotShaiBean>();
	private LayoutInflater mInflater;

	public RateListAdapter(Context context, List<HotShaiBean> dataList) {
		mContext = context;
		mDataList = dataList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return mDataList == null ? 0 : mDataList.size();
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
		// The fresh holder is kept only for new rows; recycled rows take the holder stored in
		// their tag when they were inflated.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.rate_item_layout, parent,
					false);

			holder.userLogo = (RoundImage) convertView
					.findViewById(R.id.user_head);//用户头像
			holder.userName = (TextView) convertView
					.findViewById(R.id.nick_name_txt);//昵称

			holder.dateText = (TextView) convertView.findViewById(R.id.date_txt);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_txt);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.content_text);//内容
			holder.countLayout = (RelativeLayout) convertView
					.findViewById(R.id.pic_count_layout);
			holder.countText = (TextView) convertView
					.findViewById(R.id.pic_count_text);
			holder.picGrid = (GridView) convertView.findViewById(R.id.pic_grid);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.address_text);
			holder.praiseText = (TextView) convertView
					.findViewById(R.id.praise_text);
			holder.commentText = (TextView) convertView
					.findViewById(R.id.comment_text);
			holder.picGridLayout = (FrameLayout) convertView.findViewById(R.id.pic_grid_parent_layout);
			holder.ratingBar = (ImageView) convertView.findViewById(R.id.ratingBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HotShaiBean element = mDataList.get(position);

		UrlImageViewHelper.setUrlDrawable(holder.userLogo,
				element.getAvatar(), R.drawable.zhanwei);

		holder.userName.setText(element.getNickname());
		holder.dateText.setText(element.getDate());
		holder.timeText.setText(element.getTime());
		holder.contentText.setText(element.getContent());
		// The count badge appears only when there are more than three images: five images show 5.
		// Three or fewer hide the badge, but it keeps its space because it goes INVISIBLE rather
		// than GONE.
		if (element.getImages() != null && element.getImages().size() > 3) {
			holder.countLayout.setVisibility(View.VISIBLE);
			holder.countText.setText("" + element.getImages().size());
		} else {
			holder.countLayout.setVisibility(View.INVISIBLE);
		}
		if (element.getImages() != null && element.getImages().size() >= 0) {
			holder.picGridLayout.setVisibility(View.VISIBLE);
		} else {
			holder.picGridLayout.setVisibility(View.GONE);
		}
		// A rating is shown only when the score is non-empty and not the literal text null. The
		// score is parsed as a double, rounded to the nearest whole number and mapped to a star
		// image: 3.6 becomes 4 and shows four stars, and 2.4 becomes 2. Any rounded value outside
		// 1 to 5, such as 0 or 7, shows five stars. A score that is not a number throws
		// NumberFormatException.
		if (!AbStrUtil.isEmpty(element.getScore()) && !element.getScore().equalsIgnoreCase("null")) {
			switch (Integer.parseInt("" + Math.round(Double.parseDouble(element.getScore())))) {
			case 1:
				holder.ratingBar.setImageResource(R.drawable.star_1);
				break;
			case 2:
				holder.ratingBar.setImageResource(R.drawable.star_2);
				break;
			case 3:
				holder.ratingBar.setImageResource(R.drawable.star_3);
				break;
			case 4:
				holder.ratingBar.setImageResource(R.drawable.star_4);
				break;
			case 5:
				holder.ratingBar.setImageResource(R.drawable.star_5);
				break;
			default:
				holder.ratingBar.setImageResource(R.drawable.star_5);
				break;
			}
			holder.ratingBar.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE keeps the rating's space in the layout while hiding it.
			holder.ratingBar.setVisibility(View.INVISIBLE);
		}
		// The grid needs a suffix bean: its small suffix goes to the thumbnail adapter and its
		// origin suffix to the pager. Without one, the adapter and click listener are cleared, so
		// a recycled row neither shows nor opens another post's images.
		if (element.getImages() != null && element.getImages().size() >= 0 && element.getSuffix() != null) {
			HotPicAdapter adapter = new HotPicAdapter(mContext, false,
					element.getImages(), element.getSuffix().getSmall());
			holder.picGrid.setAdapter(adapter);
			
			holder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					HotShaiActivity.isClickPic = true;
					// The image list is cast to ArrayList so it can go into the Intent as an
					// extra; this throws ClassCastException if getImages returns another List
					// type.
					imageBrower(position, (ArrayList<String>) element.getImages(), element.getSuffix().getOrigin());
				}
			});
		} else {
			holder.picGrid.setAdapter(null);
			holder.picGrid.setOnItemClickListener(null);
		}
		
		holder.addressText.setText(element.getAddress());
		holder.praiseText.setText(element.getPraise_person());
		holder.commentText.setText(element.getEvaluate_person());

		// A row tap clears the flag that thumbnail taps set, then opens the detail screen by sid.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotShaiActivity.isClickPic = false;
				Intent intent = new Intent();
				intent.setClass(mContext, HotShaiDetailActivity.class);
				intent.putExtra("sid", ""+element.getSid());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Replaces the list by reference and redraws.
	 */
	public void setDataList(List<HotShaiBean> dataList) {

		mDataList = dataList;
		notifyDataSetChanged();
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
		public ImageView ratingBar;
	}
	
	/**
	 * Starts the image pager with the full URL list, the tapped index and the suffix under
	 * image_urls, image_index and suffix.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2, String suffix) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("suffix", suffix);
		mContext.startActivity(intent);
	}
}
