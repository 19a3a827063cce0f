/*
 * Stores notices for each game in the user_notice table through Auto_DbHelper, with every method
 * static and synchronized. A notice is identified by its game_id and notice_id pair, which the
 * count, update and delete methods match on. Count methods return the count(*) value, or 0 when
 * the query throws. updateNotice builds its SET clause only from the bean fields that are
 * non-empty, and getNotice reads every stored notice into Auto_NoticeBean objects.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.notice.Auto_NoticeBean;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;

import java.util.ArrayList;

public class Auto_c_db_help_notice {
	/**
	 * Binds the bean's seven string values in the order of the column list.
	 */
	public static synchronized void addNotice(Context context, Auto_NoticeBean noticeBean)
	{
		String sql = "insert into user_notice (game_id,notice_id,notice_title,notice_content,notice_image_url,notice_head_icon,notice_updatetime)VALUES (?,?,?,?,?,?,?)";
		String[] args = { noticeBean.getGameId(),noticeBean.getNoticeID(), noticeBean.getNoticeTitle(), noticeBean.getNoticeContent(), noticeBean.getNoticeIamgeUrl(), noticeBean.getNoticeHeadIcon(), noticeBean.getNoticeUpdateTime()};
		Auto_DbHelper.db_exec(context, sql, args);
	}

	/**
	 * Counts rows matching both game_id and notice_id, so a result above 0 means that notice is
	 * already stored.
	 */
	public static synchronized int queryNotice(Context context, String gameId,String noitceid)
	{
		String sql = "select count(*) from user_notice where  game_id = ? and notice_id = ?";
		Cursor cursor = null;
		int noticCount = 0;
		try {

			cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql,
					new String[]{gameId, noitceid});

			if (cursor != null) {
				cursor.moveToFirst();
				noticCount = cursor.getInt(0);
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return noticCount ;
	}
	/**
	 * Counts all notices of one game, whatever their notice_id.
	 */
	public static synchronized int queryCountNotice(Context context, String gameId)
	{
		String sql = "select count(*) from user_notice where  game_id = ?";
		Cursor cursor = null;
		int noticCount = 0;
		try {

			cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql,
					new String[]{gameId});

			if (cursor != null) {
				cursor.moveToFirst();
				noticCount = cursor.getInt(0);
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return noticCount ;
	}

	/**
	 * Builds the SET clause only from non-empty bean fields, adding each value to list in the same
	 * order as its placeholder. It then appends gameId and noticeID last to match the WHERE
	 * clause. For example, with only title and content set, the statement becomes SET notice_title
	 * = ?, notice_content = ? where game_id = ? and notice_id = ?, with args title, content,
	 * gameId, noticeID.
	 */
	public static synchronized void updateNotice(Context context, String gameId, String noticeID,Auto_NoticeBean noticeBean)
	{
		String sql = "UPDATE user_notice set ";
		ArrayList list = new ArrayList();
		if(!TextUtils.isEmpty(noticeBean.getNoticeTitle()))
		{
			sql += " notice_title = ?,";
			list.add(noticeBean.getNoticeTitle());
		}
		if(!TextUtils.isEmpty(noticeBean.getNoticeContent()))
		{
			sql +=" notice_content = ?,";
			list.add(noticeBean.getNoticeContent());
		}
		if(!TextUtils.isEmpty(noticeBean.getNoticeIamgeUrl()))
		{
			sql +=" notice_image_url = ?,";
			list.add(noticeBean.getNoticeIamgeUrl());
		}
		if(!TextUtils.isEmpty(noticeBean.getNoticeHeadIcon()))
		{
			sql +=" notice_head_icon = ?,";
			list.add(noticeBean.getNoticeHeadIcon());
		}
    	// The update time is the only assignment written without a trailing comma, so it must stay
    	// last.
    	if(!TextUtils.isEmpty(noticeBean.getNoticeUpdateTime()))
 		{
 			sql +=" notice_updatetime = ? ";
 			list.add(noticeBean.getNoticeUpdateTime());
 		}
		// drop the separator left behind when the update time is not set
		if (sql.endsWith(",")) {
			sql = sql.substring(0, sql.length() - 1);
		}
		sql += " where game_id = ? ";
		list.add(gameId);
		sql +=" and notice_id = ?";
		list.add(noticeID);
		// The array order must match the placeholder order, because the arguments are bound by
		// position.
		String[] args = (String[])list.toArray(new String[list.size()]);
		Auto_DbHelper.db_exec(context, sql, args);
	}

	public static synchronized void deleteNotice(Context context, String gameid, String noticeid)
	{
		String sql = "delete from user_notice where game_id = ? and notice_id = ?";
		Auto_DbHelper.db_exec(context, sql, new String[]{gameid, noticeid});
	}

	/**
	 * gameId is bound twice: once for the outer delete and once for the subquery.
	 */
	public static synchronized void deleteNoticeNum(Context context,String gameId, int size)
	{
		// Deletes rows of gameId whose notice_id is among the size oldest notice_ids of gameId by
		// notice_updatetime.
		String sql = "delete from user_notice where game_id = ? and notice_id  in (select  notice_id  from user_notice where game_id = ? order by notice_updatetime asc limit "+size+")";
		Auto_DbHelper.db_exec(context, sql, new String[]{gameId, gameId});
	}
	
	public static synchronized void deleteAllNotice(Context context, String gameId)
	{
		String sql = "delete  from user_notice where game_id = ?";
		Auto_DbHelper.db_exec(context, sql, new String[]{gameId});
	}
	/**
	 * Returns the notices of every game rather than one, ordered newest first by
	 * notice_updatetime.
	 */
	public static synchronized ArrayList getNotice(Context context)
	{
		Cursor cursor = null;
		cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(
				"select * from user_notice order by notice_updatetime desc", null);
		
		ArrayList notices = new ArrayList();
		while (cursor.moveToNext()) {
			Auto_NoticeBean noticeBean = new Auto_NoticeBean();
			noticeBean.setGameId(cursor.getString(cursor.getColumnIndex("game_id")));
			noticeBean.setNoticeID(cursor.getString(cursor.getColumnIndex("notice_id")));
			noticeBean.setNoticeTitle(cursor.getString(cursor.getColumnIndex("notice_title")));
			noticeBean.setNoticeContent(cursor.getString(cursor.getColumnIndex("notice_content")));
			noticeBean.setNoticeImageUrl(cursor.getString(cursor.getColumnIndex("notice_image_url")));
			noticeBean.setNoticeHeadIcon(cursor.getString(cursor.getColumnIndex("notice_head_icon")));
			noticeBean.setNoticeUptateTime(cursor.getString(cursor.getColumnIndex("notice_updatetime")));
			notices.add(noticeBean);
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		
		return notices;
	}

}
