/*
 * Shows a list of image strings in a Gallery inside a transparent dialog, with an "n/total"
 * counter, starting at a given index. The dialog, the counter view and the total are held in
 * static fields, so each call to show replaces the ones from the previous call. Tapping the
 * content view cancels the dialog.
 */
package com.js.xhz.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.adapter.HotBigPicAdapter;

import java.util.List;

public class ShaiBigPicDialog {
	private static Dialog dialog;

	private static TextView positionText;

	private static int count;

	public static void show(Context context, List<String> list,
			String isVideoAlbum, int position) {
		dialog = new Dialog(context, R.style.m_transparent_dialog);

		View view = LayoutInflater.from(context).inflate(
				R.layout.hot_shai_gallery_layout, null);

		Gallery gallery = (Gallery) view.findViewById(R.id.shai_big_pic_gallery);

		positionText = (TextView) view.findViewById(R.id.shai_position_text);

		gallery.setAdapter(new HotBigPicAdapter(context, list, isVideoAlbum));

		// For example, position 0 in a list of 5 shows "1/5".
		count = list.size();

		positionText.setText((position+1) + "/" + count);

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
					int position, long id) {
				positionText.setText((position+1) + "/" + count);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Moves the gallery to the starting index; the selection listener then updates the counter
		// as the user swipes.
		gallery.setSelection(position);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancels the dialog held in the static field, which is the one from the latest
				// show call.
				dialog.cancel();
			}
		});

		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();
	}
}
