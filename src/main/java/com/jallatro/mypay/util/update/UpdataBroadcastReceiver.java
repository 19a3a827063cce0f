/*
 * Handles download-complete broadcasts. It compares the finished download's id with the id stored
 * under "refernece" in the "downloadcomplete" preferences, and on a match it stops listening and
 * opens the package installer on the file.
 */
package com.jallatro.mypay.util.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * When the download UpdateDownloader saved under "refernece" completes, opens the installer on it.
 */
public final class UpdataBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// The defaults -1 and -2 differ, so a broadcast with no id can never match when no
		// reference was stored.
		long reference = context.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE).getLong("refernece", -2);
		if (id != reference) {
			return;
		}
		// Once unregistered, this receiver ignores any later completion broadcast.
		// unregisterReceiver throws if the receiver was not registered with registerReceiver on
		// this context.
		context.unregisterReceiver(this);
		Uri apk = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(id);
		// getUriForDownloadedFile returns null when the download did not succeed, and then no
		// installer is started.
		if (apk != null) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(apk, "application/vnd.android.package-archive");
			// NEW_TASK is required because a receiver's context is not an activity. The read grant
			// lets the installer open the content URI.
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(install);
		}
	}
}
