/*
 * Keeps at most one AlertDialog in a static field: each show dismisses the previous dialog before
 * building and showing a new message dialog, and dismiss also clears the field.
 */
package com.js.xhz.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.js.xhz.R;

/**
 * 提示对话框，同一时间只显示一个
 */
public class DialogUtil {

	private static Dialog dialog;

	/** 当前城市没有数据、已切换到默认城市的提示 */
	public static void show(Context context) {
		show(context, context.getString(R.string.dialog_city_no_data));
	}

	public static void show(Context context, String msg) {
		dismiss();
		dialog = new AlertDialog.Builder(context).setMessage(msg).create();
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
