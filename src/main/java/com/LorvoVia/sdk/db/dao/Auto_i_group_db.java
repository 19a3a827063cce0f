/*
 * Declares operations on discussion groups stored per current user. They read one or many groups
 * by flag, id, permission and join status; save one group, many groups or only a group's sort
 * data; delete; check existence; and mark as read. Most methods take an open SQLiteDatabase from
 * the caller, so several calls can share one database handle. getGroup with a group id and user
 * id, getGroupsEx and setRead take only a Context.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;

import java.util.List;

/**
 * 讨论组（专辑）表的读写接口
 */
public interface Auto_i_group_db {

	void deleteGroups(Context context, SQLiteDatabase db, String current_userid, String group_flag, String group_id);

	Auto_c_group_bean getGroup(Context context, SQLiteDatabase db, String current_userid, String group_flag,
			String group_id, String group_permission);

	Auto_c_group_bean getGroup(Context context, SQLiteDatabase db, String current_userid, String group_flag,
			String group_id, String group_permission, String group_join_status);

	Auto_c_group_bean getGroup(Context context, String groupid, String userid);

	List getGroups(Context context, SQLiteDatabase db, String current_userid, String group_flag, String group_id,
			String group_permission, String order_by);

	List getGroups(Context context, SQLiteDatabase db, String current_userid, String group_flag, String group_id,
			String group_permission, String group_join_status, String order_by);

	/**
	 * Takes a raw where clause with its own bound arguments and an order clause, instead of the
	 * fixed filter parameters of getGroups.
	 */
	List getGroupsEx(Context context, String where, String[] whereArgs, String orderBy);

	boolean isGroupExist(Context context, SQLiteDatabase db, String current_userid, String group_id,
			String group_join_status);

	void saveGroup(Context context, SQLiteDatabase db, String current_userid, Auto_c_group_bean group);

	void saveGroupSort(Context context, SQLiteDatabase db, String current_userid, Auto_c_group_bean group);

	void saveGroups(Context context, SQLiteDatabase db, String current_userid, List groups);

	void setRead(Context context, String userid, String group_id);

	/**
	 * Takes a count as a string and a long to add, and returns the result as a string.
	 */
	String strNumCaculator(String orignalNum, long addNum);
}
