/*
 * A Runnable that wraps a title and URL in an UpdateInfo and hands it to UpdateDownloader, using
 * the static context saved by UpdateChecker's constructor. The second setAdId call replaces the
 * timestamp, so the ad id passed on is always "1".
 */
package com.jallatro.mypay.util.update;

final class DownloadTask implements Runnable {
	final UpdateChecker checker;
	
	private final String title;
	private final String url;

	 DownloadTask(UpdateChecker updateChecker, String title, String aUrl) {
		checker = updateChecker;
		this.title = title;
		this.url = aUrl;
	}

	@Override
	public final void run() {

		UpdateInfo info = new UpdateInfo();
		info.setAdId("" + System.currentTimeMillis());
		info.setTitle(title);
		info.setApkUrl(url);
		info.setDescription("");
		info.setAdId("1");
		UpdateDownloader.getInstance().startDownload(info, UpdateChecker.appContext);

	}

}
