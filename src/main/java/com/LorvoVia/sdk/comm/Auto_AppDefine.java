/*
 * Holds SDK-wide constants and builds broadcast action names scoped to a package.
 */
package com.LorvoVia.sdk.comm;

import android.content.Context;

/**
 * SDK常量
 */
public class Auto_AppDefine {

	/** SD卡上SDK目录名 */
	public static String DEFINE_APP_GAME_FROM = "LorvoVia";

	/** 广播action加上应用包名前缀，各应用之间互不干扰 */
	public static String addPrefix(Context context, String action) {
		// For example, package a.b with action REFRESH gives "a.b.REFRESH".
		return context.getPackageName() + "." + action;
	}
}
