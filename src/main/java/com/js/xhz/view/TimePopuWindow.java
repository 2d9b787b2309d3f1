/*
 * A popup of caller-given size that holds a date picker with confirm and cancel buttons and
 * reports the result through an IOption callback. The constructor inflates the layout, gives the
 * picker a white background and wires both buttons. Each button dismisses the popup first and then
 * calls the callback; confirm passes the picker's formatted date string. setInterface must be
 * called before either button is tapped, because both handlers call mOption directly.
 */
package com.js.xhz.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.js.xhz.R;

/**
 * 日期选择弹出窗口
 *
 */
public class TimePopuWindow extends PopupWindow {

    /**
     * 上下文操作
     */
    private Context mContext;
    private View view;
	/**
	 * 日期选择
	 */
    private DatePicker picker;
	/**
	 * 确定、取消按钮
	 */
	private Button button_set, button_cancel;


	/**
	 * Callback pair for the two buttons: okAction receives the string from the picker's
	 * getFormaTime, and cancelAction receives nothing.
	 */
	public interface IOption{
		public void okAction(String formaTime);
		public void cancelAction();
	}
	private IOption mOption;
	
	public void setInterface(IOption mOption){
		this.mOption  = mOption;
	}

    public TimePopuWindow(int width, int height, Context context) {
        super(width, height);
        this.mContext = context;
        //提示框的视图
        view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.time_dialog_new, null);
        button_set = (Button) view.findViewById(R.id.button_set);
        button_cancel = (Button) view.findViewById(R.id.button_cancel);
        picker = (DatePicker) view.findViewById(R.id.datePicker);
        picker.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        ViewGroup.LayoutParams sendDate = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(sendDate);
        this.setContentView(view);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // 设置动画效果
        this.setAnimationStyle(R.style.PopupAnimation);

		button_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TimePopuWindow.this.dismiss();
				mOption.okAction(picker.getFormaTime());
			}
		});

		button_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TimePopuWindow.this.dismiss();
				mOption.cancelAction();
			}
		});

    }

}
