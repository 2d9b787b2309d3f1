package com.js.xhz.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Keeps the child views of a list row in the row's tag, so each id is looked up once.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T getAdapterView(View convertView, int id) {
		SparseArray<View> views = (SparseArray<View>) convertView.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			convertView.setTag(views);
		}
		View child = views.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			views.put(id, child);
		}
		return (T) child;
	}
}
