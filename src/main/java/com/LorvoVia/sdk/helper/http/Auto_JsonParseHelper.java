/*
 * Turns a server JSON reply into a one-element result array whose slot holds either the reply's
 * "content" object or an Auto_BeanHttpError. parse is the entry point: it hands the string to
 * parseHead and, if that throws JSONException, puts the fixed parse error (id 102) in the slot
 * instead. The request-failure error (id -1) is built the same way for callers to use.
 */
package com.LorvoVia.sdk.helper.http;

import android.text.TextUtils;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.utils.AUTODEBUG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析的帮助类
 * 
 *
 */
public class Auto_JsonParseHelper {
	private static final String tag = Auto_JsonParseHelper.class
			.getSimpleName();

	/**
	 * 返回解析数据失败时的错误信息
	 * 
	 * @return
	 */
	public static Auto_BeanHttpError getParseJsonError() {

		Auto_BeanHttpError error = new Auto_BeanHttpError();
		error.id = 102;
		error.description = "解析数据错误!";

		return error;
	}

	/**
	 * 返回请求失败时的错误信息
	 * 
	 * @return
	 */
	public static Auto_BeanHttpError getRequstFailError() {

		Auto_BeanHttpError error = new Auto_BeanHttpError();
		error.id = -1;
		error.description = "请求失败!";

		return error;
	}

	/**
	 * Every outcome fills result[0]: an empty string, malformed JSON or a missing "status" all end
	 * in the catch with the id-102 error.
	 */
	public static Object[] parse(String jsonStr) {
		AUTODEBUG.v(tag, "parse" + jsonStr);
		Object[] result = new Object[1];
		try {
			parseHead(result, jsonStr);
		} catch (JSONException e) {
			
			e.printStackTrace();
			result[0] = getParseJsonError();
		}
		return result;
	}

	public static boolean parseHead(Object[] result, final String jsonStr)
			throws JSONException {
		boolean ok = false;

		// Throwing here sends empty or null input down the same parse-error path as malformed
		// JSON.
		if (TextUtils.isEmpty(jsonStr))
			throw new JSONException("jsonStr is null!");

		JSONObject jsonObj = new JSONObject(jsonStr);

		// getInt throws if "status" is missing. Any nonzero status is a server error, e.g.
		// {"status":3,"code":7,"description":"x"} gives an error bean with id 7 and description
		// "x".
		if (jsonObj.getInt("status") == 0) {// 请求成功直接返回数据
			ok = true;

			// optJSONObject gives null when "content" is absent or not an object, so ok can be
			// true while result[0] is null.
			result[0] = jsonObj.optJSONObject("content");
			if (result != null && result[0] != null)
				AUTODEBUG.i(tag, "obj:" + result[0].toString());
		} else {// 请求失败 返回错误消息
			Auto_BeanHttpError error = new Auto_BeanHttpError();
			// A missing "code" makes getInt throw, so the caller's catch replaces this bean with
			// the parse error.
			error.id = jsonObj.getInt("code");
			error.description = jsonObj.optString("description");

			result[0] = error;
		}

		return ok;
	}
}
