package com.js.xhz.img;

import android.content.Context;

import java.io.File;

/**
 * Image files in the app's cache folder, named by the last part of the url, so a url and its file
 * name give the same file.
 */
public class DiskCache {

	private File dir;

	public DiskCache(Context context) {
		dir = context.getCacheDir();
	}

	public String getFilePath(String url) {
		return new File(dir, url.substring(url.lastIndexOf("/") + 1)).getPath();
	}
}
