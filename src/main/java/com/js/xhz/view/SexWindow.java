/*
 * A full-screen popup with cancel, man and lady buttons, which show() centres over the activity's
 * decor view. Man and lady call changeSex with true or false only when the owning activity is a
 * UserInfoActivity, and they leave the window open; only cancel dismisses it.
 */
package com.js.xhz.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.js.xhz.R;
import com.js.xhz.activity.UserInfoActivity;

public class SexWindow extends PopupWindow implements View.OnClickListener {

	private Activity context;

	public SexWindow(Activity activity) {
		this.context = activity;
		View view = LayoutInflater.from(activity).inflate(R.layout.sex_window,
				null);

		// The window is sized to the full display in pixels.
		DisplayMetrics dm = activity.getApplicationContext().getResources()
				.getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		setWidth((int) (width));
		setHeight((int) (height));

		setContentView(view);

		setAnimationStyle(R.style.PopupAnimation);

		setOutsideTouchable(true);
		setFocusable(true);

		// An empty background, with outside-touchable and focusable, lets outside touches and Back
		// dismiss the window.
		BitmapDrawable dw = new BitmapDrawable();
		setBackgroundDrawable(dw);

		initView(view);
	}

	private void initView(View view) {
		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.man).setOnClickListener(this);
		view.findViewById(R.id.lady).setOnClickListener(this);
	}

	public void show() {
		showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.man:
			// For any other activity, the tap does nothing.
			if(context instanceof UserInfoActivity)
			{
				((UserInfoActivity) context).changeSex(true);
			}
			break;
		case R.id.lady:
			if(context instanceof UserInfoActivity)
			{
				((UserInfoActivity) context).changeSex(false);
			}
			break;
		}
	}

}
