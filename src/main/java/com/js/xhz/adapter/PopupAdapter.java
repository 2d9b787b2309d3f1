/*
 * Shows strings in a popup list using a layout chosen by the caller, which has to hold a TextView
 * with id tv. One row can be marked pressed through setPressPostion: it gets checkColor text and
 * the pressBg background, and the other rows get uncheckColor and normalBg. The array constructor
 * wraps the array with Arrays.asList, a fixed-size view backed by that same array.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.xhz.R;

import java.util.Arrays;
import java.util.List;

/**
 * Rows of a popup list; the pressed row is highlighted, -1 means no background.
 */
public class PopupAdapter extends BaseAdapter {

	private Context context;
	private int layoutId;
	private List<String> items;
	private int normalBg, pressBg, checkColor, uncheckColor;
	/**
	 * -1 marks no row as pressed, since no position is negative.
	 */
	private int pressPostion = -1;

	public PopupAdapter(Context context, int layoutId, String[] items, int normalBg, int pressBg, int checkColor,
			int uncheckColor) {
		this(context, layoutId, Arrays.asList(items), normalBg, pressBg, checkColor, uncheckColor);
	}

	public PopupAdapter(Context context, int layoutId, List<String> items, int normalBg, int pressBg, int checkColor,
			int uncheckColor) {
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
		this.normalBg = normalBg;
		this.pressBg = pressBg;
		this.checkColor = checkColor;
		this.uncheckColor = uncheckColor;
	}

	/**
	 * This does not refresh the list; notifyDataSetChanged has to follow for the new highlight to
	 * show.
	 */
	public void setPressPostion(int position) {
		pressPostion = position;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		tv.setText(items.get(position));
		boolean pressed = position == pressPostion;
		// checkColor and uncheckColor are color resource ids, resolved here for each row.
		tv.setTextColor(context.getResources().getColor(pressed ? checkColor : uncheckColor));
		int bg = pressed ? pressBg : normalBg;
		// A background of -1 leaves the row's background untouched.
		if (bg != -1) {
			convertView.setBackgroundResource(bg);
		}
		return convertView;
	}
}
