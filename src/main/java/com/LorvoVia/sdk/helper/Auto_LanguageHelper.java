/*
 * Stores the chosen UI language in preferences under "current_app_language" and applies it to the
 * context's Resources. Storing must happen before applying, because languageSwitch reads the
 * stored value.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;

import java.util.Locale;

public class Auto_LanguageHelper {

	public static String m_language_zh_cn = "zh-cn";
	public static String m_language_en = "en";

	public static void language_switch(Context ctx, String strLanguage) {
		setCurrentLanguage(ctx, strLanguage);
		languageSwitch(ctx);
	}

	// 默认为中文简体
	public static void languageSwitch(Context ctx) {
		Locale targetLocale = Locale.SIMPLIFIED_CHINESE;
		// Only "zh-cn" and "en" are recognized. Any other stored value, and the default when
		// nothing is stored, gives simplified Chinese.
		if (getCurrentLanguage(ctx).equals(m_language_zh_cn)) {
			targetLocale = Locale.SIMPLIFIED_CHINESE;
		} else if (getCurrentLanguage(ctx).equals(m_language_en)) {
			targetLocale = Locale.US;
		}
		Configuration configuration = ctx.getResources().getConfiguration();
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		configuration.locale = targetLocale;
		// Only the Resources of the given context are updated, and views already inflated keep
		// their old strings.
		ctx.getResources().updateConfiguration(configuration, metrics);

	}
	
	public static String getCurrentLanguage(Context ctx){
		return  Auto_PreferencesUtils.getStringValue(ctx, "current_app_language",m_language_zh_cn );
	}

	public static void setCurrentLanguage(Context ctx, String languageStr) {
		Auto_PreferencesUtils.setString(ctx,"current_app_language", languageStr );
	}
}
