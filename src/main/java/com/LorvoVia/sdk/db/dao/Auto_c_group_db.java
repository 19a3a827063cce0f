/*
 * Stores and reads group records in the SQLite table discussion_group_list, where each row belongs
 * to one logged-in user id and one group id, and maps those rows to and from Auto_c_group_bean.
 * Lookups by filter go through getGroups, which adds a where condition for each non-empty filter;
 * the getGroup overloads use it and accept only a single match. getGroupsEx takes a caller-written
 * where clause instead. Writes go through saveGroup or saveGroupSort, which call isGroupExist and
 * then update or insert, and saveGroups runs saveGroupSort over a list. Most methods replace a
 * null database handle with one from Auto_DbHelper and an empty user id with the logged-in user
 * from Auto_UserHelper, and most catch database errors so readers fall back to an empty list,
 * null, false or an empty string.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Auto_c_group_db implements Auto_i_group_db {
	
	/**
	 * Log tag built from the class's simple name, used by the parameter-error and save-failure
	 * messages.
	 */
	private static final String TAG = Auto_c_group_db.class.getSimpleName();
	
	/**
	 * Returns the group_pro text for this user's group only when the matching row's
	 * group_msg_block column reads as the integer 1; otherwise it returns "", which also covers no
	 * matching row and a failed query. For example, a row with block 1 and pro "X" gives "X", and
	 * block 0 gives "". Being static synchronized, it locks the class object, so it does not
	 * exclude the instance methods, which lock the instance.
	 */
	public static synchronized String isShutUp(Context context, String current_userid, String group_id) {
		SQLiteDatabase readableDatabase = Auto_DbHelper.db_create(context)
				.getReadableDatabase();
		// The order of these two columns is relied on below: index 0 is read as the block flag and
		// index 1 as the text.
		String[] columns = { DiscussionGroupListColumns.GROUP_MSG_BLOCK, DiscussionGroupListColumns.GROUP_PRO };
		String selection = DiscussionGroupListColumns.CURRENT_USERID + "=? and "
				+ DiscussionGroupListColumns.GROUP_LIST_ID + "=?";
		String[] select_args = { current_userid, group_id };
		AUTODEBUG.i("问题出在：", TAG + "        dddddddddddddd.....isShutUp");
		
	    Cursor query = null;
	    String group_block_msg = "";
		try {
			query = readableDatabase.query("discussion_group_list",
					columns, selection, select_args, null, null, null);
			// When the cursor is empty, moveToFirst returns false and the && stops before getInt,
			// so no row past the end is read.
			if(query.moveToFirst() && query.getInt(0) ==1){
				group_block_msg = query.getString(1);
			}
			// The return sits inside try, so the finally block still closes the cursor before the
			// value reaches the caller.
			return group_block_msg;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(query!=null)query.close();
		}
		return "";
	}
	
	/**
	 * Deletes this user's group rows, narrowed by group_flag and by group_id only when those are
	 * non-empty; with both empty, every group row stored for the user is removed. For example,
	 * flag "1" and an empty id build "delete from discussion_group_list where current_userid = ?
	 * and group_flag=? " with args [user, "1"]. A null context returns without deleting anything.
	 */
	@Override
	public synchronized void deleteGroups(Context context, SQLiteDatabase db,
			String current_userid, String group_flag, String group_id) {
		if (context == null) {
			AUTODEBUG.v("Delete groups error", "context is null");
			return;
		}
		// A handle passed in is used as given, so callers can share one connection; only a null
		// one is replaced with a writable database.
		if (db == null) {
			db = Auto_DbHelper.db_create(context).getWritableDatabase();
		}
		// An empty user id falls back to the logged-in user, so the where clause always binds a
		// user and never matches across users.
		if (Auto_CharHelper.isNull(current_userid)) {
			current_userid = Auto_UserHelper.getUserid(context);
		}
		try {
			StringBuilder sql = new StringBuilder();
			List<Object> bindArgs = new ArrayList<Object>();
			sql.append("delete from ");
			sql.append("discussion_group_list");
			sql.append(" where ");
			sql.append(DiscussionGroupListColumns.CURRENT_USERID);
			sql.append(" = ?");
			// Arguments are appended in the same order as their ? placeholders; adding a condition
			// means appending its argument at the same point.
			bindArgs.add(current_userid);
			if (!Auto_CharHelper.isNull(group_flag)) {
				sql.append(" and ");
				sql.append(DiscussionGroupListColumns.GROUP_FLAG);
				sql.append("=?");
				sql.append(" ");
				bindArgs.add(group_flag);
			}
			if (!Auto_CharHelper.isNull(group_id)) {
				sql.append(" and ");
				sql.append(DiscussionGroupListColumns.GROUP_LIST_ID);
				sql.append("=?");
				sql.append(" ");
				bindArgs.add(group_id);
			}
			// Failures are caught and logged below and nothing is returned, so the caller cannot
			// tell whether any row was deleted.
			db.execSQL(sql.toString(), bindArgs.toArray(new Object[0]));
		} catch (Exception e) {
			e.printStackTrace();
			AUTODEBUG.v("Delete groups error", "Excute SQLite3 statement error");
		}
	}

	/**
	 * Returns the one group matching the user, group id and optional flag and permission filters,
	 * by calling getGroups with no join-status filter and default ordering. A null context or
	 * empty group_id logs and returns null.
	 */
	@Override
	public synchronized Auto_c_group_bean getGroup(Context context,
			SQLiteDatabase db, String current_userid, String group_flag,
			String group_id, String group_permission) {
		Auto_c_group_bean group;
		if (context != null && !Auto_CharHelper.isNull(group_id)) {
			List<Auto_c_group_bean> list;
			db = ((db == null) ? Auto_DbHelper.db_create(context)
					.getReadableDatabase() : db);
			current_userid = (Auto_CharHelper.isNull(current_userid) ? (Auto_UserHelper.getUserid(context))
					: current_userid);
			list = getGroups(context, db, current_userid, group_flag, group_id,
					group_permission, null);
			// No match and more than one match both give null, so two rows with the same user and
			// group id make the group unreadable through this method.
			if (list.size() != 1) {
				return null;
			}
			group = list.get(0);
		} else {
			AUTODEBUG.v("Get group error", "Paramaters error");
			group = null;
		}
		return group;
	}

	/**
	 * Works like the overload above, but also passes group_join_status, which getGroups turns into
	 * a group_agree_status condition when it is non-empty.
	 */
	@Override
	public synchronized Auto_c_group_bean getGroup(Context context,
			SQLiteDatabase db, String current_userid, String group_flag,
			String group_id, String group_permission, String group_join_status) {
		Auto_c_group_bean group;
		if (context != null && !Auto_CharHelper.isNull(group_id)) {
			List<Auto_c_group_bean> list;
			db = ((db == null) ? Auto_DbHelper.db_create(context)
					.getReadableDatabase() : db);
			current_userid = (Auto_CharHelper.isNull(current_userid) ? (Auto_UserHelper.getUserid(context))
					: current_userid);
			list = getGroups(context, db, current_userid, group_flag, group_id,
					group_permission, group_join_status, null);
			if (list.size() != 1) {
				return null;
			}
			group = list.get(0);
		} else {
			AUTODEBUG.v("Get group error", "Paramaters error");
			group = null;
		}
		return group;
	}
	
	/**
	 * 根据groupid查询一个群组信息
	 * 
	 * @param context
	 *            上下文
	 * @param groupid
	 *            群组id
	 * @param userid
	 *            用户id，为空时取当前用户
	 */
	@Override
	public synchronized Auto_c_group_bean getGroup(Context context,
			String groupid, String userid) {
		// Queries the table directly instead of through getGroups and maps only the first matching
		// row. It returns null for a null context, an empty groupid, no match or a query failure.
		// Unlike getGroups, it does not copy the block and pro values into shutupStatus and
		// shutupText.
		Cursor query = null;
		Auto_c_group_bean bean = null;
		if (context != null && !TextUtils.isEmpty(groupid)) {
			String selection = DiscussionGroupListColumns.CURRENT_USERID + "=? and "
					+ DiscussionGroupListColumns.GROUP_LIST_ID + "=?";
			userid = TextUtils.isEmpty(userid) ? Auto_UserHelper.getUserid(context)
					: userid;
			String[] selectionArgs = new String[] { userid, groupid };
			try {
				SQLiteDatabase db = Auto_DbHelper.db_create(context)
						.getReadableDatabase();
				query = db.query("discussion_group_list",
						null, selection, selectionArgs, null, null, null);
				// getCount is checked before moveToFirst, so an empty result leaves bean null;
				// extra matching rows are ignored.
				if (query.getCount() > 0) {
					query.moveToFirst();
					// The bean is created before its columns are read, so if a later column read
					// throws, the partly filled bean is still returned after the catch.
					bean = new Auto_c_group_bean();
					bean.setGroup_id(query.getString(query
							.getColumnIndex(DiscussionGroupListColumns.GROUP_LIST_ID)));
					bean.setGroup_name(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_NAME)));
					bean.setGroup_adate(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_ADATE)));
					bean.setGroup_adate_create(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_ADATE_CREATE)));
					bean.setGroup_sn(query.getString(query
							.getColumnIndex(DiscussionGroupListColumns.GROUP_SN)));
					bean.setSubscriptUrl(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_URL_FOR_ZBAR)));
					bean.setGroup_bulletin_info(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_BULLETIN_INFO)));
					bean.setGroup_description(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_DESCRIPTION)));
					bean.setGroup_url_for_cover(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_URL_FOR_COVER)));
					bean.setGroup_permission(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_PERMISSION)));
					bean.setGroup_current_total_number(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_CURRENT_TOTAL_NUMBER)));
					bean.setGroup_url_for_icon(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_URL_FOR_ICON)));
					bean.setGroup_flag(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_FLAG)));
					bean.setGroup_category_id(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_CATEGORY_ID)));
					bean.setGroup_url(query.getString(query
							.getColumnIndex(DiscussionGroupListColumns.GROUP_URL)));
					bean.setGroup_block_msg(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_MSG_BLOCK)));
					// group_msg_new is read as an int and turned into a string, so a stored 3
					// becomes "3"; getGroups reads the same column with getString.
					bean.setGroup_msg_new(query.getInt(query
							.getColumnIndex(DiscussionGroupListColumns.GROUP_MSG_NEW)) + "");
					bean.setGroup_join_status(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_AGREE_STATUS)));
					bean.setGroup_pro(query.getString(query
							.getColumnIndex(DiscussionGroupListColumns.GROUP_PRO)));
					bean.setGroup_invitor(query.getString(query
							.getColumnIndex(DiscussionGroupListColumns.GROUP_INVITOR)));
					bean.setGroup_blacklist(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_BLACKLIST)));
					bean.setGroup_blocker(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_BLOCKER)));
					bean.setGroup_special_flag(query
							.getString(query
									.getColumnIndex(DiscussionGroupListColumns.GROUP_SPECIAL_FLAG)));
					bean.setGroup_super_ids(query.getString(query
							.getColumnIndex(DiscussionGroupListColumns.GROUP_SUPER_IDS)));
					// Status, vote score and today's conversation count are read as ints, while
					// the other fields are strings.
					bean.setGroup_status(query.getInt(query
							.getColumnIndex(DiscussionGroupListColumns.GROUP_STATUS)));
					bean.setGroup_vote_cur_score(query.getInt(query
							.getColumnIndex(DiscussionGroupListColumns.GROUP_VOTE_CUR_SCORE)));
					bean.setToadyConversations(query.getInt(query
							.getColumnIndex(DiscussionGroupListColumns.TODAY_CONVERSATIONS)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (query != null) {
					query.close();
				}
			}
		} else {
			AUTODEBUG.v("Get group error", "Paramaters error");
		}
		return bean;
	}

	/**
	 * Same as the full overload with no join-status filter; order_by follows the same rule there.
	 */
	@Override
	public synchronized List getGroups(Context context, SQLiteDatabase db,
			String current_userid, String group_flag, String group_id,
			String group_permission, String order_by) {
		return getGroups(context, db, current_userid, group_flag, group_id,
				group_permission, null, order_by);
	}

	/**
	 * Builds "select * from discussion_group_list where current_userid = ?" and adds one "and
	 * column=? " per non-empty filter (flag, group id, permission, join status), then appends the
	 * order text. Each row is mapped into a bean with its own try, so one bad row is logged and
	 * skipped while the rest are kept. A null context or a failing query gives an empty or partial
	 * list, never null.
	 */
	@Override
	public synchronized List getGroups(Context context, SQLiteDatabase db,
			String current_userid, String group_flag, String group_id,
			String group_permission, String group_join_status, String order_by) {
		
		List<Auto_c_group_bean> list = new ArrayList<Auto_c_group_bean>();
		if (context == null) {
			AUTODEBUG.v(TAG, "Method paramaters error");
		} else {
			if (db == null)
				db = Auto_DbHelper.db_create(context).getReadableDatabase();
			if (Auto_CharHelper.isNull(current_userid))
				current_userid = Auto_UserHelper.getUserid(context);
			Cursor cursor = null;
			try {
				StringBuilder sql = new StringBuilder();
				// This list grows alongside the placeholders, so its order always matches the ?
				// marks in the finished SQL.
				List<String> bindArgs = new ArrayList<String>();
				sql.append("select * from ");
				sql.append("discussion_group_list");
				sql.append(" where ");
				sql.append(DiscussionGroupListColumns.CURRENT_USERID);
				sql.append(" = ?");
				bindArgs.add(current_userid);
				if (!Auto_CharHelper.isNull(group_flag)) {
					sql.append(" and ");
					sql.append(DiscussionGroupListColumns.GROUP_FLAG);
					sql.append("=? ");
					bindArgs.add(group_flag);
				}
				if (!Auto_CharHelper.isNull(group_id)) {
					sql.append(" and ");
					sql.append(DiscussionGroupListColumns.GROUP_LIST_ID);
					sql.append("=? ");
					bindArgs.add(group_id);
				}
				if (!Auto_CharHelper.isNull(group_permission)) {
					sql.append(" and ");
					sql.append(DiscussionGroupListColumns.GROUP_PERMISSION);
					sql.append("=? ");
					bindArgs.add(group_permission);
				}
				if (!Auto_CharHelper.isNull(group_join_status)) {
					sql.append(" and ");
					sql.append(DiscussionGroupListColumns.GROUP_AGREE_STATUS);
					sql.append("=? ");
					bindArgs.add(group_join_status);
				}
				// order_by is appended verbatim right after the last condition, so a caller must
				// pass the whole clause with a leading space, such as " order by group_name asc";
				// the default sorts by descending group_adate.
				if (Auto_CharHelper.isNull(order_by))
					order_by = " order by group_adate desc";
				sql.append(order_by);
				cursor = db.rawQuery(sql.toString(),
						bindArgs.toArray(new String[0]));
				// The cursor starts before the first row, so moveToNext visits each row once and
				// the loop body never runs on an empty result.
				while (cursor.moveToNext()) {
					Auto_c_group_bean bean = new Auto_c_group_bean();
					// The inner try keeps a failure while reading one row from ending the loop;
					// that row is left out of the list.
					try {
						bean.setGroup_id(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_LIST_ID)));
						bean.setGroup_name(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_NAME)));
						bean.setGroup_adate(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_ADATE)));
						bean.setGroup_adate_create(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_ADATE_CREATE)));
						bean.setGroup_sn(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_SN)));
						bean.setGroup_bulletin_info(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_BULLETIN_INFO)));
						bean.setGroup_description(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_DESCRIPTION)));
						bean.setGroup_url_for_cover(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_URL_FOR_COVER)));
						bean.setGroup_permission(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_PERMISSION)));
						bean.setGroup_current_total_number(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_CURRENT_TOTAL_NUMBER)));
						bean.setGroup_url_for_icon(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_URL_FOR_ICON)));
						bean.setGroup_flag(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_FLAG)));
						bean.setGroup_category_id(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_CATEGORY_ID)));
						bean.setGroup_url(cursor.getString(cursor
								.getColumnIndex(DiscussionGroupListColumns.GROUP_URL)));
						bean.setGroup_block_msg(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_MSG_BLOCK)));
						// Copies the block value into shutupStatus, which saveGroupSort writes
						// back to group_msg_block, so a bean read here and saved there keeps the
						// stored value.
						bean.setShutupStatus(bean.getGroup_block_msg());
						
						bean.setGroup_msg_new(cursor.getString(cursor
								.getColumnIndex(DiscussionGroupListColumns.GROUP_MSG_NEW)));
						bean.setGroup_join_status(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_AGREE_STATUS)));
						bean.setGroup_pro(cursor.getString(cursor
								.getColumnIndex(DiscussionGroupListColumns.GROUP_PRO)));
						// Likewise copies group_pro into shutupText, which saveGroupSort writes
						// back to group_pro.
						bean.setShutupText(bean.getGroup_pro());
						
						bean.setGroup_invitor(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_INVITOR)));
						bean.setGroup_blacklist(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_BLACKLIST)));
						bean.setGroup_blocker(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_BLOCKER)));
						bean.setGroup_special_flag(cursor
								.getString(cursor
										.getColumnIndex(DiscussionGroupListColumns.GROUP_SPECIAL_FLAG)));
						bean.setGroup_super_ids(cursor.getString(cursor
								.getColumnIndex(DiscussionGroupListColumns.GROUP_SUPER_IDS)));
						bean.setGroup_status(cursor.getInt(cursor
								.getColumnIndex(DiscussionGroupListColumns.GROUP_STATUS)));
						bean.setGroup_vote_cur_score(cursor.getInt(cursor
								.getColumnIndex(DiscussionGroupListColumns.GROUP_VOTE_CUR_SCORE)));
						bean.setSubscriptUrl(cursor.getString(cursor
								.getColumnIndex(DiscussionGroupListColumns.GROUP_URL_FOR_ZBAR)));
						bean.setToadyConversations(cursor.getInt(cursor
								.getColumnIndex(DiscussionGroupListColumns.TODAY_CONVERSATIONS)));
						list.add(bean);
					} catch (Exception e) {
						e.printStackTrace();
						// Logs the group id if it was read before the failure, and the text "null"
						// otherwise.
						Log.v("Get groups error", (new StringBuilder())
								.append("Get field from cursor error, group id = ")
								.append(bean.getGroup_id() != null ? bean.getGroup_id()
										: "null").toString());
					} 
				}
			} catch (Exception e) {
				// Reached when the query itself fails or a cursor call outside the per-row try
				// throws; the list holds the rows mapped up to that point.
				e.printStackTrace();
				Log.v("Get groups error", "Excute SQLite3 statement error");
			} finally {
				if (cursor != null) {
					cursor.close();
				} 
			}
		}
		return list;
	}

	/**
	 * Runs a query whose where clause and arguments come straight from the caller; a null where
	 * matches every row for every user. orderBy is given without the "order by" keyword, unlike in
	 * getGroups, and defaults to "group_adate desc". This reader also fills sortKey, but not
	 * shutupStatus, shutupText or today's conversation count. On an error it returns the groups
	 * collected so far.
	 */
	@Override
	public synchronized List getGroupsEx(Context context,
			String where, String[] whereArgs, String orderBy) {
		Cursor cursor = null;
		List<Auto_c_group_bean> list = new ArrayList<Auto_c_group_bean>();
		SQLiteDatabase db = Auto_DbHelper.db_create(context)
				.getWritableDatabase();
		try {
			cursor = db.query(
					"discussion_group_list",
					new String[] { "*" }, where, whereArgs, null, null,
					TextUtils.isEmpty(orderBy) ? "group_adate desc" : orderBy);
			
			if (cursor != null)
				while (cursor.moveToNext()) {
					Auto_c_group_bean group = new Auto_c_group_bean();
					group.setGroup_id(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_LIST_ID)));
					group.setGroup_name(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_NAME)));
					group.setGroup_adate(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_ADATE)));
					group.setGroup_adate_create(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_ADATE_CREATE)));
					group.setGroup_sn(cursor.getString(cursor
							.getColumnIndex(DiscussionGroupListColumns.GROUP_SN)));
					group.setGroup_bulletin_info(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_BULLETIN_INFO)));
					group.setGroup_description(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_DESCRIPTION)));
					group.setGroup_url_for_cover(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_URL_FOR_COVER)));
					group.setGroup_permission(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_PERMISSION)));
					group.setGroup_current_total_number(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_CURRENT_TOTAL_NUMBER)));
					group.setGroup_url_for_icon(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_URL_FOR_ICON)));
					group.setGroup_flag(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_FLAG)));
					group.setGroup_category_id(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_CATEGORY_ID)));
					group.setGroup_url(cursor.getString(cursor
							.getColumnIndex(DiscussionGroupListColumns.GROUP_URL)));
					group.setGroup_block_msg(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_MSG_BLOCK)));
					group.setGroup_msg_new(cursor.getString(cursor
							.getColumnIndex(DiscussionGroupListColumns.GROUP_MSG_NEW)));
					group.setGroup_join_status(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_AGREE_STATUS)));
					group.setGroup_pro(cursor.getString(cursor
							.getColumnIndex(DiscussionGroupListColumns.GROUP_PRO)));
					group.setGroup_invitor(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_INVITOR)));
					group.setGroup_blacklist(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_BLACKLIST)));
					group.setGroup_blocker(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_BLOCKER)));
					group.setGroup_special_flag(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_SPECIAL_FLAG)));
					group.setGroup_super_ids(cursor
							.getString(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_SUPER_IDS)));
					group.setGroup_status(cursor
							.getInt(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_STATUS)));
					group.setGroup_vote_cur_score(cursor
							.getInt(cursor
									.getColumnIndex(DiscussionGroupListColumns.GROUP_VOTE_CUR_SCORE)));
					group.setSubscriptUrl(cursor.getString(cursor
							.getColumnIndex(DiscussionGroupListColumns.GROUP_URL_FOR_ZBAR)));
					// Among the readers, only this method reads sort_key, so callers that need
					// sort order must load groups here.
					group.setSortKey(cursor.getString(cursor
							.getColumnIndex(DiscussionGroupListColumns.SORT_KEY)));
					list.add(group);
				}
		} catch (Exception e) {
			// The catch closes the cursor and returns, and the finally block still runs; the
			// isClosed check keeps it from closing the cursor a second time.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			return list;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Returns true when at least one row has this user and group id and, if group_join_status is
	 * non-empty, that join status. It returns false for a null context, an empty group_id, no
	 * match or a query error.
	 */
	@Override
	public synchronized boolean isGroupExist(Context context,SQLiteDatabase db, String current_userid, String group_id, String group_join_status) {
		StringBuilder sql;
		 boolean flag;
		 flag = false;

		 if(!(context == null || Auto_CharHelper.isNull(group_id))){
			 if(db == null) db = Auto_DbHelper.db_create(context).getReadableDatabase();
			 if(Auto_CharHelper.isNull(current_userid)) current_userid = Auto_UserHelper.getUserid(context);
			 Cursor cursor = null;
			 try{
			    sql = new StringBuilder();
			    sql.append("select ");
			    sql.append(DiscussionGroupListColumns.GROUP_LIST_ID);
				sql.append(" from ");
				sql.append("discussion_group_list");
				sql.append(" where ");
				sql.append(DiscussionGroupListColumns.CURRENT_USERID);
				sql.append(" = ? and ");
				sql.append(DiscussionGroupListColumns.GROUP_LIST_ID);
				sql.append(" = ?");
				String args[];
				// The argument array has two or three entries to match the two or three ? marks in
				// the SQL.
				if (Auto_CharHelper.isNull(group_join_status)) {
					args = (new String[] { current_userid, group_id });
				} else {
					sql.append(" and ");
					sql.append(DiscussionGroupListColumns.GROUP_AGREE_STATUS);
					sql.append("=?");
					args = (new String[] { current_userid, group_id, group_join_status });
				}

				cursor = db.rawQuery(sql.toString(), args);
				// Any count above zero counts as existing, so duplicate rows still give true.
				if (cursor.getCount() != 0)
					flag = true;
			 }catch(Exception e){ 
				 e.printStackTrace();
				 Log.v(TAG,new StringBuilder("Fail to check group exist: id=").append(group_id).toString());
			 }finally{
				 if(cursor!=null)
					 cursor.close();
			 }
		 }else AUTODEBUG.v(TAG, "Method paramaters error");
		 return flag;
	}

	/**
	 * Writes one group as an upsert keyed by user and group id. Columns from the user id through
	 * the sort key are always written, so an update overwrites them even with empty values. The
	 * remaining columns are written only when non-empty, so an update keeps the stored value; for
	 * example, an empty invitor leaves the old invitor in place. Special flag and today's
	 * conversation count are not written here.
	 */
	@Override
	public synchronized void saveGroup(Context context,
			SQLiteDatabase db, String current_userid, Auto_c_group_bean group) {

		 if(!(context==null || group == null)){
			 if(db==null) db = Auto_DbHelper.db_create(context).getWritableDatabase();
			 if(Auto_CharHelper.isNull(current_userid))
				 current_userid = Auto_UserHelper.getUserid(context);
			 try{
				ContentValues values = new ContentValues(); 
				values.put(DiscussionGroupListColumns.CURRENT_USERID, current_userid); 
				values.put(DiscussionGroupListColumns.GROUP_LIST_ID, group.getGroup_id());
				values.put(DiscussionGroupListColumns.GROUP_NAME, group.getGroup_name());
				values.put(DiscussionGroupListColumns.GROUP_ADATE, group.getGroup_adate(false));
				values.put(DiscussionGroupListColumns.GROUP_ADATE_CREATE, group.getGroup_adate_create(false));
				values.put(DiscussionGroupListColumns.GROUP_SN, group.getGroup_sn());
				values.put(DiscussionGroupListColumns.GROUP_BULLETIN_INFO, group.getGroup_bulletin_info());
				values.put(DiscussionGroupListColumns.GROUP_DESCRIPTION, group.getGroup_description());
				values.put(DiscussionGroupListColumns.GROUP_URL_FOR_COVER, group.getGroup_url_for_cover());
				values.put(DiscussionGroupListColumns.GROUP_PERMISSION, group.getGroup_permission());
				values.put(DiscussionGroupListColumns.GROUP_CURRENT_TOTAL_NUMBER, group.getGroup_current_total_number());
				values.put(DiscussionGroupListColumns.GROUP_URL_FOR_ICON, group.getGroup_url_for_icon());
				values.put(DiscussionGroupListColumns.GROUP_FLAG, group.getGroup_flag());
				values.put(DiscussionGroupListColumns.GROUP_CATEGORY_ID, group.getGroup_category_id());
				values.put(DiscussionGroupListColumns.GROUP_URL, group.getGroup_url());
				values.put(DiscussionGroupListColumns.GROUP_STATUS, group.getGroup_status());
				values.put(DiscussionGroupListColumns.GROUP_VOTE_CUR_SCORE, group.getGroup_vote_cur_score());
				values.put(DiscussionGroupListColumns.SORT_KEY,group.getSortKey());
				if(!Auto_CharHelper.isNull(group.getSubscriptUrl()))
					values.put(DiscussionGroupListColumns.GROUP_URL_FOR_ZBAR, group.getSubscriptUrl());
				if(!Auto_CharHelper.isNull(group.getGroup_block_msg()))
					values.put(DiscussionGroupListColumns.GROUP_MSG_BLOCK, group.getGroup_block_msg());
				// group_msg_new must hold an integer string; a value like "abc" makes
				// Integer.valueOf throw, the catch logs, and nothing is saved for this group.
				if(!Auto_CharHelper.isNull(group.getGroup_msg_new()))
					values.put(DiscussionGroupListColumns.GROUP_MSG_NEW, Integer.valueOf(group.getGroup_msg_new()));
				if(!Auto_CharHelper.isNull(group.getGroup_join_status()))
					values.put(DiscussionGroupListColumns.GROUP_AGREE_STATUS, group.getGroup_join_status());
				if(!Auto_CharHelper.isNull(group.getGroup_pro()))
					values.put(DiscussionGroupListColumns.GROUP_PRO, group.getGroup_pro());
				if(!Auto_CharHelper.isNull(group.getGroup_invitor()))
					values.put(DiscussionGroupListColumns.GROUP_INVITOR, group.getGroup_invitor());
				if(!Auto_CharHelper.isNull(group.getGroup_blacklist()))
					values.put(DiscussionGroupListColumns.GROUP_BLACKLIST, group.getGroup_blacklist());
				if(!Auto_CharHelper.isNull(group.getGroup_blocker()))
					values.put(DiscussionGroupListColumns.GROUP_BLOCKER, group.getGroup_blocker());
				if(!Auto_CharHelper.isNull(group.getGroup_super_ids()))
					values.put(DiscussionGroupListColumns.GROUP_SUPER_IDS, group.getGroup_super_ids());
				// The existence check passes a null join status, so it matches on user and group
				// id only, the same key the update below uses.
				if(isGroupExist(context, db, current_userid, group.getGroup_id(), null)){
					// This literal where clause repeats the column names from
					// DiscussionGroupListColumns; renaming a column means changing it here too.
					db.update("discussion_group_list", 
							values, 
							"current_userid = ? and group_list_id = ?", 
							new String[]{current_userid,group.getGroup_id()});
				}else{
					db.insert("discussion_group_list", null, values);
				}
			 }catch(Exception e){
				 e.printStackTrace();
				 Log.v(TAG,"Fail to save group: " + group.getGroup_name() +
				 ", data count:");
			 }
		 }else{
			 AUTODEBUG.v(TAG, "Method paramaters error");
			 return;
		 }
		
	}
	
	/**
	 * Upserts one group like saveGroup, with these differences: it always writes today's
	 * conversation count and the special flag, and it takes the group_msg_block and group_pro
	 * values from shutupStatus and shutupText instead of from the block message and pro fields.
	 * saveGroups saves each group through this method.
	 */
	@Override
	public synchronized void saveGroupSort(Context context,
			SQLiteDatabase db, String current_userid, Auto_c_group_bean group) {
		 if(!(context==null || group == null)){
			 if(db==null) db = Auto_DbHelper.db_create(context).getWritableDatabase();
			 if(Auto_CharHelper.isNull(current_userid))
				 current_userid = Auto_UserHelper.getUserid(context);
			 try{
				ContentValues values = new ContentValues(); 
				values.put(DiscussionGroupListColumns.CURRENT_USERID, current_userid); 
				values.put(DiscussionGroupListColumns.GROUP_LIST_ID, group.getGroup_id());
				values.put(DiscussionGroupListColumns.GROUP_NAME, group.getGroup_name());
				values.put(DiscussionGroupListColumns.GROUP_ADATE, group.getGroup_adate(false));
				values.put(DiscussionGroupListColumns.GROUP_ADATE_CREATE, group.getGroup_adate_create(false));
				values.put(DiscussionGroupListColumns.GROUP_SN, group.getGroup_sn());
				values.put(DiscussionGroupListColumns.GROUP_BULLETIN_INFO, group.getGroup_bulletin_info());
				values.put(DiscussionGroupListColumns.GROUP_DESCRIPTION, group.getGroup_description());
				values.put(DiscussionGroupListColumns.GROUP_URL_FOR_COVER, group.getGroup_url_for_cover());
				values.put(DiscussionGroupListColumns.GROUP_PERMISSION, group.getGroup_permission());
				values.put(DiscussionGroupListColumns.GROUP_CURRENT_TOTAL_NUMBER, group.getGroup_current_total_number());
				values.put(DiscussionGroupListColumns.GROUP_URL_FOR_ICON, group.getGroup_url_for_icon());
				values.put(DiscussionGroupListColumns.GROUP_FLAG, group.getGroup_flag());
				values.put(DiscussionGroupListColumns.GROUP_CATEGORY_ID, group.getGroup_category_id());
				values.put(DiscussionGroupListColumns.GROUP_URL, group.getGroup_url());
				values.put(DiscussionGroupListColumns.GROUP_STATUS, group.getGroup_status());
				values.put(DiscussionGroupListColumns.GROUP_VOTE_CUR_SCORE, group.getGroup_vote_cur_score());
				values.put(DiscussionGroupListColumns.SORT_KEY,group.getSortKey());
				values.put(DiscussionGroupListColumns.TODAY_CONVERSATIONS,group.getToadyConversations());
				if(!Auto_CharHelper.isNull(group.getSubscriptUrl()))
					values.put(DiscussionGroupListColumns.GROUP_URL_FOR_ZBAR, group.getSubscriptUrl());
				
				// The special flag is written even when empty, so an update replaces the stored
				// value, unlike the optional columns that follow.
				values.put(DiscussionGroupListColumns.GROUP_SPECIAL_FLAG,group.getGroup_special_flag());
				// shutupStatus is what getGroups fills from group_msg_block, so a read then save
				// through these two methods keeps the column.
				if(!Auto_CharHelper.isNull(group.getShutupStatus()))
					values.put(DiscussionGroupListColumns.GROUP_MSG_BLOCK, group.getShutupStatus());
				if(!Auto_CharHelper.isNull(group.getShutupText()))
					values.put(DiscussionGroupListColumns.GROUP_PRO, group.getShutupText());
				if(!Auto_CharHelper.isNull(group.getGroup_msg_new()))
					values.put(DiscussionGroupListColumns.GROUP_MSG_NEW, Integer.valueOf(group.getGroup_msg_new()));
				if(!Auto_CharHelper.isNull(group.getGroup_join_status()))
					values.put(DiscussionGroupListColumns.GROUP_AGREE_STATUS, group.getGroup_join_status());
				if(!Auto_CharHelper.isNull(group.getGroup_invitor()))
					values.put(DiscussionGroupListColumns.GROUP_INVITOR, group.getGroup_invitor());
				if(!Auto_CharHelper.isNull(group.getGroup_blacklist()))
					values.put(DiscussionGroupListColumns.GROUP_BLACKLIST, group.getGroup_blacklist());
				if(!Auto_CharHelper.isNull(group.getGroup_blocker()))
					values.put(DiscussionGroupListColumns.GROUP_BLOCKER, group.getGroup_blocker());
				if(!Auto_CharHelper.isNull(group.getGroup_super_ids()))
					values.put(DiscussionGroupListColumns.GROUP_SUPER_IDS, group.getGroup_super_ids());
				if(isGroupExist(context, db, current_userid, group.getGroup_id(), null)){
					db.update("discussion_group_list", 
							values, 
							"current_userid = ? and group_list_id = ?", 
							new String[]{current_userid,group.getGroup_id()});
				}else{
					db.insert("discussion_group_list", null, values);
				}
			 }catch(Exception e){
				 e.printStackTrace();
				 Log.v(TAG,"Fail to save group: " + group.getGroup_name() +
				 ", data count:");
			 }
		 }else{
			 AUTODEBUG.v(TAG, "Method paramaters error");
			 return;
		 }
	}

	/**
	 * Saves each list element through saveGroupSort, using one database handle and user id
	 * resolved once up front. The nested synchronized calls lock the same instance again, which
	 * Java allows. A null element is logged and skipped by saveGroupSort. An element that is not
	 * an Auto_c_group_bean fails the cast with no try here, which stops the loop after the earlier
	 * groups are saved.
	 */
	@Override
	public synchronized void saveGroups(Context context, SQLiteDatabase db,String current_userid, List groups) {
		 if(!(context ==null || groups == null)){
			 if(db==null) db = Auto_DbHelper.db_create(context).getWritableDatabase();
			 if(Auto_CharHelper.isNull(current_userid)) current_userid = Auto_UserHelper.getUserid(context);
			 Iterator<?> iterator = groups.iterator();
			 while(iterator.hasNext()) { 
				 Auto_c_group_bean group = (Auto_c_group_bean) iterator.next(); 
				 saveGroupSort(context, db, current_userid, group);
			 }
		 }else AUTODEBUG.v(TAG, "Method paramaters error");
	}

	/**
	 * Sets the new-message count of this user's group to "0". The user id is used as given, with
	 * no fallback to the logged-in user, and the database always comes from Auto_DbHelper.
	 */
	@Override
	public synchronized void setRead(Context context, String userid, String group_id) {
		SQLiteDatabase writableDatabase;
		writableDatabase = Auto_DbHelper.db_create(context).getWritableDatabase();
		ContentValues values = new ContentValues(); 
		values.put(DiscussionGroupListColumns.GROUP_MSG_NEW, "0");
		int result = writableDatabase.update("discussion_group_list",
				values,
				DiscussionGroupListColumns.CURRENT_USERID + "=? and "
						+ DiscussionGroupListColumns.GROUP_LIST_ID + "=?", new String[] {
						userid, group_id });
		// Any count other than 1 only logs a warning: 0 when the group is not stored, and 2 or
		// more when the same user and group id appear in more than one row.
		if (result != 1)
			AUTODEBUG.w("db", (new StringBuilder()).append(
					"setRead warn !update count is ").append(result)
					.toString());

	}
	
	/**
	 * Parses orignalNum as a long and adds addNum, so "12" and -2 give "10". An empty value gives
	 * "0". The method is not synchronized and uses no shared state. Addition follows Java long
	 * overflow, so "9223372036854775807" plus 1 wraps to the minimum long.
	 */
	@Override
	public String strNumCaculator(String orignalNum, long addNum) {
		long sum = 0;
		if (!Auto_CharHelper.isNull(orignalNum)) {
			try {
				// If parsing throws, the addition is skipped and sum stays 0, so "abc" with 5
				// gives "0", not "5".
				sum = Long.valueOf(orignalNum);
				sum = sum + addNum;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return String.valueOf(sum);
	}
	
	/**
	 * Column names of discussion_group_list shared by every query above. The table name, the
	 * literal where clauses in the two save methods, the default group_adate ordering and the
	 * order_by text in getGroups repeat some of these names as plain strings, so a rename must
	 * change those as well.
	 */
	private static interface DiscussionGroupListColumns {

		/** 当前登录用户ID */
		public static final String CURRENT_USERID = "current_userid";
		/** 群组列表ID */
		public static final String GROUP_LIST_ID = "group_list_id";
		/** 群组名称 */
		public static final String GROUP_NAME = "group_name";
		/** 群入群日期 */
		public static final String GROUP_ADATE = "group_adate";
		/** 群创建日期 */
		public static final String GROUP_ADATE_CREATE = "group_adate_create";
		/** 群组Sn码 */
		public static final String GROUP_SN = "group_sn";
		/** 群组公告 */
		public static final String GROUP_BULLETIN_INFO = "group_bulletin_info";
		/** 群组描述信息 */
		public static final String GROUP_DESCRIPTION = "group_description";
		/** 群组封面图片 */
		public static final String GROUP_URL_FOR_COVER = "group_url_for_cover";
		/** 群组的加入方式 */
		public static final String GROUP_PERMISSION = "group_permission";
		/** 群组的当前人数 */
		public static final String GROUP_CURRENT_TOTAL_NUMBER = "group_current_total_number";
		/** 群组logo */
		public static final String GROUP_URL_FOR_ICON = "group_url_for_icon";
		/** 群组公开标记 */
		public static final String GROUP_FLAG = "group_flag";
		/** 群组类别ID */
		public static final String GROUP_CATEGORY_ID = "group_category_id";
		/** 群组URL */
		public static final String GROUP_URL = "group_url";

		/** 群组状态 */
		public static final String GROUP_STATUS = "group_status";
		/** 群组得分 */
		public static final String GROUP_VOTE_CUR_SCORE = "group_vote_cur_score";
		/** 群扫码地址 */
		public static final String GROUP_URL_FOR_ZBAR = "group_url_for_zbar";
		/** 群屏蔽消息设置(1:屏蔽) */
		public static final String GROUP_MSG_BLOCK = "group_msg_block";
		/** 新消息数 */
		public static final String GROUP_MSG_NEW = "group_msg_new";
		/** 加入群验证状态 */
		public static final String GROUP_AGREE_STATUS = "group_agree_status";
		/** 群禁言提示 */
		public static final String GROUP_PRO = "group_pro";
		/** 群邀请人 */
		public static final String GROUP_INVITOR = "group_invitor";
		/** 群黑名单 */
		public static final String GROUP_BLACKLIST = "group_blacklist";
		/** 群屏蔽人 */
		public static final String GROUP_BLOCKER = "group_blocker";
		/** 群特殊标识 */
		public static final String GROUP_SPECIAL_FLAG = "group_special_flag";
		/** 群超级uid */
		public static final String GROUP_SUPER_IDS = "group_super_ids";
		/** 排序键 */
		public static final String SORT_KEY = "sort_key";
		
		/**今日群新产生会话数*/
		public static final String TODAY_CONVERSATIONS = "today_conversations";
		
	}
	
}
