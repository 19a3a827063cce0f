/*
 * Supplies this build's channel id from the manifest meta-data, with "0" as the fallback when the
 * meta-data, the key or the package is missing. The community game id comes from AppUtils.
 */
package com.jallatro.mypay.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号 and the community (LorvoVia) game id of this build.
 */
public final class PayUtil {

	/** The manifest's meta-data "CHANNEL_ID", or "0". */
	public static String getChannelId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// get is used rather than getString, so a channel id that the manifest stores as a
			// number is still found and then turned into text by toString.
			Object id = info.metaData == null ? null : info.metaData.get("CHANNEL_ID");
			return id == null ? "0" : id.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/** The game id in assets/xo.gameid. */
	public static String getLorvoViaId(Context context) {
		return AppUtils.getGameId(context);
	}
}
