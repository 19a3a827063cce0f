/*
 * Queues an APK download with the system DownloadManager and records it in the "downloadcomplete"
 * preferences. startDownload is static, so the getInstance().startDownload call in DownloadTask
 * reaches it directly. Each call registers a new UpdataBroadcastReceiver for
 * ACTION_DOWNLOAD_COMPLETE.
 */
package com.jallatro.mypay.util.update;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

public final class UpdateDownloader {

	/**
	 * Evaluated once, when the class loads.
	 */
	public final static String DOWNLOAD_DIR = Environment.getExternalStorageDirectory()
			+ "/xoupdate";
	
	private static UpdateDownloader instance = new UpdateDownloader();

	public static UpdateDownloader getInstance() {
		return instance;
	}

	public static void startDownload(UpdateInfo info, Context context) {
		DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(info.getApkUrl());
		String name = info.getTitle();
		Request request = new Request(uri);
		request.setShowRunningNotification(true);
		request.setTitle(name);
		request.setVisibleInDownloadsUi(true);
		request.setAllowedNetworkTypes(Request.NETWORK_MOBILE
				| Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(true);
		request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

		request.setMimeType("application/vnd.android.package-archive");
		request.allowScanningByMediaScanner();
		// Names the file after the title plus ".apk", so title "Game" gives "Game.apk" under the
		// DOWNLOAD_DIR subpath of the app's external files directory.
		request.setDestinationInExternalFilesDir(context, DOWNLOAD_DIR, name
				+ ".apk");
		long id = downloadManager.enqueue(request);
		BroadcastReceiver referenceReceiver = new UpdataBroadcastReceiver();
		context.registerReceiver(referenceReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		SharedPreferences sPreferences = context.getSharedPreferences(
				"downloadcomplete", Context.MODE_PRIVATE);
		// The enqueue id, ad id and APK URL overwrite earlier values, so only the most recent
		// download is recorded, and each value is committed separately.
		sPreferences.edit().putLong("refernece", id).commit();
		sPreferences.edit().putString("adid", info.getAdId())
				.commit();
		sPreferences.edit().putString("apkurl", info.getApkUrl())
				.commit();
	}

}
