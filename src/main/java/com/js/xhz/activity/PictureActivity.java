package com.js.xhz.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;

import java.util.ArrayList;

/**
 * 从相册选图: picCount 已选张数, 合计不超过5张; 完成时返回 picturePath 与 pictureName.
 */
public class PictureActivity extends BaseActivity {

	private ArrayList<String> paths = new ArrayList<String>();
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<String> picturePath = new ArrayList<String>();
	private ArrayList<String> pictureName = new ArrayList<String>();
	private int maxCount;
	private BaseAdapter adapter;

	@Override
	public int getContentView() {
		return R.layout.pic_layout;
	}

	@Override
	protected void initView() {
		setTitleText("相册");
		maxCount = 5 - getIntent().getIntExtra("picCount", 0);
		getTitleNext().setVisibility(View.VISIBLE);
		setRightText("完成");
		setNextClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra("picturePath", picturePath);
				data.putStringArrayListExtra("pictureName", pictureName);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		GridView grid = (GridView) findViewById(R.id.id_gridView);
		adapter = new BaseAdapter() {
			public int getCount() {
				return paths.size();
			}

			public Object getItem(int position) {
				return paths.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.pic_grid_item, parent, false);
				}
				XApplication.getImageLoader().displayImage("file://" + paths.get(position),
						(ImageView) convertView.findViewById(R.id.id_item_image));
				((CheckBox) convertView.findViewById(R.id.id_item_select)).setChecked(picturePath.contains(paths.get(position)));
				return convertView;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int i = picturePath.indexOf(paths.get(position));
				if (i >= 0) {
					picturePath.remove(i);
					pictureName.remove(i);
				} else if (picturePath.size() >= maxCount) {
					toastMsg("图片上限总数5张");
				} else {
					picturePath.add(paths.get(position));
					pictureName.add(names.get(position));
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initData() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
				names.add(cursor.getString(1));
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}
}
