/*
 * Reads the channel type from the manifest meta-data, returning 0 when the app has no meta-data
 * bundle, lacks the key, or its package lookup fails.
 */
package com.jallatro.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道信息: the channel type is the manifest's meta-data "CHANNEL_TYPE" (3 = a channel without
 * tutorial, network, score and music).
 */
public final class AppInfo {

	public static int getChannelType(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt also returns the default 0 when CHANNEL_TYPE is stored as a
			// non-integer value.
			return info.metaData == null ? 0 : info.metaData.getInt("CHANNEL_TYPE", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
