/*
 * Shows a gallery of picked bitmaps. An item with id -1 is drawn as an add tile, and every other
 * item shows its bitmap with a delete button. Taps are not handled here; they are sent as Messages
 * to the Handler given at construction, with what 0 for delete, 1 for add, and the tapped position
 * in obj. setDataList replaces the list and redraws.
 */
package com.js.xhz.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.ShareBitmap;
import com.js.xhz.util.CommonUtils;

import java.util.List;

public class ShowGalleryAdapter extends BaseAdapter {
	private List<ShareBitmap> list = null;
	private Context mContext;
	private Handler mHandler;

	public ShowGalleryAdapter(Context context, List<ShareBitmap> l, Handler mHandler) {
		mContext = context;
		list = l;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as 0 rows; in that case getItem returns the Integer 0
		// instead of an item.
		return (list == null || list.size() == 0) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return (list == null || list.size() == 0) ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void setDataList(List<ShareBitmap> dataList){
		list = dataList;
		notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor") @Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.show_gallery_item, null);
		}
		ImageView img = ViewHolder.getAdapterView(convertView, R.id.home_img);
		View addLay = ViewHolder.getAdapterView(convertView, R.id.add_layout);
		View no_img_add = ViewHolder.getAdapterView(convertView, R.id.no_img_add);
		View img_add = ViewHolder.getAdapterView(convertView, R.id.img_add);
		TextView text = ViewHolder.getAdapterView(convertView, R.id.text);
		ImageView deleteImg = ViewHolder.getAdapterView(convertView,
				R.id.img_delete);
				
		// Positions are stored as tags at bind time because views are recycled. The click handlers
		// read the tag, so they report the position the view shows now.
		deleteImg.setTag(positon);
		addLay.setTag(positon);
		
		// Every tile except the first gets a left margin of 5 density-scaled pixels, e.g. 10 px at
		// density 2. The cast requires mContext to be an Activity.
		if (positon != 0) {
			setMargins(convertView,(int) (5 * CommonUtils.getDeviceDensity((Activity) mContext)), 0, 0, 0);
		} else {
			setMargins(convertView,0,0,0,0);
		}

		// Both main views are hidden first so a recycled row does not keep the state of its
		// previous item.
		img.setVisibility(View.GONE);
		addLay.setVisibility(View.GONE);

		if (-1 == list.get(positon).getId()) {
			addLay.setVisibility(View.VISIBLE);
			no_img_add.setVisibility(View.GONE);
			img_add.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			// When the add tile is the only item, it shows the empty-state prompt. Otherwise it
			// shows its own position over 9, e.g. an add tile at position 3 reads 3/9.
			if(getCount() == 1){
				no_img_add.setVisibility(View.VISIBLE);
				text.setText("添加图片");
			}else{
				img_add.setVisibility(View.VISIBLE);
				text.setText(positon + "/9");
			}
			deleteImg.setVisibility(View.INVISIBLE);
		} else {
			img.setVisibility(View.VISIBLE);
			img.setImageBitmap(list.get(positon).getBitmap());
			deleteImg.setVisibility(View.VISIBLE);
		}
		
		deleteImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// sendMessage only queues the message, so the Handler's owner performs the delete
				// or add after onClick returns.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = v.getTag();
				mHandler.sendMessage(msg);
			}
		});
		
		addLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = v.getTag();
				mHandler.sendMessage(msg);
			}
		});

		return convertView;
	}
	
    /**
     * Margins change only when the view already has margin-capable layout params. Otherwise, as
     * with a row inflated without a parent and not yet attached, the call does nothing.
     */
    public static void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

}
