package com.js.xhz.adapter;

import android.content.Context;

import com.js.xhz.R;

import java.util.List;

/**
 * Search history words, newest first, read from the caller's list.
 */
public class SearchHistoryAdpter extends SearchHotAdapter {

	public SearchHistoryAdpter(Context context, List<String> words) {
		super(context, words, R.layout.search_history_item_layout, R.id.key_word_text);
	}
}
