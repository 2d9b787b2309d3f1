package com.js.xhz.img;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap on the main thread, unless the view was given another url meanwhile.
 */
public class ViewImageCallback {

	private static Handler handler = new Handler(Looper.getMainLooper());

	private ImageView imageView;
	private String hash;

	public ViewImageCallback(boolean isCircle, ImageView imageView, String hash) {
		this.imageView = imageView;
		this.hash = hash;
	}

	public void onLoaded(final Bitmap bitmap) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (hash.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
	}
}
