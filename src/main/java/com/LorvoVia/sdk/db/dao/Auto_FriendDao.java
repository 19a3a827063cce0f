/*
 * Caches friend rows for each logged-in user, plus one recommendation list per user, in the SDK
 * database. Each friend row stores the bean as JSON plus a separate relation column, and query
 * rebuilds beans from the JSON before setting their relation flag from that column. All public
 * methods are synchronized on the class, so a delete-then-insert save is not interleaved with
 * another call from this class. friend_get_info and the game list methods use the current user
 * from Auto_UserHelper, while the others take the user id from the caller.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友表（每个登录用户一份）和推荐列表的缓存
 */
public class Auto_FriendDao {

	/** 保存或更新一个好友 */
	public static synchronized void saveToDB(Context context, String userId, Auto_BeanFriend friend) {
		// Deleting first replaces any earlier row, because the friend table has no unique key on
		// the user pair; this keeps one row per pair only while all writes go through this method.
		Auto_DbHelper.db_exec(context, "delete from friend where current_userid = ? and userid = ?",
				new String[] { userId, friend.getUserid() });
		Auto_DbHelper.db_exec(context, "insert into friend (current_userid, userid, relation, user_json) values (?,?,?,?)",
				new String[] { userId, friend.getUserid(), String.valueOf(friend.getRelationFlag()), friend.userOneBeanToJsonStr() });
	}

	public static synchronized void deleteFriend(Context context, String userId, String friendId) {
		Auto_DbHelper.db_exec(context, "delete from friend where current_userid = ? and userid = ?",
				new String[] { userId, friendId });
	}

	/** 当前用户保存的这个人；没有保存时为一个空的（非好友）bean */
	public static synchronized Auto_BeanFriend friend_get_info(Context context, String friendId) {
		List list = query(context, "select * from friend where current_userid = ? and userid = ?",
				new String[] { Auto_UserHelper.getUserid(context), friendId });
		// A missing entry yields a fresh bean rather than null, so callers must tell it apart by
		// its contents.
		return list.isEmpty() ? new Auto_BeanFriend() : (Auto_BeanFriend) list.get(0);
	}

	/** 当前用户的好友（表里也存着看过资料的非好友，由Auto_BeanFriend.friendFilter筛去） */
	public static synchronized List queryAllFriends(Context context, String userId) {
		// Ordering by id returns friends in the order they were saved; a re-saved friend gets a
		// new id and moves to the end.
		return Auto_BeanFriend.friendFilter(query(context, "select * from friend where current_userid = ? order by id", new String[] { userId }));
	}

	private static List query(Context context, String sql, String[] args) {
		List list = new ArrayList();
		Cursor cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// The relation stored in its own column is set after construction, so it overrides
				// whatever relation the JSON held.
				Auto_BeanFriend friend = new Auto_BeanFriend(cursor.getString(cursor.getColumnIndex("user_json")));
				friend.setRelationFlag(cursor.getInt(cursor.getColumnIndex("relation")));
				list.add(friend);
			}
		} finally {
			// Closing in finally releases the cursor even when building a bean throws.
			cursor.close();
		}
		return list;
	}

	/** 缓存推荐列表（服务器返回的JSON数组） */
	public static synchronized void saveGameListInfoToDB(Context context, String info) {
		// insert or replace works because current_userid is the table's primary key, so each user
		// keeps exactly one cached list.
		Auto_DbHelper.db_exec(context, "insert or replace into game_list_info (current_userid, info) values (?,?)",
				new String[] { Auto_UserHelper.getUserid(context), info });
	}

	public static synchronized String GetGameListInfo(Context context) {
		// When nothing is cached, db_get_value returns an empty string, not null.
		return Auto_DbHelper.db_get_value(context, "select info from game_list_info where current_userid = ?",
				new String[] { Auto_UserHelper.getUserid(context) });
	}
}
