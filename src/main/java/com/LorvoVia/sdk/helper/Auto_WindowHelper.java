/*
 * Thin wrappers that show a short toast and start an activity from the given one.
 */
package com.LorvoVia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 提示与界面跳转
 */
public class Auto_WindowHelper {

	public static void showTips(Context context, String tip) {
		// Toast.makeText needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
	}

	public static void enterNextActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
