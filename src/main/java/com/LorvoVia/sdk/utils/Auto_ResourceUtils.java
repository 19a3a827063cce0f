/*
 * Resolves resource ids by type and name in the app's own package through getIdentifier. Each
 * typed method only fixes the type string.
 */
package com.LorvoVia.sdk.utils;

import android.content.Context;

/**
 * 按名称查找资源id（应用包名下），找不到时返回0
 */
public class Auto_ResourceUtils {

	public static int getResId(Context context, String type, String name) {
		// getIdentifier returns 0 when nothing matches. Passing 0 on to resource loaders fails or
		// shows nothing, so callers must use names that exist.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getIdsResId(Context context, String name) {
		return getResId(context, "id", name);
	}

	public static int getLayoutResId(Context context, String name) {
		return getResId(context, "layout", name);
	}

	public static int getStringResId(Context context, String name) {
		return getResId(context, "string", name);
	}

	public static int getColorResId(Context context, String name) {
		return getResId(context, "color", name);
	}

	public static int getDrawableResId(Context context, String name) {
		return getResId(context, "drawable", name);
	}

	public static int getDimensResId(Context context, String name) {
		return getResId(context, "dimen", name);
	}

	public static int getAnimResId(Context context, String name) {
		return getResId(context, "anim", name);
	}
}
