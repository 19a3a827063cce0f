/*
 * Stores and reads player mail in the user_email table through Auto_DbHelper. Each method is
 * static and synchronized on the class, so calls to these methods never overlap. Rows of
 * email_type 1 are deleted outright. Rows of types 0 and 2 are kept and flagged with is_del = 1,
 * which is why the counting and listing queries treat the two groups differently. Count methods
 * read the single count(*) value and return 0 when a query throws, while list methods map every
 * column of each row into an Auto_EmailBean. Single rows are picked out by game_id, receiver_id
 * and the email_index/reply_index pair.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;

import java.util.ArrayList;

public class Auto_c_db_help_email {
	/**
	 * Binds the bean's sixteen values to the placeholders in the same order as the column list, so
	 * a new column must be added to both at the same position. Numeric fields are turned into
	 * strings with String.valueOf, and is_receive is turned into a string by concatenation.
	 */
	public static synchronized void addEmail(Context context, Auto_EmailBean emailBean)
	{
		String sql = "insert into user_email (game_id,receiver_id,receiver_name,sender_id,sender_name,email_index,reply_index,email_type,email_content,send_time,end_time,is_del,is_read,avatarimg,is_receive,redbg_content)VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		String[] args = { emailBean.getGameId(), emailBean.getReceiverId(),
				emailBean.getReceiverName(), emailBean.getSenderId(),
				emailBean.getSenderName(), emailBean.getEmailIndex(),
				emailBean.getReplyIndex(), String.valueOf(emailBean.getEmailType()),
				emailBean.getEmailContent(), String.valueOf(emailBean.getSendTime()),
				emailBean.getEndTime(), String.valueOf(emailBean.getIsdel()),
				String.valueOf(emailBean.getIsread()), emailBean.getAvatarImg(),
				""+emailBean.getIs_revier(), emailBean.getRedbg_str()};
		Auto_DbHelper.db_exec(context, sql, args);
	}

	/**
	 * Adds two counts: email_type 1 rows whatever their is_del, and email_type 0 or 2 rows not
	 * flagged deleted. For example, 3 type-1 rows, 2 live type-0 rows and 1 flagged type-2 row
	 * give 3 + 2 = 5. If either query throws, the result is 0 rather than the partial sum.
	 */
	public static synchronized int queryEmailCount(Context context, String gamei_id, String reid)
	{
		Cursor cursor = null;
		int emailcount = 0;
		int emailonecount = 0;
		try {

			String sql1 = "select count(*) from user_email where email_type = 1 and game_id = ? and receiver_id = ?";
			cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql1,
					new String[]{gamei_id, reid});

			if (cursor != null) {
				cursor.moveToFirst();
				emailonecount = cursor.getInt(0);
			}
		} catch (Exception ex) {
			return 0;
		} finally {
			// Closing in finally releases the first cursor before the same variable is reused for
			// the second query.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		try {

			String sql = "select count(*) from user_email where (email_type = 0 or email_type = 2) and is_del = 0 and game_id = ?  and receiver_id = ?";
			cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql,
					new String[]{gamei_id, reid});

			if (cursor != null) {
				cursor.moveToFirst();
				emailcount = cursor.getInt(0);

			}
		} catch (Exception ex) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return emailcount+emailonecount;
	}

	/**
	 * Counts rows of the game holding this email_index and reply_index, for any receiver and any
	 * is_del value, so a result above 0 means the pair is already stored. A thrown query yields 0.
	 */
	public static synchronized int queryEmailIndex(Context context, String gamei_id, String emailindex, String replyindex)
	{
		Cursor cursor = null;
		int emailcount = 0;
		try {


			cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery("select count(*) from user_email where game_id = ? and email_index = ? and reply_index = ?",
					new String[]{gamei_id,emailindex,replyindex});

			if (cursor != null) {
				cursor.moveToFirst();
				emailcount = cursor.getInt(0);

			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return emailcount;
	}

	/**
	 * With type 0, counts type-0 rows whose window contains time, meaning send_time <= time and
	 * end_time >= time, which is why time is bound twice. With type 2, counts every type-2 row of
	 * the game and ignores time.
	 */
	public static synchronized  int querySystemEmailNumTime(Context context, String gamei_id, int type, String time)
	{
		Cursor cursor = null;
		int emailcount = 0;
		try {
			String sql = null;
			String[] args = null;
			if(type == 0)
			{
				sql = "select count(*) from user_email where email_type = 0 and game_id = ? and send_time <= ? and end_time >= ?";
				args = new String[]{gamei_id, time, time};
			}else if (type == 2)
			{
				sql = "select count(*) from user_email where email_type = 2 and game_id = ?";
				args = new String[]{gamei_id};
			}
			cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql,
					args);

			if (cursor != null) {
				cursor.moveToFirst();
				emailcount = cursor.getInt(0);

			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return emailcount;
	}
	
	public static synchronized int queryEmailNumType(Context context,String gameId,String reid,int is_read,int eamilType)
	{
		// is_read and the email type are written into the SQL as integers, while game and receiver
		// are bound as arguments. Only rows not flagged deleted are counted.
		String sql = "select count(*) from user_email where is_del = 0 and game_id = ? and receiver_id = ? and is_read ="+is_read+" and email_type ="+eamilType;
		
		Cursor cursor = null;
		int emailCount = 0;
		try {

			cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql,
					new String[]{gameId, reid});

			if (cursor != null) {
				cursor.moveToFirst();
				emailCount = cursor.getInt(0);
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return emailCount;
	}

	/**
	 * Sets is_read only on the row matching game, receiver and both index values.
	 */
	public static synchronized void setEmailRead(Context context,String gameId,String rid,String emailindex, String replyindex)
	{
		String sql = "UPDATE user_email set is_read = 1 where game_id = ? and receiver_id = ? and email_index = ? and reply_index = ?";
		String[] args = {gameId,rid,emailindex, replyindex};
		Auto_DbHelper.db_exec(context, sql, args);
	}

	/**
	 * Sets is_receive on every row of the game with this email_index, whatever its receiver or
	 * reply_index.
	 */
	public static synchronized void setEmailReview(Context context,String gameId,String emailindex)
	{
		String sql = "UPDATE user_email set is_receive = 1 where game_id = ?  and email_index = ? ";
		String[] args = {gameId,emailindex };
		Auto_DbHelper.db_exec(context, sql, args);
	}
	
	/**
	 * Uses the same split as queryEmailCount: type-1 rows are deleted, and type-0 and type-2 rows
	 * only get is_del = 1. The two statements touch disjoint types, so running them in the other
	 * order would give the same result.
	 */
	public static synchronized void deleteAllEmail(Context context, String gameid, String rid)
	{
		String sql = "delete  from user_email where email_type = 1  and game_id = ? and receiver_id = ?";
		Auto_DbHelper.db_exec(context, sql, new String[]{gameid, rid});
		
		String sql1 = "UPDATE user_email set is_del = 1 where (email_type = 0 or email_type = 2) and game_id = ? and receiver_id = ?";
		Auto_DbHelper.db_exec(context, sql1, new String[]{gameid, rid});
	}

	/**
	 * A type of 1 deletes the matching row, and a type of 0 or 2 flags it. The UPDATE matches rows
	 * of either type 0 or type 2, not only the type that was passed.
	 */
	public static synchronized void deleteEmailIndex(Context context, String gameid, String rid, String emailindex,String replyidex, int type)
	{
		String sql = null;
		if(type == 1)
		{
			sql = "delete from user_email where email_type = 1 and game_id = ? and receiver_id = ? and email_index = ? and reply_index = ?";
		}else if(type == 0||type == 2 )
		{
			sql =  "UPDATE user_email set is_del = 1 where (email_type = 0 or email_type = 2) and game_id = ? and receiver_id = ? and email_index = ? and reply_index = ?";
		}


		String[] args = { gameid, rid,emailindex,replyidex };
		Auto_DbHelper.db_exec(context, sql,args);
	}
	/**
	 * Pages through live mail, newest first. A time of 0 returns the newest num rows, and a
	 * positive time returns up to num rows sent strictly before it. For example, num 20 and time
	 * 1000 give at most 20 rows with send_time below 1000, so passing the oldest send_time of one
	 * page fetches the next page.
	 */
	public static synchronized ArrayList getEmailListFromSendtime(Context context, String gameId,String rid,long time,int num)
	{
		String sql = null;

		if(time == 0)
		{

			sql = "select * from user_email where is_del = 0 and game_id= ? and receiver_id = ? order by send_time desc  limit "+num;
		}else if(time > 0)
		{

			sql = "select * from user_email where is_del = 0 and game_id= ? and receiver_id = ? and send_time < "+time+ " order by send_time desc  limit "+num;
		}

		Cursor cursor = null;
		cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql, new String[]{gameId, rid});
		
		ArrayList emails = new ArrayList();
		// Columns are read by name rather than position, and every row becomes one Auto_EmailBean.
		while (cursor.moveToNext()) {
			Auto_EmailBean emailBean = new Auto_EmailBean();
			emailBean.setGameId(cursor.getString(cursor.getColumnIndex("game_id")));
			emailBean.setReceiverId(cursor.getString(cursor.getColumnIndex("receiver_id")));
			emailBean.setReceivername(cursor.getString(cursor.getColumnIndex("receiver_name")));
			emailBean.setSenderId(cursor.getString(cursor.getColumnIndex("sender_id")));
			emailBean.setSenderName(cursor.getString(cursor.getColumnIndex("sender_name")));
			emailBean.setEmailIndex(cursor.getString(cursor.getColumnIndex("email_index")));
			emailBean.setReplyIndex(cursor.getString(cursor.getColumnIndex("reply_index")));
			emailBean.setEmailType(cursor.getInt(cursor.getColumnIndex("email_type")));
			emailBean.setEmailContent(cursor.getString(cursor.getColumnIndex("email_content")));
			emailBean.setSendTime(cursor.getLong(cursor.getColumnIndex("send_time")));
			emailBean.setEndTime(cursor.getString(cursor.getColumnIndex("end_time")));
			emailBean.setIsread(cursor.getInt(cursor.getColumnIndex("is_read")));
			emailBean.setIsdel(cursor.getInt(cursor.getColumnIndex("is_del")));
			emailBean.setAvatarImg(cursor.getString(cursor.getColumnIndex("avatarimg")));
			emailBean.setIs_revier(cursor.getInt(cursor.getColumnIndex("is_receive")));
			emailBean.setRedbg_str(cursor.getString(cursor.getColumnIndex("redbg_content")));
			emails.add(emailBean);
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		return emails;
	}

	/**
	 * Uses the same row mapping as getEmailListFromSendtime but with no limit: it returns every
	 * row of this game and receiver with is_del = 0, newest first.
	 */
	public static synchronized ArrayList getALLEmail(Context context, String gameId,String rid)
	{
		String sql = "select * from user_email where is_del = 0 and game_id = ? and receiver_id = ? order by send_time desc";

		Cursor cursor = null;
		cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql, new String[]{gameId, rid});

		ArrayList emails = new ArrayList();
		while (cursor.moveToNext()) {
			Auto_EmailBean emailBean = new Auto_EmailBean();
			emailBean.setGameId(cursor.getString(cursor.getColumnIndex("game_id")));
			emailBean.setReceiverId(cursor.getString(cursor.getColumnIndex("receiver_id")));
			emailBean.setReceivername(cursor.getString(cursor.getColumnIndex("receiver_name")));
			emailBean.setSenderId(cursor.getString(cursor.getColumnIndex("sender_id")));
			emailBean.setSenderName(cursor.getString(cursor.getColumnIndex("sender_name")));
			emailBean.setEmailIndex(cursor.getString(cursor.getColumnIndex("email_index")));
			emailBean.setReplyIndex(cursor.getString(cursor.getColumnIndex("reply_index")));
			emailBean.setEmailType(cursor.getInt(cursor.getColumnIndex("email_type")));
			emailBean.setEmailContent(cursor.getString(cursor.getColumnIndex("email_content")));
			emailBean.setSendTime(cursor.getLong(cursor.getColumnIndex("send_time")));
			emailBean.setEndTime(cursor.getString(cursor.getColumnIndex("end_time")));
			emailBean.setIsread(cursor.getInt(cursor.getColumnIndex("is_read")));
			emailBean.setIsdel(cursor.getInt(cursor.getColumnIndex("is_del")));
			emailBean.setAvatarImg(cursor.getString(cursor.getColumnIndex("avatarimg")));
			emailBean.setIs_revier(cursor.getInt(cursor.getColumnIndex("is_receive")));
			emailBean.setRedbg_str(cursor.getString(cursor.getColumnIndex("redbg_content")));
			emails.add(emailBean);
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		return emails;
	}

	/**
	 * Selects the same rows that queryEmailCount counts (type 1 whatever its is_del, plus live
	 * types 0 and 2), but orders them oldest first and limits them to size, so the earliest size
	 * of those rows are returned.
	 */
	public static synchronized ArrayList getTimeEarlyEmail(Context context,String gameId,String rid,int size)
	{
		String sql = " select  * from user_email where game_id = ? and receiver_id = ? and (email_type = 1 or ((email_type = 0 or email_type = 2) and is_del = 0)) order by send_time asc limit "+size;
		Cursor cursor = null;
		cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql, new String[]{gameId, rid});
		ArrayList emailList = new ArrayList();
		while (cursor.moveToNext())
		{
			Auto_EmailBean emailBean = new Auto_EmailBean();
			emailBean.setGameId(cursor.getString(cursor.getColumnIndex("game_id")));
			emailBean.setReceiverId(cursor.getString(cursor.getColumnIndex("receiver_id")));
			emailBean.setReceivername(cursor.getString(cursor.getColumnIndex("receiver_name")));
			emailBean.setSenderId(cursor.getString(cursor.getColumnIndex("sender_id")));
			emailBean.setSenderName(cursor.getString(cursor.getColumnIndex("sender_name")));
			emailBean.setEmailIndex(cursor.getString(cursor.getColumnIndex("email_index")));
			emailBean.setReplyIndex(cursor.getString(cursor.getColumnIndex("reply_index")));
			emailBean.setEmailType(cursor.getInt(cursor.getColumnIndex("email_type")));
			emailBean.setEmailContent(cursor.getString(cursor.getColumnIndex("email_content")));
			emailBean.setSendTime(cursor.getLong(cursor.getColumnIndex("send_time")));
			emailBean.setEndTime(cursor.getString(cursor.getColumnIndex("end_time")));
			emailBean.setIsread(cursor.getInt(cursor.getColumnIndex("is_read")));
			emailBean.setIsdel(cursor.getInt(cursor.getColumnIndex("is_del")));
			emailBean.setAvatarImg(cursor.getString(cursor.getColumnIndex("avatarimg")));
			emailBean.setIs_revier(cursor.getInt(cursor.getColumnIndex("is_receive")));
			emailBean.setRedbg_str(cursor.getString(cursor.getColumnIndex("redbg_content")));
			emailList.add(emailBean);
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}

		return emailList ;
	}
}
