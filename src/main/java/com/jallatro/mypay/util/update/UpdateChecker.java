/*
 * Fetches a JSON reply from the update server and keeps its four integer charge codes in public
 * fields and in the "paysdf" preferences. It tells an UpdateListener when the reply flags an
 * update. The constructor stores the context and the instance in static fields, then starts a
 * thread running UpdateUrlTask, which builds the query URL and calls checkUpdate. When the device
 * is offline, checkUpdate reloads the last saved codes instead. startDownload hands a chosen APK
 * URL to DownloadTask on a new thread.
 */
package com.jallatro.mypay.util.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.jallatro.mypay.util.AppUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class UpdateChecker {

	public static UpdateChecker instance;

	public static String apkUrl;

	/**
	 * appContext and prefs are assigned before checkThread starts, because the thread reads both
	 * through UpdateUrlTask and checkUpdate.
	 */
	public UpdateChecker(Context context) {
		appContext = context;
		instance = this;

		prefs = appContext.getSharedPreferences("paysdf",
				Context.MODE_PRIVATE);

		if (!checkThread.isAlive()) {
			checkThread.start();
		}
		String name = AppUtils.getVersionName(appContext,
				appContext.getPackageName());
		String versionCodeString = "versionCode" + name;
		String codeString = AppUtils.getVersionCode(appContext) + "";
		if (null != prefs) {
			SharedPreferences.Editor edit = prefs.edit();
			// Stores the version code under a key equal to itself, for example key "7" with value
			// "7".
			edit.putString(codeString, codeString);
			edit.commit();
		}
	}

	SharedPreferences prefs;
	private UpdateListener listener;

	public final void setListener(UpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * -1 means the code was neither received from the server nor stored in the preferences.
	 */
	public int chinaMobileCode = -1;
	public int unicomCode = -1;
	public int telecomCode = -1;
	public int otherChargeCode = -1;

	public final void checkUpdate(String url) {
		HttpClient httpclient;
		// When offline, the fields take the values saved by the last successful check, or -1 if
		// none was saved. The fourth code is stored as "otherCharge", while its JSON key is
		// "otherChargeType".
		if (!AppUtils.isNetworkAvailable(appContext)) {
			// Offline: fall back to the last stored charge codes
			if (prefs != null) {
				chinaMobileCode = prefs.getInt("chinaMobile", -1);
				unicomCode = prefs.getInt("unicom", -1);
				telecomCode = prefs.getInt("telicom", -1);
				otherChargeCode = prefs.getInt("otherCharge", -1);
			}
		} else {
			// Connect and read timeouts are both 10 s, so each phase can block the background
			// thread for about that long.
			httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					10000);
			try {
				HttpResponse response = httpclient
						.execute(new HttpGet(url));
				HttpEntity entity = response.getEntity();
				// An entity-less response or unparsable JSON ends the check and leaves the fields
				// unchanged.
				if (entity == null) {
					return;
				}
				JSONObject reply = null;
				String result = EntityUtils.toString(entity);

				try {
					reply = new JSONObject(result);
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				try {

					// getInt throws on a missing key, and the empty catch then skips saving and
					// the update branch. Codes assigned before the missing key keep their new
					// values.
					chinaMobileCode = reply.getInt("chinaMobile");
					unicomCode = reply.getInt("unicom");
					telecomCode = reply.getInt("telicom");
					otherChargeCode = reply.getInt("otherChargeType");

					if (prefs != null) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("chinaMobile", chinaMobileCode);
						editor.putInt("unicom", unicomCode);
						editor.putInt("telicom", telecomCode);
						editor.putInt("otherCharge", otherChargeCode);
						editor.commit();
					}

					// Only a true "up" flag reaches the listener, and "title", "url", "type",
					// "items" and "name" must all be present first.
					final boolean up = reply.getBoolean("up");
					String title, apkUrl, type, items, apkName;
					if (up) {
						title = reply.getString("title");
						apkUrl = reply.getString("url");
						type = reply.getString("type");
						items = reply.getString("items");
						apkName = reply.getString("name");

						if (listener != null) {
							try {
								// The file name is the URL's last path segment, so
								// ".../files/game.apk" gives "game.apk", and a URL with no slash
								// gives the whole URL.
								String fileName = apkUrl.substring(
										apkUrl.lastIndexOf("/") + 1,
										apkUrl.length());
								if (fileName != null) {
									listener.onUpdate(up, apkUrl,
											type, title, items, fileName);
								} else {
									listener.onUpdate(up, apkUrl,
											type, title, items, apkName);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Releases the client's connections on every way out of the online path, including
				// the early returns.
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Created with each instance and started by the constructor.
	 */
	Thread checkThread = new Thread(new UpdateUrlTask(this));
	public static Context appContext;

	/** 升级服务器地址: a setting that runs and tests point at their own server. */
	public static String updateUrl = "http://203.0.113.10:86/GameServer/game_upgrade";

	/**
	 * Stores the URL in the static apkUrl and downloads it on a new thread. It then posts
	 * DownloadNotifyTask to a new Handler, which needs a Looper on the calling thread; otherwise
	 * the exception is caught and printed.
	 */
	public final void startDownload(String aUrl, String fileName, String name) {
		apkUrl = aUrl;
		try {
			new Thread(new DownloadTask(this, name, aUrl)).start();
			new Handler().post(new DownloadNotifyTask(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
