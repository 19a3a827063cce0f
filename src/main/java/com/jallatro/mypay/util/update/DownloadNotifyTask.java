/*
 * A Runnable that shows a short toast that the new version is downloading, through UpdateChecker's
 * static appContext. Toasts need a Looper, so it belongs on the main thread.
 */
package com.jallatro.mypay.util.update;

import android.widget.Toast;

/**
 * Tells the player that the new version is downloading.
 */
final class DownloadNotifyTask implements Runnable {
	final UpdateChecker checker;

	DownloadNotifyTask(UpdateChecker updateChecker) {
		checker = updateChecker;
	}

	@Override
	public final void run() {
		Toast.makeText(UpdateChecker.appContext, "正在下载新版本...", Toast.LENGTH_SHORT).show();
	}
}
