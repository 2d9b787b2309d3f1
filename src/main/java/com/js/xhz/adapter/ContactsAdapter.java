/*
 * Lists contacts grouped by sort letter, with a letter header above the first contact of each
 * group. A section number is the character code of a contact's first sort letter, found by linear
 * scans. The list should therefore be sorted by that letter, or a letter shows a header only at
 * its first row. Tapping a row flips the SortModel's select flag and its check icon in place, so
 * the selection is kept in the models themselves.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.SortModel;

import java.util.List;

/**
 * Phone contacts by letter; a tap selects or unselects a contact.
 */
public class ContactsAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	private List<SortModel> list;

	public ContactsAdapter(Context context, List<SortModel> list) {
		this.mContext = context;
		this.list = list;
	}

	public void updateList(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contacts, parent, false);
		}
		final SortModel model = list.get(position);
		TextView catalog = ViewHolder.getAdapterView(convertView, R.id.catalog);
		TextView name = ViewHolder.getAdapterView(convertView, R.id.name);
		TextView phone = ViewHolder.getAdapterView(convertView, R.id.phone);
		final ImageView check = ViewHolder.getAdapterView(convertView, R.id.check);
		// A row is first in its group when the first position with its section is itself. For
		// example, with sort letters A, A, B, positions 0 and 2 show a header and position 1 hides
		// it, clearing any header left on a recycled row.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(model.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}
		name.setText(model.getName());
		phone.setText(model.getTelphone());
		check.setImageResource(model.isSelect() ? R.drawable.btn_select_press : R.drawable.btn_select_normal);
		// A new listener is set on every bind, so a recycled row toggles the model now at its
		// position, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				model.setSelect(!model.isSelect());
				check.setImageResource(model.isSelect() ? R.drawable.btn_select_press : R.drawable.btn_select_normal);
			}
		});
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans from the top, so each call costs up to one step per row and getView repeats it for
		// every bound row; -1 means no row has that section.
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the first sort letter; for example, 'A' gives 65, so
		// rows starting with A share section 65.
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
