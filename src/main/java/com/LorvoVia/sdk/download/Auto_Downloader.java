/*
 * Downloads one URL into a directory with several threads, each fetching a byte range into a
 * shared temporary file. The constructor asks the server for the length and fails unless it gets
 * 200 with a positive size. download sizes the temp file, starts one Part per range, polls the
 * workers every half second to report progress, and renames the temp file only if no part failed
 * and the state is still downloading. Parts share threadState, failed and downloadedSize, so one
 * part's error or an outside setThreadState call stops all the others at their next loop check.
 */
package com.LorvoVia.sdk.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件下载器：构造时取得文件大小；download 用 threadNum 个线程分段下载到目录下
 * （先写"文件名.tmp"，下完才改成文件名），下载中定时把已下载字节数报告给监听者。
 * 调用者可以用 setThreadState 暂停（2）或中止（4）。
 */
public class Auto_Downloader {
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_FINISH = 3;
	public static final int STATE_ERROR = 4;

	private static final int TIMEOUT = 20000;

	public interface OnDownloadListener {
		/** 已下载的字节数 */
		void onDownloadSize(int downloadedSize);

		void onDownloadComplete(File file);

		void onDownloadError();
	}

	private int threadNum;
	/**
	 * volatile because worker threads and the caller read these fields without locking.
	 */
	private volatile int fileSize;
	private volatile int threadState = STATE_DOWNLOADING;
	private volatile boolean failed;
	/**
	 * Parts add bytes from several threads at once, so an atomic counter keeps the total exact.
	 */
	private final AtomicInteger downloadedSize = new AtomicInteger();

	public Auto_Downloader(Context context, String url, int threadNum) throws IOException {
		// A thread count of 0 or less becomes 1, which downloads without a Range header.
		this.threadNum = Math.max(threadNum, 1);
		HttpURLConnection conn = open(url);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			// getContentLength returns -1 when the header is missing, so the check below rejects
			// that case along with an empty body.
			fileSize = conn.getContentLength();
			if (fileSize <= 0) {
				throw new IOException("unknown size " + url);
			}
		} finally {
			conn.disconnect();
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setThreadState(int threadState) {
		this.threadState = threadState;
	}

	/**
	 * 在调用线程里等到下载结束、暂停或出错才返回
	 */
	public void download(Context context, String url, File dir, OnDownloadListener listener) throws IOException {
		// Resetting the shared state lets one instance run download again after a pause or a
		// failure.
		threadState = STATE_DOWNLOADING;
		failed = false;
		downloadedSize.set(0);
		final int size = fileSize;
		// The file name is everything after the last slash, so any query string stays part of the
		// name.
		String name = url.substring(url.lastIndexOf("/") + 1);
		dir.mkdirs();
		File target = new File(dir, name);
		File tmp = new File(dir, name + ".tmp");
		RandomAccessFile raf = new RandomAccessFile(tmp, "rw");
		// Setting the full length first lets every part seek to its offset and write
		// independently.
		raf.setLength(size);
		raf.close();

		// Ceiling division: 1000 bytes and 3 threads give a block of 334 and the ranges 0-333,
		// 334-667 and 668-999, with the last range clipped to size - 1.
		int block = (size + threadNum - 1) / threadNum;
		Thread[] workers = new Thread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			workers[i] = new Thread(new Part(url, tmp, i * block, Math.min(size, (i + 1) * block) - 1));
			workers[i].start();
		}
		for (Thread worker : workers) {
			while (worker.isAlive()) {
				try {
					// The timed join lets the loop report progress about every 500 ms while a
					// worker runs. An interrupt only sets the pause state, which makes every part
					// stop at its next check.
					worker.join(500);
				} catch (InterruptedException e) {
					threadState = STATE_PAUSE;
				}
				if (listener != null) {
					listener.onDownloadSize(downloadedSize.get());
				}
			}
		}
		// failed is checked first, so a part error reports onDownloadError even though the state
		// is ERROR rather than DOWNLOADING.
		if (failed) {
			if (listener != null) {
				listener.onDownloadError();
			}
		} else if (threadState == STATE_DOWNLOADING) {
			// The state is still DOWNLOADING only if no pause or stop came in; a pause leaves the
			// temp file in place and calls no listener. The old target is deleted first because
			// File.renameTo may fail when the destination exists.
			target.delete();
			if (!tmp.renameTo(target)) {
				throw new IOException("rename failed " + target);
			}
			threadState = STATE_FINISH;
			if (listener != null) {
				// A final size report goes out before completion, so the listener sees the full
				// byte count.
				listener.onDownloadSize(downloadedSize.get());
				listener.onDownloadComplete(target);
			}
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/**
	 * 下载 [start, end] 这一段，写到临时文件的对应位置
	 */
	private class Part implements Runnable {
		private final String url;
		private final File tmp;
		private final int start;
		private final int end;

		Part(String url, File tmp, int start, int end) {
			this.url = url;
			this.tmp = tmp;
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile out = null;
			try {
				conn = open(url);
				// With one thread the whole file is fetched without a Range header. With several,
				// each part requires 206 Partial Content, because a 200 reply would send the whole
				// file from byte 0.
				if (threadNum > 1) {
					conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
						throw new IOException("no range support " + url);
					}
				}
				InputStream in = conn.getInputStream();
				out = new RandomAccessFile(tmp, "rw");
				// Each part opens its own RandomAccessFile on the shared temp file and writes only
				// inside its own range.
				out.seek(start);
				byte[] buffer = new byte[8192];
				int pos = start;
				int n;
				// Each read is capped at the bytes left in the range, so a part never writes past
				// end even if the server sends more. The loop also stops as soon as the shared
				// state leaves DOWNLOADING.
				while (pos <= end && threadState == STATE_DOWNLOADING
						&& (n = in.read(buffer, 0, Math.min(buffer.length, end - pos + 1))) != -1) {
					out.write(buffer, 0, n);
					pos += n;
					downloadedSize.addAndGet(n);
				}
				// Stopping short of end while the state is still DOWNLOADING means the stream
				// ended early, which counts as a failure; a stop caused by a pause does not.
				if (pos <= end && threadState == STATE_DOWNLOADING) {
					throw new IOException("connection closed at " + pos + " " + url);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Setting both flags makes the other parts stop and makes download report an
				// error.
				failed = true;
				threadState = STATE_ERROR;
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
