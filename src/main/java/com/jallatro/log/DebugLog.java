/*
 * Gates console printing on the class's own enabled switch, while warn and verbose reach Android's
 * log only when MainActivity.debugMode is set.
 */
package com.jallatro.log;

import android.util.Log;

import com.jallatro.moto3d2_new.MainActivity;

public final class DebugLog {

	public static boolean enabled = true;

	public static void print(String message) {
		if (enabled) {
			System.out.println(message);
		}
	}

	public static void warn(String tag, String message) {
		if (MainActivity.debugMode) {
			Log.w(tag, message);
		}
	}

	public static void verbose(String tag, String message) {
		if (MainActivity.debugMode) {
			Log.v(tag, message);
		}
	}
}
