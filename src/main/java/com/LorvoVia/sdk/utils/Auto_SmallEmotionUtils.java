/*
 * Maps emotion codes to drawable ids and caches each result in a concurrent map after the first
 * lookup.
 */
package com.LorvoVia.sdk.utils;

import android.content.Context;

import com.LorvoVia.sdk.comm.Auto_SmallEmotionDefine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 小表情图片的查找，表情代码 -> 资源id 查一次后缓存
 */
public class Auto_SmallEmotionUtils {
	private static final Map<String, Integer> sEmotionResIds = new ConcurrentHashMap<String, Integer>();

	/**
	 * 表情代码对应的drawable资源id，未知代码为0
	 */
	public static int getEmotionResId(Context context, String text) {
		// text must not be null, since ConcurrentHashMap rejects null keys. Unknown codes are not
		// cached and return 0 every time, while a known code whose drawable is missing caches 0.
		Integer resId = sEmotionResIds.get(text);
		if (resId == null) {
			String name = Auto_SmallEmotionDefine.mSmileyTextToName.get(text);
			if (name == null) {
				return 0;
			}
			resId = Auto_ResourceUtils.getDrawableResId(context, name);
			sEmotionResIds.put(text, resId);
		}
		return resId;
	}

	/**
	 * 服务启动时准备好全部小表情；表情图片随应用发布，不需从网络取
	 */
	public static void downloadSmallEmotion(Context context) {
		// Resolves every known code once, so later lookups hit the cache.
		for (String text : Auto_SmallEmotionDefine.mSmileyTextToName.keySet()) {
			getEmotionResId(context, text);
		}
	}
}
