/*
 * Typed get/set wrappers around one private SharedPreferences file, looked up by name on every
 * call. Each setter commits synchronously, so the caller waits for the disk write, and the result
 * flag is ignored.
 */
package com.LorvoVia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的键值存储（一个SharedPreferences文件）
 */
public class Auto_PreferencesUtils {

	public static final String PREFERENCE_NAME = "auto_lorvovia_sdk";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A getter throws ClassCastException when the key holds a value of another type.
	 */
	public static String getStringValue(Context context, String key, String defaultValue) {
		return sp(context).getString(key, defaultValue);
	}

	public static void setString(Context context, String key, String value) {
		// Uses commit() instead of apply(), so the value is on disk when the call returns.
		sp(context).edit().putString(key, value).commit();
	}

	public static boolean getBooleanValue(Context context, String key, boolean defaultValue) {
		return sp(context).getBoolean(key, defaultValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static int getIntValue(Context context, String key, int defaultValue) {
		return sp(context).getInt(key, defaultValue);
	}

	public static void setInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static long getLongValue(Context context, String key, long defaultValue) {
		return sp(context).getLong(key, defaultValue);
	}

	public static void setLong(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).commit();
	}
}
