/*
 * Fixed paths on external storage: one cache folder and two image files kept inside it.
 */
package com.js.xhz;

import android.os.Environment;

public class Constants {
	/** 图片缓存目录 */
	public static final String IMAGE_CACHE = Environment.getExternalStorageDirectory() + "/xhz/cache";
	/** 拍照的临时文件 */
	public static final String CAMERA_TEMP_PATH = IMAGE_CACHE + "/camera_temp.jpg";
	/** 头像保存路径 */
	public static final String HEAD_SAVE_PATH = IMAGE_CACHE + "/head.jpg";
}
