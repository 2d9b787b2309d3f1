/*
 * Pairs a long id with a Bitmap and its file path, and does not extend BaseBean. The Bitmap's
 * memory stays held for as long as this object is reachable.
 */
package com.js.xhz.bean;

import android.graphics.Bitmap;

/**
 * 晒单待上传的图片
 */
public class ShareBitmap {
	private long id;
	private Bitmap bitmap;
	private String path;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
