/*
 * Sends statistics events as URL-encoded form POSTs. postMsg builds the form on the caller's
 * thread from the identity saved by init, then hands it to one background thread that sends events
 * one at a time, in submission order. Nothing is sent while statsUrl is null, and failed sends are
 * only printed.
 */
package com.jallatro.client;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计上报: sends each event, in order and off the caller's thread, as a form POST to statsUrl.
 */
public final class MessageManager {
	/** 统计服务器地址: a setting (runs and tests point it at their own server); null sends nothing. */
	public static String statsUrl = null;

	private static final MessageManager instance = new MessageManager();
	/**
	 * One worker thread keeps events in order and off the caller's thread; this class never shuts
	 * it down.
	 */
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private int gameId;
	private String channel = "";
	private String key = "";

	public static MessageManager getInstance() {
		return instance;
	}

	/**
	 * These values are read when each event is built, so events posted before init carry gameId 0
	 * and an empty channel and key.
	 */
	public void init(Context context, int gameId, String channel, String key) {
		this.gameId = gameId;
		this.channel = channel;
		this.key = key;
	}

	public void postMsg(String name, String value) {
		postMsg("", name, value, "");
	}

	public void postMsg(String type, String name, String value, String extra) {
		// Reading statsUrl once means each event goes to a single address, even if the setting
		// changes before the task runs.
		final String url = statsUrl;
		if (url == null) {
			return;
		}
		final String form = "gid=" + gameId + "&channel=" + enc(channel) + "&key=" + enc(key) + "&type=" + enc(type)
				+ "&name=" + enc(name) + "&value=" + enc(value) + "&extra=" + enc(extra);
		sender.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoOutput(true);
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
					// Asking for the response code makes the request complete; the code itself is
					// ignored.
					connection.getResponseCode();
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static String enc(String s) {
		try {
			// Null becomes empty text. For example, "a b&c" encodes as "a+b%26c".
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
