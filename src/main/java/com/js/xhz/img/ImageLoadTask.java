/*
 * The memory cache is keyed by hash, but the disk file is keyed by the url's last path segment
 * through DiskCache.getFilePath, so both must describe the same image. Rounding for isCircle
 * happens after cacheBitmap, so the cache keeps the unrounded bitmap and each load rounds it
 * again.
 */
package com.js.xhz.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Takes the bitmap from the memory cache, else from the disk cache, else downloads it; then hands
 * it to the callback.
 */
public class ImageLoadTask implements Runnable {

	private String url;
	private String hash;
	private boolean isCircle;
	private ViewImageCallback callback;

	public ImageLoadTask(String url, String hash, boolean isCircle, ViewImageCallback callback) {
		this.url = url;
		this.hash = hash;
		this.isCircle = isCircle;
		this.callback = callback;
	}

	@Override
	public void run() {
		Bitmap bitmap = ImageLoad.getCachedBitmap(hash);
		if (bitmap == null) {
			File file = new File(ImageLoad.diskCache.getFilePath(url));
			// A zero-length file counts as missing, so an empty file left on disk is fetched again
			// rather than decoded.
			if (!file.exists() || file.length() == 0) {
				file = ImageLoad.downloadFile(url);
			}
			// Both ImageLoad sizes must be positive to use decodeSampledBitmap; a zero in either
			// falls back to a full BitmapFactory decode.
			if (ImageLoad.imageWidth > 0 && ImageLoad.imageHeight > 0) {
				bitmap = ImageLoad.decodeSampledBitmap(file.getPath(), ImageLoad.imageWidth, ImageLoad.imageHeight);
			} else {
				bitmap = BitmapFactory.decodeFile(file.getPath());
			}
			ImageLoad.cacheBitmap(hash, bitmap);
		}
		// When decoding yields null the callback is skipped, so the caller gets no signal for that
		// load.
		if (bitmap != null) {
			callback.onLoaded(isCircle ? ImageLoad.toRoundBitmap(bitmap, ImageLoad.ANGLE.HALF) : bitmap);
		}
	}
}
