/*
 * Shows a full-screen popup for entering a new nickname. The constructor inflates the layout and
 * sizes the window to the display, and show centres it over the activity's window. OK passes the
 * typed text to changeNickName only when the host is a UserInfoActivity; Cancel dismisses the
 * popup.
 */
package com.js.xhz.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.js.xhz.R;
import com.js.xhz.activity.UserInfoActivity;

public class ChangeInfoWindow extends PopupWindow implements OnClickListener {

	private Activity context;
	private EditText nickName;
	
	public ChangeInfoWindow(Activity context) {
		this.context = context;
		View conentView = LayoutInflater.from(context).inflate(
				R.layout.change_nickname, null);
		DisplayMetrics dm = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		// The size comes from the application's display metrics, so the popup covers the whole
		// screen, including areas outside the activity's content.
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;

		// 弹窗铺满整个屏幕
		this.setWidth(w_screen);
		this.setHeight(h_screen);
		this.setContentView(conentView);
		this.setAnimationStyle(R.style.PopupAnimation);
		// 设置OutsideTouchable(true)即点击外边界即可使其消失
		this.setOutsideTouchable(true);
		this.setFocusable(true);

		// Without a background drawable, older platform versions do not dismiss a PopupWindow on
		// an outside touch or the back key.
		this.setBackgroundDrawable(new BitmapDrawable());
		initView(conentView);
	}

	private void initView(View view) {
		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.ok).setOnClickListener(this);
		nickName = (EditText) view.findViewById(R.id.nickName);
	}

	public void show() {
		super.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// OK does not dismiss the popup, and with any other host activity it does nothing.
			if(context instanceof UserInfoActivity){
				((UserInfoActivity)context).changeNickName(nickName.getText().toString());
			}
			
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}
}
