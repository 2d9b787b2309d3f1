/*
 * Shows words from a list the caller owns, one per cell, and a null list gives no cells. The
 * public constructor uses the hot word layout. The package-private one takes any layout and the id
 * of a TextView inside it, which is how SearchHistoryAdpter reuses this class with its own row
 * layout.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.xhz.R;

import java.util.List;

/**
 * Hot search words, one per grid cell, read from the caller's list.
 */
public class SearchHotAdapter extends BaseAdapter {

	private Context context;
	private List<String> words;
	private int layout, textId;

	public SearchHotAdapter(Context context, List<String> words) {
		this(context, words, R.layout.search_hot_item, R.id.hot_word_text);
	}

	/**
	 * textId has to name a TextView inside layout, because getView's lookup result is used as a
	 * TextView.
	 */
	SearchHotAdapter(Context context, List<String> words, int layout, int textId) {
		this.context = context;
		this.words = words;
		this.layout = layout;
		this.textId = textId;
	}

	@Override
	public int getCount() {
		return words == null ? 0 : words.size();
	}

	@Override
	public Object getItem(int position) {
		return words.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		TextView word = ViewHolder.getAdapterView(convertView, textId);
		word.setText(words.get(position));
		return convertView;
	}
}
