/*
 * Shows one or more voucher codes in a full-screen popup over the given activity, with a QR image
 * only when the list holds exactly one code. The constructor inflates the layout, sizes the window
 * to the display's pixel width and height, and wires the close button through initView. show fills
 * the text and image, then places the window at the centre of the activity's decor view. The close
 * button's click dismisses it.
 */
package com.js.xhz.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.js.xhz.R;
import com.js.xhz.bean.CodesBean;
import com.js.xhz.util.EncodingHandler;

import java.util.List;

/**
 * 弹出显示券码的窗口类
 */
public class ShowCodeWindow extends PopupWindow implements View.OnClickListener {

	private View close;
	
	private TextView code;

	private ImageView code_img;
	
	private Activity context;
	


	@SuppressWarnings("deprecation")
	public ShowCodeWindow(Activity context) {
		this.context = context;
		// 设置视图
		View view = LayoutInflater.from(context).inflate(R.layout.show_code,
				null);
		// 设置弹出窗体的宽和高
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		// The window covers the whole display, using the application resources' metrics rather
		// than the activity window's own size.
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		this.setWidth(width);
		this.setHeight(height);

		this.setContentView(view);
		// 设置动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 点击其他地方消失
		this.setOutsideTouchable(true);
		// 这个必须设置
		this.setFocusable(true);
		// 点back键消失
		this.setBackgroundDrawable(new BitmapDrawable());

		initView(view);
	}

	private void initView(View view) {
		close = view.findViewById(R.id.close);
		close.setOnClickListener(this);
		code = (TextView) view.findViewById(R.id.code);
		code_img = (ImageView) view.findViewById(R.id.code_img);
	}
	
	
	

	/**
	 * 显示券码，只有一个券码时同时显示二维码
	 */
	public void show(List<CodesBean> code_list_bean) {
		// A null or empty list returns without showing the window at all.
		if(code_list_bean==null || code_list_bean.size()==0){
			return;
		}
		
		if(code_list_bean.size()==1){
			//生成二维码
			code_img.setVisibility(View.VISIBLE);
			creatBarCode(code_list_bean.get(0).getCode());
			code.setText(""+code_list_bean.get(0).getCode());
		}else{
			code_img.setVisibility(View.GONE);
			String code_;
			code_="";
			// Each code is followed by two line breaks, so codes A and B show as A, a blank line,
			// B, a blank line.
			for(int i=0;i<code_list_bean.size();i++){
				code_+= code_list_bean.get(i).getCode()+"\n\n";
			}
			code.setText(""+code_+"");
		}
		
		// 设置layout在PopupWindow中显示的位置
		this.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	private void creatBarCode(String code_string) {
		try {
			// A blank code skips encoding, and a WriterException is only printed; in both cases
			// the image keeps whatever bitmap it held before.
			if (!code_string.equals("")) {
				Bitmap qrCodeBitmap = EncodingHandler.createQRCode(code_string, 500);
				code_img.setImageBitmap(qrCodeBitmap);
				code_img.setBackgroundResource(R.color.white);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	
	

	@Override
	public void onClick(View v) {
		// Only the close view is registered with this listener, so only its id is handled.
		switch (v.getId()) {
		case R.id.close:{
			dismiss();
		}break;
		}
	}
}
