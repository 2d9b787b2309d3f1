/*
 * Static helpers in one class: text and phone checks, network and package queries, receiver
 * registration, date labels, screen values, bitmap saving, Uri-to-path lookup and rounded corners.
 * Most delegate to AbStrUtil, FileUtils, ImageLoad or XApplication fields; the only state is the
 * shared update-time format.
 */
package com.js.xhz.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.EditText;

import com.js.xhz.XApplication;
import com.js.xhz.img.ImageLoad;
import com.js.xhz.util.image.FileUtils;
import com.js.xhz.view.horizontalScrollView.HPullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class CommonUtils {

	/** 圆角的大小, 同 ImageLoad.ANGLE */
	public enum ANGLE {
		/**
		 * Constant names must match ImageLoad.ANGLE, since toRoundCorner converts by name.
		 */
		HALF
	}

	/**
	 * One SimpleDateFormat shared by both setLastUpdateTime methods; SimpleDateFormat is not
	 * thread-safe, so both should be called from one thread.
	 */
	private static final SimpleDateFormat UPDATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm");

	public static boolean isEmpty(String str) {
		return AbStrUtil.isEmpty(str);
	}

	/**
	 * Blank-only text counts as empty, as in the String overload.
	 */
	public static boolean isEmpty(EditText editText) {
		return isEmpty(editText.getText().toString());
	}

	/** 手机号: 1 开头的 11 位数字 */
	public static boolean checkPhoneNum(String phone) {
		// Trimmed first; accepts 1, then a digit from 3 to 9, then nine more digits, eleven in
		// all; a null phone throws NullPointerException.
		return Pattern.matches("^1[3-9]\\d{9}$", phone.trim());
	}

	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 here and "" in getVersionName stand for a package whose info could not be read.
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 注册只收本应用广播的接收器: Android 13 起不导出, 之前要求本应用的签名权限 */
	public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		// SDK 33 is Android 13, the first level that takes the export flag; below it the receiver
		// requires senders to hold the package-named LOCAL_BROADCAST permission.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.LOCAL_BROADCAST", null);
		}
	}

	/** 注册时的生日格式 */
	public static String date2String4Regist(long time) {
		// A new format on each call, unlike UPDATE_FORMAT, so nothing is shared between threads;
		// the device time zone decides the day.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	public static int getDeviceWidth() {
		// Returns whatever XApplication.systemWidth holds at the time of the call.
		return XApplication.systemWidth;
	}

	public static float getDeviceDensity(Activity activity) {
		return activity.getResources().getDisplayMetrics().density;
	}

	/** 是否安装了支付宝 */
	public static boolean isMobile_spExist(Context context) {
		try {
			// Only whether the lookup throws matters; flags 0 asks for no extra info.
			context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isWXAppInstalled(Context context, IWXAPI api) {
		// context is not read; the answer comes from the api object alone.
		return api.isWXAppInstalled();
	}

	public static void deleteFileByPath(String path) {
		FileUtils.delFileByPath(path);
	}

	public static void saveBitmap(File file, Bitmap bitmap) {
		// The parent directory is created first so the stream can open.
		FileUtils.makesureParentExist(file);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Always JPEG at quality 100, whatever the file name says; close runs in the
				// finally even if compress or flush throws, and an IOException is only printed.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 由图片的 Uri 取得文件路径 */
	public static String getPath(Context context, Uri uri) {
		// A file Uri already carries the path.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String selection = null;
		String[] args = null;
		if (DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())
				&& DocumentsContract.getDocumentId(uri).startsWith("image:")) {
			// 图库文档: "image:123"
			selection = MediaStore.Images.Media._ID + "=?";
			// For "image:123" the split gives ["image", "123"], so the row with _ID 123 is looked
			// up in the external images table.
			args = new String[] { DocumentsContract.getDocumentId(uri).split(":")[1] };
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
		String path = null;
		// Other content Uris are queried as given, with no selection.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Only the first row is read; getColumnIndexOrThrow throws if the DATA column is
				// absent.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		// null when the cursor is null or has no rows.
		return path;
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, ANGLE angle) {
		// Converted by name, so HALF becomes ImageLoad.ANGLE.HALF; a name missing there makes
		// valueOf throw IllegalArgumentException.
		return ImageLoad.toRoundBitmap(bitmap, ImageLoad.ANGLE.valueOf(angle.name()));
	}

	/** 下拉刷新列表: 显示最后更新时间 */
	public static void setLastUpdateTime(PullToRefreshBase<?> view) {
		view.setLastUpdatedLabel(UPDATE_FORMAT.format(new Date()));
	}

	/** 首页等横向下拉刷新控件: 显示最后更新时间 */
	public static void setLastUpdateTime1(HPullToRefreshBase<?> view) {
		// Same label as setLastUpdateTime, for the horizontal refresh widget.
		view.setLastUpdatedLabel(UPDATE_FORMAT.format(new Date()));
	}
}
