/*
 * Full-screen image viewer: a ViewPager shows one ImageView per URL from the intent, each loaded
 * through UrlImageViewHelper with the suffix appended, and a text indicator shows the current page
 * as position/total.
 */
package com.js.xhz.weight;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.xhz.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

/**
 * 图片浏览: image_urls 图片地址, image_index 打开时的位置, suffix 图片后缀.
 */
public class ImagePagerActivity extends Activity {

	private ArrayList<String> urls;
	private String suffix;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayListExtra("image_urls");
		suffix = getIntent().getStringExtra("suffix");
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		// Keeps the indicator in step with swipes; for example, the third of five images shows
		// 3/5.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setText((position + 1) + "/" + urls.size());
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		// Set directly as well, because the page listener reports only changes, and opening on
		// page 0 is no change.
		indicator.setText((index + 1) + "/" + urls.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself, so the view serves as its own key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ImagePagerActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The zhanwei drawable shows until the download finishes.
			UrlImageViewHelper.setUrlDrawable(image, urls.get(position) + suffix, R.drawable.zhanwei);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages that leave the kept range are removed; if a page comes back, a new ImageView
			// and a new load are made.
			container.removeView((View) object);
		}
	}
}
