package com.LorvoVia.sdk.activity;

import android.os.Message;

import com.LorvoVia.sdk.download.Auto_Downloader;

import java.io.File;

/**
 * The download's listener: progress (what 1, with the download speed about once a second), done
 * (2), error (4), and no progress for DOWN_TIME_OUT (7), each posted to the activity's handler.
 */
class Auto_GameActivity$MyDownLoadClick$1$1 implements Auto_Downloader.OnDownloadListener {
	final Auto_GameActivity$MyDownLoadClick$1 this$2;
	private int lastSize = -1;
	private long lastGrowth = System.currentTimeMillis();

	Auto_GameActivity$MyDownLoadClick$1$1(Auto_GameActivity$MyDownLoadClick$1 this$2) {
		this.this$2 = this$2;
	}

	private void post(int what, int size) {
		Message msg = Auto_GameActivity.handler.obtainMessage();
		msg.what = what;
		msg.obj = this$2.this$1.gameBean;
		msg.arg1 = size;
		msg.arg2 = this$2.this$1.pos;
		Auto_GameActivity.handler.sendMessage(msg);
	}

	public void onDownloadSize(int downloadedSize) {
		Auto_GameActivity$MyDownLoadClick click = this$2.this$1;
		long now = System.currentTimeMillis();
		if (downloadedSize != lastSize) {
			lastSize = downloadedSize;
			lastGrowth = now;
		} else if (now - lastGrowth > Auto_GameActivity.DOWN_TIME_OUT && !click.istimeout) {
			click.istimeout = true;
			post(7, downloadedSize);
			return;
		}
		click.downlength = downloadedSize;
		post(1, downloadedSize);
		if (now - click.lastTimeStamp >= 1000) {
			click.showNetSpeed();
		}
	}

	public void onDownloadComplete(File file) {
		post(2, this$2.this$1.mFileSize);
	}

	public void onDownloadError() {
		post(4, 0);
	}
}
