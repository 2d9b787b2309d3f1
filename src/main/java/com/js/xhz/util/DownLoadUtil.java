/*
 * Queues a download with the system DownloadManager into Downloads/xhz.apk, then waits for the
 * completion broadcast and opens the package installer on the finished file. downloadId links the
 * two steps: the receiver ignores broadcasts for other downloads and unregisters itself after
 * handling its own.
 */
package com.js.xhz.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

/**
 * 下载新版本的 apk, 下载完成后打开安装界面
 */
public class DownLoadUtil {

	/**
	 * Assigned from enqueue before the receiver is registered; the receiver reads this field at
	 * broadcast time.
	 */
	private long downloadId;

	public void downloadApk(Context context, String apkUrl) {
		final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
		request.setTitle("决胜熊孩子");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "xhz.apk");
		downloadId = dm.enqueue(request);
		Toast.makeText(context, "正在下载新版本", Toast.LENGTH_SHORT).show();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				// -1 as default means a broadcast without the extra never matches.
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
					return;
				}
				// Unregistered before anything else so the install screen opens once.
				ctx.unregisterReceiver(this);
				Uri apk = dm.getUriForDownloadedFile(downloadId);
				// getUriForDownloadedFile gives null when the download did not succeed, and then
				// nothing opens.
				if (apk != null) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(apk, "application/vnd.android.package-archive");
					// NEW_TASK is required to start an activity from a non-activity context; the
					// read grant lets the installer open the download's content Uri.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					ctx.startActivity(install);
				}
			}
		};
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// 下载完成的广播来自系统下载服务, Android 13 起须声明 RECEIVER_EXPORTED
		if (Build.VERSION.SDK_INT >= 33) {
			// Registered on the application context, so the receiver outlives the calling screen.
			context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.getApplicationContext().registerReceiver(receiver, filter);
		}
	}
}
