/*
 * Turns raw responses of account and friend requests into beans. Each method first runs
 * Auto_JsonParseHelper.parse and keeps any Auto_BeanHttpError it leaves in result[0]. Otherwise it
 * reads the content object found there and replaces result[0] with the user, friend list or
 * relation. When the expected key is missing, result[0] becomes a parse error instead.
 */
package com.LorvoVia.sdk.helper.http.account;

import android.content.Context;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号与好友请求的返回解析：result[0]为结果，出错时为Auto_BeanHttpError
 */
class Auto_AccountJsonParse {

	/** 登录（mid 1000）：content.user_info 为登录用户 */
	static Object[] userParse(String value) {
		return parseUser(value, "user_info");
	}

	/** 修改资料（mid 1007）：content.user_update 为修改后的用户 */
	static Object[] updateUserInfoParse(Context context, String value) {
		return parseUser(value, "user_update");
	}

	private static Object[] parseUser(String value, String key) {
		Object[] result = Auto_JsonParseHelper.parse(value);
		if (!(result[0] instanceof Auto_BeanHttpError)) {
			// A null content and a missing or non-object key both end in the generic parse error.
			JSONObject user = result[0] == null ? null : ((JSONObject) result[0]).optJSONObject(key);
			result[0] = user == null ? Auto_JsonParseHelper.getParseJsonError() : new Auto_BeanSimpleUser(user);
		}
		return result;
	}

	/** 好友列表（mid 1012）：content.friend_lists；没有列表时为id为errorId的错误 */
	static Object[] friendsParse(String value, int errorId) {
		Object[] result = Auto_JsonParseHelper.parse(value);
		if (!(result[0] instanceof Auto_BeanHttpError)) {
			JSONArray array = result[0] == null ? null : ((JSONObject) result[0]).optJSONArray("friend_lists");
			if (array == null) {
				Auto_BeanHttpError error = Auto_JsonParseHelper.getParseJsonError();
				// The error's id is set to errorId, which marks a response without friend_lists.
				error.id = errorId;
				result[0] = error;
			} else {
				List list = new ArrayList();
				// Entries that are not objects are skipped, and an empty array yields an empty
				// list rather than an error.
				for (int i = 0; i < array.length(); i++) {
					JSONObject friend = array.optJSONObject(i);
					if (friend != null) {
						list.add(new Auto_BeanFriend(friend));
					}
				}
				result[0] = list;
			}
		}
		return result;
	}

	/** 加/删好友（mid 1013、1014）：content.relation 为新的关系（Integer） */
	static Object[] operationFriendsParse(String value) {
		Object[] result = Auto_JsonParseHelper.parse(value);
		if (!(result[0] instanceof Auto_BeanHttpError)) {
			JSONObject content = (JSONObject) result[0];
			// has() is checked first because optInt returns 0 for a missing key, which would look
			// like a real relation of 0.
			result[0] = content == null || !content.has("relation") ? Auto_JsonParseHelper.getParseJsonError()
					: Integer.valueOf(content.optInt("relation"));
		}
		return result;
	}
}
