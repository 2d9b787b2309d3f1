/*
 * Lists the images of a single gallery folder in a grid and returns the chosen ones. initData
 * queries MediaStore for all images, newest first, and takes the folder of the first row. It keeps
 * the display names of images in that folder and passes them, the folder and the count already
 * picked to HPicImgAdapter. The right title button sends the adapter's path and name lists back as
 * the result and closes the page.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.adapter.HPicImgAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 从相册选图: 显示最新一张图片所在目录的图片 (HPicImgAdapter); picCount 已选张数, 合计不超过5张;
 * 完成时返回 picturePath 与 pictureName.
 */
public class PictureActivity extends BaseActivity {

	private HPicImgAdapter adapter;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages whose what is 2 get a response, the limit toast; any other message is
			// ignored.
			if (msg.what == 2) {
				toastMsg("图片上限总数5张");
			}
		}
	};

	@Override
	public int getContentView() {
		return R.layout.pic_layout;
	}

	@Override
	protected void initView() {
		setTitleText("相册");
		getTitleNext().setVisibility(View.VISIBLE);
		setRightText("完成");
		setNextClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra("picturePath", adapter.getPathData());
				data.putStringArrayListExtra("pictureName", adapter.getNameData());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		String dir = null;
		ArrayList<String> names = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String parent = new File(cursor.getString(0)).getParent();
				// The first row is the most recently modified image, so its folder is the one
				// shown. For example, if the newest image lies in DCIM/Camera, images from every
				// other folder are skipped.
				if (dir == null) {
					dir = parent;
				}
				if (dir.equals(parent)) {
					names.add(cursor.getString(1));
				}
			}
			cursor.close();
		}
		// When no image is found, dir stays null and names is empty; a missing picCount extra
		// counts as 0.
		adapter = new HPicImgAdapter(this, names, R.layout.pic_grid_item, dir, getIntent().getIntExtra("picCount", 0), handler);
		((GridView) findViewById(R.id.id_gridView)).setAdapter(adapter);
	}
}
