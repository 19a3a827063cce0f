/*
 * Keeps the signed-in user's data and session flags in the SDK's preference file through
 * Auto_PreferencesUtils. A login or profile update goes through saveLoginSuccess, which stores the
 * user as JSON with its id and nickname, refreshes the profile cache and then sets the login flag.
 * The getters read those keys back on every call.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;

/**
 * 当前登录用户、游戏id、内嵌账号标记与登录状态，保存在配置中
 */
public class Auto_UserHelper {

	private static final String KEY_USER = "user_info";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_USER_NICKNAME = "user_nickname";
	private static final String KEY_GAME_ID = "game_id";
	private static final String KEY_INNER = "use_inner_account";
	private static final String KEY_LOGIN = "is_login";

	/** 当前用户id，未登录为"0" */
	public static String getUserid(Context context) {
		return Auto_PreferencesUtils.getStringValue(context, KEY_USER_ID, "0");
	}

	/** 当前用户，未登录为null */
	public static Auto_BeanSimpleUser getUser(Context context) {
		String json = Auto_PreferencesUtils.getStringValue(context, KEY_USER, "");
		// Each call parses the stored JSON into a new Auto_BeanSimpleUser, so changes to the
		// returned object are not written back.
		return TextUtils.isEmpty(json) ? null : new Auto_BeanSimpleUser(json);
	}

	/** 性别，没有时为"0" */
	public static String getGender(Context context) {
		Auto_BeanSimpleUser user = getUser(context);
		return user == null || TextUtils.isEmpty(user.getGender()) ? "0" : user.getGender();
	}

	/** 保存登录成功（或资料更新后）的用户，并置为已登录 */
	public static void saveLoginSuccess(Context context, Auto_BeanSimpleUser user) {
		// user must not be null. The login flag is written last, so isLogin only turns true after
		// the user data is stored.
		Auto_PreferencesUtils.setString(context, KEY_USER, user.userOneBeanToJsonStr());
		Auto_PreferencesUtils.setString(context, KEY_USER_ID, user.getUserId());
		Auto_PreferencesUtils.setString(context, KEY_USER_NICKNAME, user.getNickname());
		// 我的资料页先读资料缓存里的这一条
		Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(context, user.toUserInfoOneItem());
		setIsLogin(context, true);
	}

	public static void setIsLogin(Context context, boolean isLogin) {
		// Only the flag changes; setting it to false leaves the stored user, id and nickname in
		// place.
		Auto_PreferencesUtils.setBoolean(context, KEY_LOGIN, isLogin);
	}

	public static boolean isLogin(Context context) {
		return Auto_PreferencesUtils.getBooleanValue(context, KEY_LOGIN, false);
	}

	public static String getGameId(Context context) {
		return Auto_PreferencesUtils.getStringValue(context, KEY_GAME_ID, "");
	}

	public static void setGameId(Context context, String gameId) {
		Auto_PreferencesUtils.setString(context, KEY_GAME_ID, gameId);
	}

	public static boolean getUse_inner_account(Context context) {
		// Defaults to true until setUse_inner_account stores a value.
		return Auto_PreferencesUtils.getBooleanValue(context, KEY_INNER, true);
	}

	public static void setUse_inner_account(Context context, boolean useInner) {
		Auto_PreferencesUtils.setBoolean(context, KEY_INNER, useInner);
	}
}
