/*
 * Looks up a string in the manifest meta-data by name and returns an empty string when the app has
 * no meta-data, lacks the key, or its package lookup fails.
 */
package com.jallatro.mypay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads a key of this build by name from the manifest's meta-data.
 */
public final class PayKeyReader {

	/** The value stored under name, or "" when there is none. */
	public static String readKey(String name, Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// getString gives null for an absent key and also for a value of another type, such as
			// a number in the manifest, so both read as empty.
			String key = info.metaData == null ? null : info.metaData.getString(name);
			return key == null ? "" : key;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
