/*
 * Parses text into a JSONObject and returns null instead of throwing for null, malformed or
 * non-object input such as an array.
 */
package com.LorvoVia.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具
 */
public class Auto_JSONUtils {

	/** 字符串转JSONObject，不是合法JSON时返回null */
	public static JSONObject getJSONByString(String json) {
		if (json == null) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}
}
