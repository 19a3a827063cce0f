/*
 * Tracks whether the device has a network connection and can show a "network_disconnected" tip.
 * One shared instance is built lazily by getInstance. register stores a Context, takes a first
 * reading and listens for connectivity broadcasts, whose receiver keeps isNetworkOk current.
 * checkNetwork re-reads the state on demand. unRegister drops the receiver, the context and the
 * shared instance, so the next getInstance returns a fresh, unregistered helper.
 */
package com.LorvoVia.sdk.helper.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

public class Auto_ConnectionHelper {

	private Context context;
	private ConnectionChangeReceiver receiver;
	boolean isNetworkOk = true;

	public boolean checkNetwork(boolean isshow) {

		// With no context (before register or after unRegister) the check reports connected, so
		// callers are never blocked.
		if (context == null)
			return true;
		else
			isNetworkOk = Auto_PhoneHelper.isNetworkOk(context);

		// The tip appears only when the caller asks for it and the device is offline.
		if (isshow && !isNetworkOk) {
			Auto_WindowHelper
					.showTips(
							context,
							context.getResources().getString(
									Auto_ResourceUtils.getStringResId(context,
											"network_disconnected")));
		}
		return isNetworkOk;
	}

	private static Auto_ConnectionHelper instance;

	public static Auto_ConnectionHelper getInstance() {
		if (null == instance) {
			instance = new Auto_ConnectionHelper();
		}
		return instance;
	}

	protected void register(Context context) {
		this.context = context;
		isNetworkOk = Auto_PhoneHelper.isNetworkOk(this.context);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		receiver = new ConnectionChangeReceiver();
		this.context.registerReceiver(receiver, intentFilter);
	}

	protected void unRegister() {
		if (receiver != null) {
			if (context != null) {
				context.unregisterReceiver(receiver);
				receiver = null;
			}
		}
		// Clearing the shared instance means a later getInstance builds a new helper that reports
		// connected until register is called again.
		instance = null;
		context = null;
	}

	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context cont, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) cont
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Counts as online when either the mobile or the wifi network is connected; every
			// other network type is treated as offline.
			if ((mobNetInfo != null && mobNetInfo.isConnected())
					|| (wifiNetInfo != null && wifiNetInfo.isConnected())) {
				isNetworkOk = true;
			} else {
				isNetworkOk = false;

				if (cont != null) {
					String topact = Auto_PhoneHelper.getTopActivtyName(cont);
					// The tip is shown only while the top activity's name starts with
					// "com.LorvoVia".
					if (topact.startsWith("com.LorvoVia")) {
						Auto_WindowHelper
								.showTips(
										cont,
										cont.getResources().getString(
												Auto_ResourceUtils
														.getStringResId(cont,
																"network_disconnected")));
					}
				}
			}
		}
	}
}
