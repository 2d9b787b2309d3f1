/*
 * Renders CommentBean comments as item_starting_detail_evaluatelist rows: an avatar loaded from a
 * URL, the nickname, a star image, the comment text, the date and the time. The list may start as
 * null through the one-argument constructor and be supplied later through setDataList, which calls
 * notifyDataSetChanged. Inflated rows store their view references in a ViewHolder tag, so recycled
 * rows skip the findViewById lookups.
 */
package com.js.xhz.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.CommentBean;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	private List<CommentBean> dataList;
	private Context mContext;
	private LayoutInflater mInflater;

	public CommentListAdapter(Context context) {
		// Delegates with a null list, which getCount reports as zero rows.
		this(context, null);
	}

	public CommentListAdapter(Context context, List<CommentBean> data) {
		mContext = context;
		dataList = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDataList(List<CommentBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}


	ProgressDialog pd;

	int imageW = 160;
	int imageH = 160;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();

		CommentBean element = (CommentBean) dataList.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_starting_detail_evaluatelist, parent,
					false);
			
			holder.comment_head = (ImageView) convertView
					.findViewById(R.id.comment_head);
			holder.comment_name = (TextView) convertView
					.findViewById(R.id.comment_name);
			holder.comment_star = (ImageView) convertView
					.findViewById(R.id.comment_star);
			holder.comment_detail = (TextView) convertView
					.findViewById(R.id.comment_detail);
			holder.comment_time_day = (TextView) convertView
					.findViewById(R.id.comment_time_day);
			holder.comment_time_minute = (TextView) convertView
					.findViewById(R.id.comment_time_minute);
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String url = element.getAvatar();
		// The small placeholder drawable is shown for the avatar while the image at the URL is
		// fetched.
		UrlImageViewHelper.setUrlDrawable(holder.comment_head,url,R.drawable.zhanwei_small);
		
		// Appending an empty string turns a null nickname into the text null rather than passing
		// null to setText.
		holder.comment_name.setText(element.getNickname()+"");
		
		// Scores 1 to 5 pick the matching star image. Any other score, such as 0 or 6, falls
		// through to the default and shows one star, so a rating never appears empty here.
		switch (element.getScore()) {
		case 1:
			holder.comment_star.setImageResource(R.drawable.star_1);
			break;
		case 2:
			holder.comment_star.setImageResource(R.drawable.star_2);
			break;
		case 3:
			holder.comment_star.setImageResource(R.drawable.star_3);
			break;
		case 4:
			holder.comment_star.setImageResource(R.drawable.star_4);
			break;
		case 5:
			holder.comment_star.setImageResource(R.drawable.star_5);
			break;
			
		default:
			holder.comment_star.setImageResource(R.drawable.star_1);
			break;
		}
		holder.comment_detail.setText(element.getContent()+"");
		// The date is wrapped between two fixed characters, one placed before it and one after it.
		holder.comment_time_day.setText("\u3010"+element.getDate() +"\u3011");
		holder.comment_time_minute.setText(element.getTime()+"");
		
		return convertView;
	}

	static class ViewHolder {
		ImageView comment_head;
		TextView comment_name;
		ImageView comment_star;
		TextView comment_detail;
		TextView comment_time_day;
		TextView comment_time_minute;
	}
}
