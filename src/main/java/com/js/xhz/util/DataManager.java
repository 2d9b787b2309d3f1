package com.js.xhz.util;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.js.xhz.XApplication;
import com.js.xhz.bean.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The phone's contacts for ContactsFriendsActivity.
 */
public class DataManager {

	private static final DataManager instance = new DataManager();
	/** First GB2312 codes of the pinyin initials A to Z (level-1 hanzi; I, U, V have none). */
	private static final int[] CODES = { 45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 48119,
			49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52698, 52698, 52980,
			53689, 54481, 55290 };

	public static DataManager getInstance() {
		return instance;
	}

	/** Contacts with their numbers, sorted by the initial of the name, "#" (no letter) last. */
	public ArrayList<SortModel> getValues() {
		ArrayList<SortModel> models = new ArrayList<SortModel>();
		Cursor cursor = XApplication.getApplication().getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SortModel model = new SortModel();
				model.setName(cursor.getString(0));
				model.setTelphone(cursor.getString(1));
				model.setSortLetters(getLetter(model.getName()));
				models.add(model);
			}
			cursor.close();
		}
		Collections.sort(models, new Comparator<SortModel>() {
			@Override
			public int compare(SortModel a, SortModel b) {
				return a.getSortLetters().replace('#', '~').compareTo(b.getSortLetters().replace('#', '~'));
			}
		});
		return models;
	}

	/** The initial of name as an upper-case letter, by pinyin for a hanzi, or "#". */
	private static String getLetter(String name) {
		if (name == null || name.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(name.charAt(0));
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		}
		try {
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length == 2) {
				int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
				for (int i = 0; i < 26; i++) {
					if (code >= CODES[i] && code < CODES[i + 1]) {
						return String.valueOf((char) ('A' + i));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "#";
	}
}
