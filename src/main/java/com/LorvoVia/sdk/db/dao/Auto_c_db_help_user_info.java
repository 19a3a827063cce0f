/*
 * Caches user profile JSON keyed by user id and stamped with the time of the last save.
 * user_save_info replaces any earlier row, user_get_info rebuilds a bean from the stored JSON, and
 * DelSessionTimeoutEX trims the table to the most recently saved entries.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;

/**
 * 用户资料缓存表
 */
public class Auto_c_db_help_user_info {

	/** 保留的最多条数，更早的由 DelSessionTimeoutEX 删除 */
	private static final int MAX_USER_COUNT = 1000;

	public static synchronized void user_save_info(Context context, Auto_BeanUserInfoOneItem item) {
		// Because userid is the primary key, insert or replace overwrites the row and refreshes
		// adate, which DelSessionTimeoutEX uses as recency.
		Auto_DbHelper.db_exec(context, "insert or replace into user_info (userid, user_json, adate) values (?,?,current_timestamp)",
				new String[] { item.getUserid(), item.userOneBeanToJsonStr() });
	}

	/** 没有保存时为null */
	public static synchronized Auto_BeanUserInfoOneItem user_get_info(Context context, String userId) {
		String json = Auto_DbHelper.db_get_value(context, "select user_json from user_info where userid = ?",
				new String[] { userId });
		// db_get_value returns "" for a missing row or a NULL value, and isEmpty maps both to
		// null.
		return TextUtils.isEmpty(json) ? null : new Auto_BeanUserInfoOneItem(json);
	}

	public static synchronized void DelSessionTimeoutEX(Context context) {
		// Keeps the 1000 rows with the newest adate and deletes the rest; rows that share a
		// timestamp at the cut-off may fall on either side.
		Auto_DbHelper.db_exec(context, "delete from user_info where userid not in"
				+ " (select userid from user_info order by adate desc limit ?)", new String[] { String.valueOf(MAX_USER_COUNT) });
	}
}
