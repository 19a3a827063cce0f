/*
 * Static access to game settings in the private "moto3d_settings" preferences file, plus the app
 * Context that init records for other code. init must run before any getter or setter, because
 * prefs() reads that context. Writes use commit, so each one is written before its setter returns.
 */
package com.jallatro.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 游戏设置（音乐、音效、重力、震动、存档版本）。init 记下的应用 Context 也供玩家数据存储使用。
 */
public class GamePrefs {

	/**
	 * A plain static flag; this class never loads it from or saves it to preferences.
	 */
	public static boolean vibrateFlag;

	private static Context context;

	public static void init(Context ctx) {
		// Prefers the application context, so the static field does not keep an activity alive. It
		// falls back to ctx when there is no application context.
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static Context getContext() {
		return context;
	}

	private static SharedPreferences prefs() {
		// The preferences are fetched on every call rather than cached. Renaming the file would
		// lose the settings already saved.
		return context.getSharedPreferences("moto3d_settings", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static void putValue(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}
}
