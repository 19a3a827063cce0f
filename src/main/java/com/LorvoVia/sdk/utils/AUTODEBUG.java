/*
 * Wraps android.util.Log so that every level can be muted by setting DEBUG to false.
 */
package com.LorvoVia.sdk.utils;

import android.util.Log;

/**
 * SDK日志输出
 */
public class AUTODEBUG {

	public static boolean DEBUG = true;

	public static void v(String tag, String msg) {
		// String.valueOf turns a null message into the text "null", so a null message still logs.
		if (DEBUG) Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (DEBUG) Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (DEBUG) Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (DEBUG) Log.e(tag, String.valueOf(msg));
	}
}
