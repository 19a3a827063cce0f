/*
 * Stores chat and topic messages for the signed-in user in the SQLite table message, and keeps a
 * second table, message_send_error, that records failed sends. Read methods turn cursor rows into
 * Auto_MessageItem objects and attach an Auto_MessageContent to each one holding the send state,
 * whether the current user sent it, and a reply count. Replies are linked to their topic because a
 * reply row's message_md5_ex equals the topic's message_sn_ex and its message_session_uuid is
 * '-2'. Write methods go through Auto_DbHelper or compiled statements inside transactions. Every
 * public method is static synchronized on this class, so calls from different threads run one at a
 * time, and the batch paths also take the Auto_DBLockHelper write lock.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.Html;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.discussion.Auto_MessageContent;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_DBLockHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Auto_MessageDao {
    /**
     * Page size for getMainTopicMsgList: topic types 1 and 5 add "limit 10" to their query, and
     * type 2 adds no limit.
     */
    public final static int nums_one_get_message = 10;
    /**
     * Row cap that DelSessionTimeoutEX enforces. Nothing else in this class checks it, so the
     * table can grow past it until that method runs.
     */
    public final static int MAXMESSAGECOUNT = 5000;//最大消息量，超过这个数量将删除最早的消息


	/**
	 * Each entry of listDel is cast to String and passed to messageDeleteMessage(Context, String).
	 * That call deletes by message_sn_ex and, for a topic, first deletes its replies. A null list,
	 * a non-String entry or a failed delete throws inside the try. The exception ends the loop, so
	 * the remaining entries are not deleted, and the transaction ends without being marked
	 * successful.
	 */
	public synchronized static void batchDeleteMsg(Context context, ArrayList listDel) {
		SQLiteDatabase db = Auto_DbHelper.db_create(context).getWritableDatabase();
		if (db != null) {
			// The write lock is taken before beginTransaction and released only after
			// endTransaction in the finally block. Keep this nesting so no other lock holder
			// writes while the transaction is open.
			Auto_DBLockHelper.getInstance().lockWrite();
			db.beginTransaction();
			try {
				for (int i = 0; i < listDel.size(); i++) {
					messageDeleteMessage(context, (String)listDel.get(i));
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();	
				Auto_DBLockHelper.getInstance().unLockWrite();
			}
		}
	}

    /**
     * Keeps only the newest MAXMESSAGECOUNT rows ranked by adate. The inner query takes the ids of
     * the 5000 rows with the latest adate, and every row whose id is below the smallest of those
     * ids is deleted. Example: with ids 1..5003 and adate rising with id, the newest 5000 are ids
     * 4..5003, so ids 1–3 go. With 5000 rows or fewer, the minimum is the smallest id in the table
     * and nothing is deleted. On an empty table min() is NULL and the comparison matches no rows.
     */
    public synchronized static void DelSessionTimeoutEX(Context context) {
        //处理超时时间
		StringBuilder sql = new StringBuilder();
		sql.append("delete from message where id < (select min(id) from (select id from message order by adate desc limit ?))");
        Auto_DbHelper.db_exec(context, sql.toString(),new String[]{String.valueOf(MAXMESSAGECOUNT)});
    }

    /**
     * Removes the failed-send record that insertMsgError wrote for this message id, limited to the
     * current user's rows. Both values are wrapped in single quotes inside the SQL text.
     */
    public synchronized static void deleteMsgError(Context context, String messageId) {
        String userId = Auto_UserHelper.getUserid(context);
        Auto_DbHelper.db_exec(context, "delete from message_send_error where current_userid =" + "'" + userId + "'" + " and message_send_error_id = " + "'" + messageId + "'");
    }
    /**
     * 删除首页回复记录
     */
    public synchronized static void deleteReplyMessage(Context context, String message_md5_ex, boolean b_only_reply) {
        StringBuilder sql = new StringBuilder();
        // With b_only_reply set, only reply rows (session uuid '-2') with send_state 0 are
        // removed. Otherwise every row whose message_md5_ex matches is removed, whatever its type
        // or owner. messageDeleteMessage uses the first form with the topic's message_sn_ex to
        // drop its replies.
        if (b_only_reply) {
            sql.append("delete from message where message_session_uuid = '-2' and send_state = 0 and message_md5_ex = ?");
        } else {
            sql.append("delete from message where message_md5_ex = ?");
        }
        Auto_DbHelper.db_exec(context, sql.toString(), new String[]{message_md5_ex});
    }

    /**
     * 首页数据初始值
     *
     * @param topicmsg_type 1-老首页;5-新首页
     */
    public synchronized static ArrayList getMainTopicMsgList(Context context, String curr_user_sendid, long idx_ex, boolean b_last,
                                                             int offset, int topicmsg_type) {
        // Returns one page of topic rows as Auto_MessageItem objects. topicmsg_type picks the
        // filter: 1 and 5 are topic feeds and 2 is the current user's own rows that are marked
        // failed. idx_ex is an exclusive upper bound on the sync index. The list named list
        // collects the fetched row ids so that b_last can mark them read afterwards.
        ArrayList list_messageitems = new ArrayList();
        String sqlStr;
        ArrayList list = new ArrayList();
        // A null curr_user_sendid skips the query completely and returns an empty list.
        if (curr_user_sendid != null) {
            StringBuilder sqlStrBuilder = new StringBuilder();
            if (topicmsg_type == 1) {
                //老首页
                sqlStrBuilder.append("select * from message where id in (select min(id) from message ");
                sqlStrBuilder.append(" where  current_userid = '").append(Auto_UserHelper.getUserid(context))
                        .append("' and message_session_uuid = '1' and send_state != 1 and idx_ex < '").append(String.valueOf(idx_ex))
                        .append("' group by  message_sn_ex ");
                sqlStrBuilder.append(" order by topic_msg_index desc,idx_ex desc) ");
                sqlStrBuilder.append(" order by topic_msg_index desc,idx_ex desc");
                // For type 1, a sender id other than "0" rebuilds the query with an extra filter
                // on userid_receive_id. Type 5 filters on userid_send_id instead.
                if (!"0".equals(curr_user_sendid)) {//0代表最新的主题讨论，不限制于发送ID
                    // 根据SENDID筛选
                    sqlStrBuilder = new StringBuilder();
                    sqlStrBuilder.append("select * from message where id in (select min(id) from message ");
                    sqlStrBuilder.append(" where  current_userid = '").append(Auto_UserHelper.getUserid(context)).append("' ")
                            .append("and userid_receive_id = '").append(curr_user_sendid).append("' ")
                            .append("and message_session_uuid = '1' and send_state != 1 ").append("and idx_ex < '").append(String.valueOf(idx_ex))
                            .append("' group by  message_sn_ex");
                    sqlStrBuilder.append(" order by topic_msg_index desc,idx_ex desc) ");
                    sqlStrBuilder.append(" order by topic_msg_index desc,idx_ex desc");
                }
            } else if (topicmsg_type == 5) {
                sqlStrBuilder = new StringBuilder();
                sqlStrBuilder.append("select * from message where id in (select min(id) from message ");
                sqlStrBuilder.append(" where  current_userid = '").append(Auto_UserHelper.getUserid(context)).append("'")
                        .append(" and message_session_uuid = '1' and (is_overdue = 0 or is_send_ok = 1) ")
                        .append(" and idx_ex <").append('\'').append(String.valueOf(idx_ex)).append('\'');
                sqlStrBuilder.append(" group by  message_sn_ex  order by topic_msg_index desc,idx_ex desc)  order by topic_msg_index desc,idx_ex desc");
                if (!"0".equals(curr_user_sendid)) {//0代表我的消息，不限制于发送ID
                    // 根据SENDID筛选
                    sqlStrBuilder = new StringBuilder();
                    sqlStrBuilder.append("select * from message where id in (select min(id) from message ");
                    sqlStrBuilder.append(" where  current_userid = '").append(Auto_UserHelper.getUserid(context)).append("' ")
                            .append("and userid_send_id = '").append(curr_user_sendid).append("' ")
                            .append("and message_session_uuid = '1' and (is_overdue = 0 or is_send_ok = 1) ")
                            .append(" and idx_ex <").append('\'').append(String.valueOf(idx_ex)).append('\'');
                    sqlStrBuilder.append(" group by  message_sn_ex  order by topic_msg_index desc,idx_ex desc)  order by topic_msg_index desc,idx_ex desc");
                }
            } else if (topicmsg_type == 2) {
                //我的
                sqlStrBuilder = new StringBuilder();
                sqlStrBuilder.append("select * from message where id in (select min(id) from message ");
                sqlStrBuilder.append(" where  current_userid = '").append(Auto_UserHelper.getUserid(context)).append("'")
                        .append(" and userid_send_id = '").append(Auto_UserHelper.getUserid(context)).append("'")
                        .append(" and message_session_uuid = '1' and send_state = 1 ")
                        .append(" and idx_ex < '").append(String.valueOf(idx_ex))
                        .append("' group by  message_sn_ex ");
                sqlStrBuilder.append(" order by idx_ex asc)  order by idx_ex asc");
                if (!"0".equals(curr_user_sendid)) {//0代表我的，不限制于发送ID
                    // 根据SENDID筛选
                    sqlStrBuilder = new StringBuilder();
                    sqlStrBuilder.append("select * from message where id in (select min(id) from message ");
                    sqlStrBuilder.append(" where  current_userid = '").append(Auto_UserHelper.getUserid(context)).append("' ")
                            .append("and userid_send_id = '").append(Auto_UserHelper.getUserid(context)).append("' ")
                            .append("and userid_receive_id = '").append(curr_user_sendid).append("' ")
                            .append("and message_session_uuid = '1' and send_state = 1 ").append("and idx_ex < '").append(String.valueOf(idx_ex))
                            .append("' group by  message_sn_ex");
                    sqlStrBuilder.append(" order by idx_ex asc)  order by idx_ex asc");
                }
            }
            sqlStr = sqlStrBuilder.toString();
            Cursor cursor = null;
            try {
                // Paging. Type 1 uses the caller's offset whenever it is above 0. Type 5 uses it
                // only above 9, so offsets 1–9 fall back to the first page. The fallback text
                // "offset 0*10" is an expression that SQLite evaluates to 0. Example: type 5 with
                // offset 15 gives "limit 10 offset 15", and offset 5 gives "limit 10 offset 0*10",
                // which is offset 0.
                if (topicmsg_type == 1) {
                    if (offset > 0) {
                        sqlStr = sqlStr + " limit " + nums_one_get_message + " offset " + offset;
                    } else {
                        sqlStr = sqlStr + " limit " + String.valueOf(nums_one_get_message) + " offset " + Integer.valueOf(0).toString() + "*"
                                + String.valueOf(nums_one_get_message);
                    }
                } else if (topicmsg_type == 5) {
                    if (offset > 9) {
                        sqlStr = sqlStr + " limit " + nums_one_get_message + " offset " + offset;
                    } else {
                        sqlStr = sqlStr + " limit " + String.valueOf(nums_one_get_message) + " offset " + Integer.valueOf(0).toString() + "*"
                                + String.valueOf(nums_one_get_message);
                    }
                }
                SQLiteDatabase db = Auto_DbHelper.db_create(context).getReadableDatabase();
                cursor = db.rawQuery(sqlStr, null);
                // getCount() > 0 guarantees that moveToFirst lands on a row, so the do/while reads
                // the first row before it advances.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        Auto_MessageItem myMessageItem = new Auto_MessageItem();
                        // The user ids are read with getInt and turned back into decimal strings.
                        // The ownership check below compares that form with
                        // Auto_UserHelper.getUserid.
                        myMessageItem.setUser_send_id(String.valueOf(cursor.getInt(cursor.getColumnIndex("userid_send_id"))));
                        myMessageItem.setUser_receive_id(String.valueOf(cursor.getInt(cursor.getColumnIndex("userid_receive_id"))));
                        String str_message = cursor.getString(cursor.getColumnIndex("message"));
                        myMessageItem.setMessage(str_message);
                        myMessageItem.setMessage_session_uuid(cursor.getString(cursor.getColumnIndex("message_session_uuid")));
                        myMessageItem.setMessage_type(cursor.getInt(cursor.getColumnIndex("message_type")) + "");
                        myMessageItem.setMessage_sn_ex(cursor.getString(cursor.getColumnIndex("message_sn_ex")));
                        myMessageItem.setMessage_md5_ex(cursor.getString(cursor.getColumnIndex("message_md5_ex")));
                        Auto_MessageContent sfMessageContent = new Auto_MessageContent(str_message);
                        // The content object's send flag comes from is_send_ok: any value above 0
                        // counts as sent.
                        boolean b_is_send_ok = cursor.getInt(cursor.getColumnIndex("is_send_ok")) > 0;
                        sfMessageContent.setB_send_data_ok(b_is_send_ok);

                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        myMessageItem.setId(id);
                        myMessageItem.setIdx_ex(cursor.getLong(cursor.getColumnIndex("idx_ex")));
                        myMessageItem.setmMessageContent(sfMessageContent);
                        // Each topic row triggers one more query through getReplyNum to count its
                        // replies. Type 2 rows skip the count, so their reply total stays at
                        // whatever Auto_MessageContent holds by default.
                        if (topicmsg_type != 2) {
                            int num_comp = getReplyNum(context, myMessageItem.getMessage_sn_ex());
                            myMessageItem.getmMessageContent().setM_nums_reply(num_comp);
                        }

                        myMessageItem.setTopicMsgType(cursor.getString(cursor.getColumnIndex("topic_msg_type")));
                        myMessageItem.setTopicMsgSortIcon(cursor.getString(cursor.getColumnIndex("topic_msg_sort_icon")));
                        myMessageItem.setSendState(cursor.getInt(cursor.getColumnIndex("send_state")));
                        myMessageItem.setGrounName(cursor.getString(cursor.getColumnIndex("group_name")));
                        myMessageItem.setIsReply(cursor.getInt(cursor.getColumnIndex("is_reply")));


                        // Rows sent by someone else are always marked as sent, whatever is_send_ok
                        // says. Only the current user's own rows can appear unsent.
                        if (myMessageItem.getUser_send_id().equals(Auto_UserHelper.getUserid(context))) {
                            myMessageItem.getmMessageContent().setB_is_my_message(true);
                        } else {
                            myMessageItem.getmMessageContent().setB_is_my_message(false);
                            myMessageItem.getmMessageContent().setB_send_data_ok(true);
                        }
                        int int_had_boo = cursor.getInt(cursor.getColumnIndex("b_me_had_boo"));
                        myMessageItem.setM_me_had_boo(int_had_boo);

                        int int_had_goo = cursor.getInt(cursor.getColumnIndex("b_me_had_goo"));
                        myMessageItem.setM_me_had_goo(int_had_goo);

                        int int_had_report = cursor.getInt(cursor.getColumnIndex("b_me_had_report"));
                        myMessageItem.setM_me_had_report(int_had_report);

                        String str_is_overdue = cursor.getInt(cursor.getColumnIndex("is_overdue")) + "";
                        myMessageItem.setIs_overdue(str_is_overdue);


                        // Inserting at index 0 reverses the query order. Example: a type 1 query
                        // that returns idx_ex 30, 20, 10 yields the list [10, 20, 30], so the
                        // caller receives the page oldest-first.
                        list_messageitems.add(0, myMessageItem);
                        list.add(String.valueOf(id));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }

            // Runs only after the cursor is closed. ArrayList.toString() of the collected ids, for
            // example "[4, 7, 9]", has its brackets replaced to form the IN list "(4, 7, 9)". The
            // ids are integers read from the id column, so the list contains only digits, commas
            // and spaces. An empty page skips the update.
            if (b_last && list.size() > 0) {
                // 将未读标记为已读
                StringBuilder readSql = new StringBuilder();
                readSql.append("update message set is_read=1 where id in ");
                readSql.append(list.toString().replaceAll("\\[", "(").replaceAll("\\]", ")"));
                Auto_DbHelper.db_exec(context, readSql.toString());
            }
        }
        return list_messageitems;
    }

    /**
     * Reads the reply rows (session uuid '-2') of the current user whose message_md5_ex equals
     * str_message_md5, keeping one row per message_sn_ex. A null key returns an empty list without
     * querying.
     */
    public synchronized static ArrayList getReplyMessageList(Context context, String str_message_md5, boolean is_limit, String idx_ex,
                                                             boolean b_last) {
        ArrayList list = new ArrayList();
        if (str_message_md5 != null) {
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("select * from message where current_userid = ").append(Auto_UserHelper.getUserid(context))
                    .append(" and message_md5_ex=? and message_session_uuid = '-2'")
                    .append(" group by message_sn_ex");

            // With is_limit, only the two newest replies come back, newest first. Without it,
            // every reply comes back oldest first, so callers get opposite orderings from the two
            // modes.
            if (is_limit) {
                sqlBuilder.append(" order by idx_ex desc limit 2");
            } else {
                sqlBuilder.append(" order by idx_ex asc");
            }
            Cursor cursor = null;
            try {
                String sql = sqlBuilder.toString();
                SQLiteDatabase db = Auto_DbHelper.db_create(context).getReadableDatabase();
                cursor = db.rawQuery(sql, new String[]{str_message_md5});
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        Auto_MessageItem myMessageItem = new Auto_MessageItem();
                        myMessageItem.setUser_send_id(String.valueOf(cursor.getInt(cursor.getColumnIndex("userid_send_id"))));
                        myMessageItem.setUser_receive_id(String.valueOf(cursor.getInt(cursor.getColumnIndex("userid_receive_id"))));
                        // The stored text passes through Auto_StringUtil.replaceAllSpace_To_O,
                        // then Html.fromHtml, which parses it as HTML and collapses whitespace,
                        // then Auto_StringUtil.replaceAll_O_To_Sapce. Only this reader parses
                        // HTML. The other readers keep the stored text as it is.
                        String str_message = Auto_StringUtil
                                .replaceAll_O_To_Sapce(
                                        Html
                                                .fromHtml(Auto_StringUtil.replaceAllSpace_To_O(cursor.getString(cursor
                                                        .getColumnIndex("message"))))
                                                .toString());
                        myMessageItem.setMessage(str_message);
                        String message_session_uuid = cursor.getString(cursor.getColumnIndex("message_session_uuid"));
                        myMessageItem.setMessage_session_uuid(message_session_uuid);

                        myMessageItem.setMessage_type(cursor.getInt(cursor.getColumnIndex("message_type")) + "");
                        myMessageItem.setMessage_sn_ex(cursor.getString(cursor.getColumnIndex("message_sn_ex")));
                        myMessageItem.setMessage_md5_ex(cursor.getString(cursor.getColumnIndex("message_md5_ex")));
                        Auto_MessageContent sfMessageContent = new Auto_MessageContent(str_message);
                        boolean b_is_send_ok = cursor.getInt(cursor.getColumnIndex("is_send_ok")) > 0;
                        sfMessageContent.setB_send_data_ok(b_is_send_ok);
                        myMessageItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        myMessageItem.setIdx_ex(cursor.getLong(cursor.getColumnIndex("idx_ex")));
                        myMessageItem.setmMessageContent(sfMessageContent);
                        myMessageItem.setSendState(cursor.getInt(cursor.getColumnIndex("send_state")));
                        if ("1".equals(message_session_uuid)) {
                            myMessageItem.getmMessageContent().setM_nums_reply(getReplyNum(context, myMessageItem.getMessage_sn_ex()));
                        }

                        // Same ownership rule as in the topic list: replies from other users are
                        // always flagged as sent.
                        if (myMessageItem.getUser_send_id().equals(Auto_UserHelper.getUserid(context))) {
                            myMessageItem.getmMessageContent().setB_is_my_message(true);
                        } else {
                            myMessageItem.getmMessageContent().setB_is_my_message(false);
                            myMessageItem.getmMessageContent().setB_send_data_ok(true);
                        }
                        int int_had_boo = cursor.getInt(cursor.getColumnIndex("b_me_had_boo"));
                        myMessageItem.setM_me_had_boo(int_had_boo);

                        int int_had_goo = cursor.getInt(cursor.getColumnIndex("b_me_had_goo"));
                        myMessageItem.setM_me_had_goo(int_had_goo);

                        int int_had_report = cursor.getInt(cursor.getColumnIndex("b_me_had_report"));
                        myMessageItem.setM_me_had_report(int_had_report);

                        String str_is_overdue = cursor.getInt(cursor.getColumnIndex("is_overdue")) + "";
                        myMessageItem.setIs_overdue(str_is_overdue);

                        list.add(myMessageItem);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return list;
    }

    /**
     * Counts reply rows for a topic, meaning the current user's rows with session uuid '-2' whose
     * message_md5_ex equals the topic's message_sn_ex. The count comes from cursor.getCount() over
     * select *. rawQuery runs before the try block, so an error there reaches the caller, while a
     * null cursor or a later error gives 0. A null message_sn_ex becomes the text "null" through
     * String.valueOf.
     */
    public synchronized static int getReplyNum(Context context, String message_sn_ex) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from message where current_userid = '").append(Auto_UserHelper.getUserid(context))
                .append("' and ").append("message_md5_ex").append(" = ? and ")
                .append("message_session_uuid").append(" = '-2'");
        SQLiteDatabase mSQLiteDatabase = Auto_DbHelper.db_create(context).getReadableDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery(sql.toString(), new String[]{String.valueOf(message_sn_ex)});
        try {
            if (cursor != null) {
                return cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return 0;
    }

    /**
     * Records a failed send once per message id. Nothing is inserted when a record already exists
     * or when messageId or messageUuid is empty. The values are concatenated without quotes, so
     * each must already be a valid SQL literal. An empty reply_user_id is concatenated as null and
     * becomes the SQL keyword NULL. For example, reply "" and group 3 end in "...,null,3)".
     */
    public synchronized static void insertMsgError(Context context, String messageId, String messageUuid, String reply_user_id,String group_id) {
        String currentUserId = Auto_UserHelper.getUserid(context);
        if (!queryMsgIsExist(context, messageId) && !TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(messageUuid)) {
            Auto_DbHelper.db_exec(context, "insert into message_send_error(current_userid,message_send_error_id,message_uuid,reply_user_id,group_id) values ("
                    + currentUserId + "," + messageId + "," + messageUuid + "," + (TextUtils.isEmpty(reply_user_id) ? null : reply_user_id ) + "," +group_id+")");
        }
    }

    /**
     * Deletes a single row by its primary id. Unlike the String overload, it does not touch the
     * row's replies.
     */
    public synchronized static void messageDeleteMessage(Context context, int message_id) {
        Auto_DbHelper.db_exec(context, "delete from message where id =" + String.valueOf(message_id));
    }

    /*
     * 删除数据库中指定MESSAGE_SN_EX的信息
     */
    public synchronized static void messageDeleteMessage(Context context, String message_sn_ex) {
        // The session uuid is read before the row is deleted, because after the delete it can no
        // longer be checked. db_get_value returns the uuid of the first matching row. When that
        // uuid is '1', the topic's replies that have send_state 0 are deleted first, and replies
        // in any other send state are kept. Then every row with this message_sn_ex is deleted.
        String strSql = "select message_session_uuid from message where message_sn_ex = ?";
        String message_session_uuid = Auto_DbHelper.db_get_value(context, strSql, new String[]{message_sn_ex});
        if (!TextUtils.isEmpty(message_session_uuid) && "1".equals(message_session_uuid)) {// 灵感消息
            deleteReplyMessage(context, message_sn_ex, true);
        }
        Auto_DbHelper.db_exec(context, "delete from message where message_sn_ex = ?", new String[]{message_sn_ex});
    }

    /*
     * 删除数据库中由指定用户发送的灵感消息
     */
    public synchronized static void messageDeleteMessage(Context context, String userid, long idx_ex_end, long idx_ex_begin) {
        // Deletes topic rows (session uuid 1) from one sender whose idx_ex lies in the closed
        // range [idx_ex_begin, idx_ex_end]. Example: begin 100, end 120 removes idx_ex 100 through
        // 120 inclusive. There is no current_userid condition, so rows stored under every local
        // user are matched.
        Auto_DbHelper.db_exec(context, "delete from message where idx_ex <= " + idx_ex_end + " and idx_ex >= " + idx_ex_begin
                + " and userid_send_id = '" + userid + "'" + " and message_session_uuid = " + 1);
    }

    /**
     * db_get_value returns the id as text. The method returns true only for a non-empty value that
     * parses to a number above 0. An empty result, a null result or text that fails to parse ends
     * in false, the last two through the caught exception.
     */
    public synchronized static boolean messageIsExist(Context context, int _ID) {
        StringBuilder strSql = new StringBuilder();
        strSql.append("select id from message ").append(" where id = ").append(String.valueOf(_ID)).append(" and current_userid=")
                .append(Auto_UserHelper.getUserid(context));
        try {
            String strValues = Auto_DbHelper.db_get_value(context, strSql.toString());
            if (!"".equals(strValues) && Integer.valueOf(strValues) > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Resets topic_msg_type and topic_msg_index to '0' on every row with this message_sn_ex.
     * getMainTopicMsgList sorts by topic_msg_index first, so the topic loses its place at the top
     * of the order.
     */
    public synchronized static void messageUpdateTopicStatus(Context context, String message_sn_ex) {
        StringBuilder sqlStr = new StringBuilder();
        sqlStr.append("update message set topic_msg_type = '0',");
        sqlStr.append("topic_msg_index = '0' ");
        sqlStr.append("where message_sn_ex = ?");
        Auto_DbHelper.db_exec(context, sqlStr.toString(), new String[]{message_sn_ex});
    }

    /**
     * Both str_key and str_values are concatenated into the SQL text, so str_values must be a
     * valid SQL literal, with quotes added by the caller for text. Example: key "is_read", value
     * "1", id "5" gives "update message set is_read=1 where id =5 and current_userid=<user>".
     */
    public synchronized static void messageUpdateValus(Context context, String message_id, String str_key, String str_values) {
        StringBuilder strSql = new StringBuilder();
        strSql.append("update message set ").append(str_key).append("=").append(str_values);

        strSql.append(" where id =").append(message_id).append(" and current_userid=")
                .append(Auto_UserHelper.getUserid(context));
        Auto_DbHelper.db_exec(context, strSql.toString());
    }

    /*
     * 获取当前用户本地与指定用户的最大同步索引
     */
    public synchronized static long message_get_max_idx_ex(Context context, String _SENDID) {
        // Returns the highest stored idx_ex for one receiver, or for all of the current user's
        // rows when _SENDID is "0". When no rows match, max() yields NULL, which can come back as
        // null, an empty string or the text "null". All three leave the result at 0, and text that
        // fails to parse is caught and also gives 0.
        long maxIdx = 0;
        try {
            StringBuilder strSql = new StringBuilder();
            strSql.append("select max(idx_ex) from message ").append(" where userid_receive_id ='").append(_SENDID).append("' and current_userid = '")
                    .append(Auto_UserHelper.getUserid(context)).append("'");
            if ("0".equals(_SENDID)) {
                strSql = new StringBuilder();
                strSql.append("select max(idx_ex) from message ").append(" where current_userid = '").append(Auto_UserHelper.getUserid(context))
                        .append("'");
            }
            String strValues = Auto_DbHelper.db_get_value(context, strSql.toString());
            if (strValues != null && !strValues.isEmpty() && !strValues.equals("null")) {
                maxIdx = Long.valueOf(strValues);
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
        return maxIdx;
    }

    /*
     * 获取本地的指定聊天ID的消息(MESSAGE_SN_EX)
     */
    public synchronized static Auto_MessageItem message_get_one_chat_message(Context context, String sn_ex) {
        // Looks up a message by message_sn_ex. Null or empty input returns null without a query.
        // When several rows share the key, only the first one the cursor returns is used. The
        // lookup is not limited to the current user, and the stored message text is kept as it is.
        if (sn_ex == null || "".equals(sn_ex))
            return null;
        StringBuilder strSql = new StringBuilder();
        strSql.append("select * from message where message_sn_ex=?");

        SQLiteDatabase mSQLiteDatabase = Auto_DbHelper.db_create(context).getReadableDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery(strSql.toString(), new String[]{sn_ex});
        Auto_MessageItem myMessageItem = null;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                myMessageItem = new Auto_MessageItem();
                myMessageItem.setUser_send_id(String.valueOf(cursor.getInt(cursor.getColumnIndex("userid_send_id"))));
                myMessageItem.setUser_receive_id(String.valueOf(cursor.getInt(cursor.getColumnIndex("userid_receive_id"))));
                String str_message = cursor.getString(cursor.getColumnIndex("message"));
                myMessageItem.setMessage(str_message);
                String message_session_uuid = cursor.getString(cursor.getColumnIndex("message_session_uuid"));
                myMessageItem.setMessage_session_uuid(message_session_uuid);
                myMessageItem.setMessage_type(cursor.getInt(cursor.getColumnIndex("message_type")) + "");
                myMessageItem.setMessage_sn_ex(cursor.getString(cursor.getColumnIndex("message_sn_ex")));
                myMessageItem.setMessage_md5_ex(cursor.getString(cursor.getColumnIndex("message_md5_ex")));
                Auto_MessageContent sfMessageContent = new Auto_MessageContent(str_message);
                boolean b_is_send_ok = cursor.getInt(cursor.getColumnIndex("is_send_ok")) > 0;
                sfMessageContent.setB_send_data_ok(b_is_send_ok);

                myMessageItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                myMessageItem.setIdx_ex(cursor.getLong(cursor.getColumnIndex("idx_ex")));
                myMessageItem.setSendState(cursor.getInt(cursor.getColumnIndex("send_state")));

                myMessageItem.setmMessageContent(sfMessageContent);
                myMessageItem.setIsReply(cursor.getInt(cursor.getColumnIndex("is_reply")));

                int int_had_boo = cursor.getInt(cursor.getColumnIndex("b_me_had_boo"));
                myMessageItem.setM_me_had_boo(int_had_boo);

                int int_had_goo = cursor.getInt(cursor.getColumnIndex("b_me_had_goo"));
                myMessageItem.setM_me_had_goo(int_had_goo);

                int int_had_report = cursor.getInt(cursor.getColumnIndex("b_me_had_report"));
                myMessageItem.setM_me_had_report(int_had_report);

                String str_is_overdue = cursor.getInt(cursor.getColumnIndex("is_overdue")) + "";
                myMessageItem.setIs_overdue(str_is_overdue);

                // Only topic rows (session uuid '1') get a reply count, and that costs one more
                // query through getReplyNum.
                if ("1".equals(message_session_uuid)) {
                    myMessageItem.getmMessageContent().setM_nums_reply(getReplyNum(context, myMessageItem.getMessage_sn_ex()));
                }

                if (myMessageItem.getUser_send_id().equals(Auto_UserHelper.getUserid(context))) {
                    myMessageItem.getmMessageContent().setB_is_my_message(true);
                } else {
                    myMessageItem.getmMessageContent().setB_is_my_message(false);
                    myMessageItem.getmMessageContent().setB_send_data_ok(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return myMessageItem;
    }

    /*
     * 获取本地的指定聊天ID的消息
     */
    public synchronized static Auto_MessageItem message_get_one_chat_message(Context context, String _ID, boolean B_ISREAD) {
        // Looks up by primary id. Null, empty or "0" returns null without a query. _ID is
        // concatenated directly, so it must be numeric text. The stored text passes through the
        // two Auto_StringUtil helpers without any HTML parsing in between.
        if (_ID == null || _ID.equals("0") || "".equals(_ID)) {
            return null;
        }
        StringBuilder strSql = new StringBuilder();
        strSql.append("select * from message where id=");
        strSql.append(_ID);
        SQLiteDatabase mSQLiteDatabase = Auto_DbHelper.db_create(context).getReadableDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery(strSql.toString(), null);
        Auto_MessageItem myMessageItem = null;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                myMessageItem = new Auto_MessageItem();
                myMessageItem.setUser_send_id(String.valueOf(cursor.getInt(cursor.getColumnIndex("userid_send_id"))));
                myMessageItem.setUser_receive_id(String.valueOf(cursor.getInt(cursor.getColumnIndex("userid_receive_id"))));
                String str_message = Auto_StringUtil.replaceAll_O_To_Sapce(Auto_StringUtil.replaceAllSpace_To_O(cursor.getString(cursor.getColumnIndex("message"))));
                myMessageItem.setMessage(str_message);
                String message_session_uuid = cursor.getString(cursor.getColumnIndex("message_session_uuid"));
                myMessageItem.setMessage_session_uuid(message_session_uuid);
                myMessageItem.setMessage_type(cursor.getInt(cursor.getColumnIndex("message_type")) + "");
                myMessageItem.setMessage_sn_ex(cursor.getString(cursor.getColumnIndex("message_sn_ex")));
                myMessageItem.setMessage_md5_ex(cursor.getString(cursor.getColumnIndex("message_md5_ex")));
                Auto_MessageContent sfMessageContent = new Auto_MessageContent(str_message);
                boolean b_is_send_ok = cursor.getInt(cursor.getColumnIndex("is_send_ok")) > 0;
                sfMessageContent.setB_send_data_ok(b_is_send_ok);

                myMessageItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                myMessageItem.setIdx_ex(cursor.getLong(cursor.getColumnIndex("idx_ex")));
                myMessageItem.setmMessageContent(sfMessageContent);
                myMessageItem.setSendState(cursor.getInt(cursor.getColumnIndex("send_state")));

                myMessageItem.setIsReply(cursor.getInt(cursor.getColumnIndex("is_reply")));

                int int_had_boo = cursor.getInt(cursor.getColumnIndex("b_me_had_boo"));
                myMessageItem.setM_me_had_boo(int_had_boo);

                int int_had_goo = cursor.getInt(cursor.getColumnIndex("b_me_had_goo"));
                myMessageItem.setM_me_had_goo(int_had_goo);

                int int_had_report = cursor.getInt(cursor.getColumnIndex("b_me_had_report"));
                myMessageItem.setM_me_had_report(int_had_report);

                String str_is_overdue = cursor.getInt(cursor.getColumnIndex("is_overdue")) + "";
                myMessageItem.setIs_overdue(str_is_overdue);

                if ("1".equals(message_session_uuid)) {
                    myMessageItem.getmMessageContent().setM_nums_reply(getReplyNum(context, myMessageItem.getMessage_sn_ex()));
                }

                if (myMessageItem.getUser_send_id().equals(Auto_UserHelper.getUserid(context))) {
                    myMessageItem.getmMessageContent().setB_is_my_message(true);
                } else {
                    myMessageItem.getmMessageContent().setB_is_my_message(false);
                    myMessageItem.getmMessageContent().setB_send_data_ok(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        // B_ISREAD marks the row read after the cursor is closed. The update runs even when no row
        // was found, in which case it changes nothing.
        if (B_ISREAD) {
            Auto_DbHelper.db_exec(context, "update message set is_read = 1 where id=" + _ID);
        }
        return myMessageItem;
    }

    /*
     * 设置发送失败的聊天记录到本地IS_SEND_OK = 0
     */
    public synchronized static void message_set_send_faild(Context context, long _ID) {
        // Marks a row failed: is_send_ok 0 and send_state 1. The type 1 topic list hides
        // send_state 1, and the type 2 list shows only those rows.
        Auto_DbHelper.db_exec(context, "update message set is_send_ok = 0,send_state = 1 where id=" + String.valueOf(_ID));
    }

    /*
     * 设置已发送的聊天记录到本地IS_SEND_OK = 1
     */
    public synchronized static void message_set_send_success(Context context, long _ID) {
        // Marks a row sent: is_send_ok 1 and send_state 0, the reverse of the failed state above.
        // After this call the row shows up again in the type 1 list.
        Auto_DbHelper.db_exec(context, "update message set is_send_ok = 1,send_state = 0 where id = " + String.valueOf(_ID));
    }

    /**
     * Only the column name is concatenated into the SQL. The value, the id and the current user id
     * are bound in that order to the three placeholders, so str_key must name a real column.
     * updateHadReportValus writes b_me_had_report through this method.
     */
    public synchronized static void message_update_valus(Context context, String _ID, String str_key, String str_values) {
        StringBuilder strSql = new StringBuilder();
        strSql.append("update message set ");
        strSql.append(str_key).append("=? ");
        strSql.append(" where id = ? ");
        strSql.append(" and current_userid = ? ");
        Auto_DbHelper.db_get_value(context, strSql.toString(), new String[]{str_values, _ID, Auto_UserHelper.getUserid(context)});
    }

    /**
     * Searches the current user's topic rows by substring of message_content, newest idx_ex first.
     * The keyword is wrapped as "%keyword%", so "abc" becomes "%abc%" and any % or _ it contains
     * acts as a wildcard. It returns null rather than an empty list when nothing matches. There is
     * no catch block, so a query error reaches the caller once the cursor is closed.
     */
    public synchronized static ArrayList queryMainTopicByKeyword(Context context, String keyword) {
        SQLiteDatabase dbRead = Auto_DbHelper.db_create(context).getReadableDatabase();
        ArrayList list_messageitems = null;
        String keyword_temp = "%" + keyword + "%";
        String[] params = {Auto_UserHelper.getUserid(context), "1", keyword_temp};
        Cursor cursor = null;
        try {
            cursor = dbRead.query("message", null, "current_userid=? and message_session_uuid=? and message_content like ?", params, null, null, "idx_ex desc");
            if (cursor != null && cursor.getCount() > 0){
                list_messageitems = new ArrayList();
                // A fresh cursor is positioned before the first row, so moveToNext alone visits
                // every row.
                while (cursor.moveToNext()) {

                    Auto_MessageItem myMessageItem = new Auto_MessageItem();
                    myMessageItem.setUser_send_id(String.valueOf(cursor.getInt(cursor.getColumnIndex("userid_send_id"))));
                    myMessageItem.setUser_receive_id(String.valueOf(cursor.getInt(cursor.getColumnIndex("userid_receive_id"))));
                    String str_message = cursor.getString(cursor.getColumnIndex("message"));
                    myMessageItem.setMessage(str_message);
                    myMessageItem.setMessage_session_uuid(cursor.getString(cursor.getColumnIndex("message_session_uuid")));
                    myMessageItem.setMessage_type(cursor.getInt(cursor.getColumnIndex("message_type")) + "");
                    myMessageItem.setMessage_sn_ex(cursor.getString(cursor.getColumnIndex("message_sn_ex")));
                    myMessageItem.setMessage_md5_ex(cursor.getString(cursor.getColumnIndex("message_md5_ex")));
                    Auto_MessageContent sfMessageContent = new Auto_MessageContent(str_message);
                    boolean b_is_send_ok = cursor.getInt(cursor.getColumnIndex("is_send_ok")) > 0;
                    sfMessageContent.setB_send_data_ok(b_is_send_ok);

                    myMessageItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    myMessageItem.setIdx_ex(cursor.getLong(cursor.getColumnIndex("idx_ex")));
                    myMessageItem.setmMessageContent(sfMessageContent);
                    myMessageItem.setTopicMsgType(cursor.getString(cursor.getColumnIndex("topic_msg_type")));
                    myMessageItem.setTopicMsgSortIcon(cursor.getString(cursor.getColumnIndex("topic_msg_sort_icon")));

                    int int_had_boo = cursor.getInt(cursor.getColumnIndex("b_me_had_boo"));
                    myMessageItem.setM_me_had_boo(int_had_boo);

                    int int_had_goo = cursor.getInt(cursor.getColumnIndex("b_me_had_goo"));
                    myMessageItem.setM_me_had_goo(int_had_goo);

                    int int_had_report = cursor.getInt(cursor.getColumnIndex("b_me_had_report"));
                    myMessageItem.setM_me_had_report(int_had_report);

                    if (myMessageItem.getUser_send_id().equals(Auto_UserHelper.getUserid(context))) {
                        myMessageItem.getmMessageContent().setB_is_my_message(true);
                    } else {
                        myMessageItem.getmMessageContent().setB_is_my_message(false);
                        myMessageItem.getmMessageContent().setB_send_data_ok(true);
                    }
                    list_messageitems.add(myMessageItem);
                }
            }
        } finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return list_messageitems;
    }

    /**
     * Checks message_send_error for this message id under the current user. It returns true when a
     * matching id above 0 is found and false on an empty result or a parse error. insertMsgError
     * calls it to avoid duplicate records.
     */
    public synchronized static boolean queryMsgIsExist(Context context, String message_id) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("select id from message_send_error where message_send_error_id = ").append("'" + message_id + "'")
                .append(" and current_userid = ").append("'" + Auto_UserHelper.getUserid(context) + "'");
        try {
            String strValues = Auto_DbHelper.db_get_value(context, sqlBuilder.toString());
            if (!"".equals(strValues) && Integer.valueOf(strValues) > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Forwards directly to saveMessage2DBEX with the same arguments.
     */
    public synchronized static Integer saveMessage2DB(final Context context, final Auto_MessageItem msgItem, boolean bIn_UI) {
        return saveMessage2DBEX(context, msgItem, bIn_UI);
    }
	
	/**
	 * Inserts one message for the signed-in user and returns its row id, also writing that id into
	 * msgItem. It returns 0 without writing when there is no user id or the user id is "0", which
	 * means a guest. It also returns 0 if anything in the insert or id lookup throws, and in that
	 * case msgItem keeps its old id.
	 */
	public synchronized static Integer saveMessage2DBEX(final Context context, final Auto_MessageItem msgItem, boolean bIn_UI) {
        Integer id = 0;
        String current_UserId = Auto_UserHelper.getUserid(context);
        if (Auto_CharHelper.isNull(current_UserId) || current_UserId.equals("0")) {//0代表游客登录，非0或者不为空表示正常登录，
            AUTODEBUG.e("message_save_message_to_db", "current_user_id is null");
            return id;
        }
        try {
            StringBuilder sqlstrSql = new StringBuilder();
            sqlstrSql.append("insert into message");
            sqlstrSql.append("(current_userid, userid_send_id, userid_receive_id, message,");
            sqlstrSql.append("message_session_uuid, message_type, is_read,");
            sqlstrSql.append( "message_sn_ex, message_md5_ex, idx_ex, is_send_ok,");
            sqlstrSql.append( "message_content, topic_msg_type, topic_msg_index, topic_msg_sort_icon,");
            sqlstrSql.append( "send_state, group_name, is_reply,");
            sqlstrSql.append("b_me_had_goo,b_me_had_boo,b_me_had_report");
            sqlstrSql.append(")values (");
            sqlstrSql.append("?,?,?,");
            sqlstrSql.append("?,?,?,");
            sqlstrSql.append("?,?,?,");
            sqlstrSql.append("?,?,?,");
            sqlstrSql.append("?,?,?,");
            sqlstrSql.append("?,?,?,");
            sqlstrSql.append("?,?,?");
            sqlstrSql.append(")");
            // The 21 bound values follow the column order of the SQL above. is_read is always
            // written as "1", so locally saved messages start out read. message_content receives
            // the content text after Auto_StringUtil.replaceAllSTR___SPLITET, and
            // queryMainTopicByKeyword searches that column. A null content object throws and the
            // method returns 0.
            Auto_DbHelper.db_exec(context, sqlstrSql.toString(),
                    new String[]{current_UserId, msgItem.getUser_send_id(), msgItem.getUser_receive_id(), msgItem.getMessage(),
                            msgItem.getMessage_session_uuid(), msgItem.getMessage_type(), "1",
                            msgItem.getMessage_sn_ex(), msgItem.getMessage_md5_ex(), msgItem.getIdx_ex() + "",
                            (msgItem.getmMessageContent().isB_send_data_ok()) ? "1" : "0",
                            Auto_StringUtil.replaceAllSTR___SPLITET(msgItem.getmMessageContent().getMessage_text()),
                            msgItem.getTopicMsgType() + "",
                            msgItem.getTopicMsgIndex() + "",
                            msgItem.getTopicMsgSortIcon(),
                            msgItem.getSendState() + "",
                            msgItem.getGrounName(),
                            msgItem.getIsReply() + "",
                            msgItem.getM_me_had_goo() + "",
                            msgItem.getM_me_had_boo() + "",
                            msgItem.getM_me_had_report() + ""});

            // The new row's id is taken as the largest id in the table, and ifnull turns an empty
            // table into 0. The insert and this lookup run back to back inside this synchronized
            // method.
            String strSql = "select ifnull(max(id),0) from message";
            String _ID = Auto_DbHelper.db_get_value(context, strSql);
            if (_ID.isEmpty()) _ID = "0";
            msgItem.setId(Integer.valueOf(_ID));
            id = Integer.valueOf(_ID);
        } catch (Exception e) {
            e.printStackTrace();
            id = 0;
        }
        return id;
    }

    /**
     * Replaces a batch of messages for the signed-in user. It first deletes any row of this user
     * with each item's message_sn_ex, then inserts every item. All deletes run before any insert,
     * so two items that share a message_sn_ex in one batch both end up stored. Guests and missing
     * user ids return before any statement is compiled.
     */
    public synchronized static void saveMessage2DBTranslationEx(Context context, List list) {
        SQLiteDatabase db = Auto_DbHelper.db_create(context).getWritableDatabase();
        if (db != null) {
            StringBuilder delSql = new StringBuilder();
            delSql.append("delete from message");
            delSql.append(" where current_userid=");

            StringBuilder sqlstrSql = new StringBuilder();
            sqlstrSql.append("insert into message");
            sqlstrSql.append("(current_userid,userid_send_id,userid_receive_id,message,");
            sqlstrSql.append("message_session_uuid,message_type,is_read,is_send_ok,");
            sqlstrSql.append("message_sn_ex,message_md5_ex,idx_ex,is_overdue,");
            sqlstrSql.append("message_content,topic_msg_type,topic_msg_index,topic_msg_sort_icon,");
            sqlstrSql.append("send_state,group_name,is_reply,");
            sqlstrSql.append("b_me_had_goo,b_me_had_boo,b_me_had_report,is_overdue");
            sqlstrSql.append(")values(");
            SQLiteStatement delStaten = null;
            SQLiteStatement statement = null;
            boolean inTransaction = false;
            try {
                String current_UserId = Auto_UserHelper.getUserid(context);
                if (current_UserId == null || current_UserId.isEmpty() || current_UserId.equals("0")) {//0代表游客登录，非0或者不为空表示正常登录，
                    AUTODEBUG.e("message_save_message_to_db", "current_user_id is null");
                    return;
                }
                // The current user id is written into both SQL texts, as the current_userid
                // condition of the delete and as the first inserted value. That is why binding in
                // the insert loop starts at current_userid's neighbour, userid_send_id, as
                // parameter 1.
                delSql.append(current_UserId).append(" and message_sn_ex=?");
                sqlstrSql.append(current_UserId).append(",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                delStaten = db.compileStatement(delSql.toString());
                statement = db.compileStatement(sqlstrSql.toString());
                // The transaction starts only after both statements compile. inTransaction records
                // whether it started, so endTransaction is never called without a matching begin.
                db.beginTransaction();
                inTransaction = true;
                for (Auto_MessageItem item : (List<Auto_MessageItem>) list) {
                    // The delete loop binds message_sn_ex with no null check. A null key throws
                    // inside the transaction, which then ends without being marked successful, so
                    // none of the batch's rows are inserted.
                    delStaten.bindString(1, item.getMessage_sn_ex());
                    delStaten.executeInsert();
                }
                for (Auto_MessageItem item : (List<Auto_MessageItem>) list) {
                    statement.bindString(1, item.getUser_send_id());
                    statement.bindString(2, item.getUser_receive_id());
                    statement.bindString(3, item.getMessage());
                    statement.bindString(4, item.getMessage_session_uuid());
                    statement.bindString(5, item.getMessage_type());
                    // These rows are inserted with is_read 0, unlike saveMessage2DBEX, which
                    // writes 1.
                    statement.bindString(6, String.valueOf(0));
                    statement.bindString(7, (item.getmMessageContent().isB_send_data_ok()) ? "1" : "0");
                    // Only message_sn_ex and message_md5_ex fall back to "". Any other bound value
                    // that is null throws, because bindString rejects null, and the whole batch is
                    // abandoned.
                    statement.bindString(8, item.getMessage_sn_ex() == null ? "" : item.getMessage_sn_ex());
                    statement.bindString(9, item.getMessage_md5_ex() == null ? "" : item.getMessage_md5_ex());
                    // idx_ex is taken from the content's getMessage_idx(), not from the item's
                    // getIdx_ex(), which the single-row insert and updateMessage use.
                    statement.bindString(10, item.getmMessageContent().getMessage_idx() + "");
                    statement.bindString(11, item.getIs_overdue());
                    statement.bindString(12, Auto_StringUtil.replaceAllSTR___SPLITET(item.getmMessageContent().getMessage_text()));
                    statement.bindString(13, item.getTopicMsgType());
                    statement.bindString(14, item.getTopicMsgIndex() + "");
                    statement.bindString(15, item.getTopicMsgSortIcon());
                    statement.bindString(16, item.getSendState() + "");
                    statement.bindString(17, item.getGrounName());
                    statement.bindString(18, item.getIsReply() + "");
                    statement.bindString(19, item.getM_me_had_goo() + "");
                    statement.bindString(20, item.getM_me_had_boo() + "");
                    statement.bindString(21, item.getM_me_had_report() + "");
                    statement.bindString(22, item.getIs_overdue() + "");
                    statement.executeInsert();
                }
                // Marked successful only when every delete and insert has run. An empty list still
                // opens and commits an empty transaction.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 只结束本方法开启的事务
                if (db != null && inTransaction) {
                    db.endTransaction();
                }
                // The compiled statements are closed on every path, including the guest return,
                // where both are still null.
                if (delStaten != null) delStaten.close();
                if (statement != null) statement.close();
            }
        }
    }

    /*
     * 更新消息内容，如果消息不存在，就保存到数据库中
     */
    public synchronized static void saveOrUpdateMessage2DBTranslationEx(Context context, List list, String strlastMsgSndex) {
        // Sorts incoming messages into updates and inserts by checking whether any row already has
        // the item's message_sn_ex, whatever its current_userid. It holds the Auto_DBLockHelper
        // write lock from the first lookup until the finally block. The nested calls re-enter this
        // class's monitor on the same thread.
        SQLiteDatabase db = Auto_DbHelper.db_create(context).getWritableDatabase();
        if (db != null) {
            List<Auto_MessageItem> upDateList = new ArrayList<Auto_MessageItem>();
            List<Auto_MessageItem> insertList = new ArrayList<Auto_MessageItem>();
            try {
                Auto_DBLockHelper.getInstance().lockWrite();
                for (Auto_MessageItem item : (List<Auto_MessageItem>) list) {
                    String sql = "select * from message where message_sn_ex = ?";
                    Cursor c = db.rawQuery(sql, new String[]{item.getMessage_sn_ex()});
                    boolean b_in = c != null && c.getCount() > 0;
                    boolean b_is_current_user = false;
                    if (!TextUtils.isEmpty(Auto_UserHelper.getUserid(context))) {
                        b_is_current_user = Auto_UserHelper.getUserid(context).equals(item.getUser_send_id());
                    }

                    // An item counts as overdue whenever is_overdue is not "0", and that includes
                    // null. Overdue items from other senders are deleted locally, replies
                    // included, and skipped. The current user's own overdue items are kept.
                    // Example: an item with is_overdue "1" from user 7 is deleted, while the same
                    // item sent by the current user goes on to insert or update.
                    if (!"0".equals(item.getIs_overdue()) && !b_is_current_user) {//过期消息，非本人发送，舍弃
                        // item 消息过期，删除已存在数据库中的过期消息
                        messageDeleteMessage(context, item.getMessage_sn_ex());
                        // The lookup cursor is closed on both the skip path and the normal path,
                        // because it is only needed for its count.
                        if (c != null) c.close();
                        continue;
                    }
                    if (b_in) {
                        upDateList.add(item);
                    } else {
                        insertList.add(item);
                    }
                    if (c != null) {
                        c.close();
                    }
                }
                // The guest check runs after the loop, so overdue items have already been deleted
                // even when the method returns here without saving anything.
                String current_UserId = Auto_UserHelper.getUserid(context);
                if (Auto_CharHelper.isNull(current_UserId) || current_UserId.equals("0")) {//0代表游客登录，非0或者不为空表示正常登录，
                    return;
                }

                // New items are inserted through the delete-then-insert batch, and existing ones
                // are overwritten in place. Each of the two calls opens its own transaction.
                saveMessage2DBTranslationEx(context, insertList);
                updateMessageIsOverdue2DBTranslationEx(context, upDateList);
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                Auto_DBLockHelper.getInstance().unLockWrite();
            }
        }
    }

    /**
     * Writes the current user's boo/goo flags and stores the serialized content as the message
     * column. That is the same column whose text the readers pass to the Auto_MessageContent
     * constructor, so updated counts are carried in the stored message text. The row is matched by
     * id and current user.
     */
    public synchronized static void updateGooBooValus(Context context, Auto_MessageItem itemUpdate) {
        String sql = "update message set b_me_had_boo =" + itemUpdate.getM_me_had_boo() + ",b_me_had_goo =" + itemUpdate.getM_me_had_goo() + ",message=?"
                + " where id = " + itemUpdate.getId() + " and current_userid = " + "'"
                + Auto_UserHelper.getUserid(context) + "'";
        Auto_DbHelper.db_exec(context, sql, new String[]{Auto_MessageContent.toJsonString(itemUpdate.getmMessageContent())});
    }

    public synchronized static void updateGooBooValus(Context context, String message_id, int int_goo_nums, int int_boo_nums, int int_reply_nums,
                                                      int int_report_nums, int int_had_goo) {
        // The two-argument lookup matches message_sn_ex, so message_id must hold a message_sn_ex
        // value. When no row is found, nothing is written.
        Auto_MessageItem tempItem = Auto_MessageDao.message_get_one_chat_message(context, message_id);
        if (tempItem != null) {
            tempItem.getmMessageContent().setM_nums_goo(int_goo_nums);
            tempItem.getmMessageContent().setM_nums_boo(int_boo_nums);
            tempItem.getmMessageContent().setM_nums_reply(int_reply_nums);
            // int_had_goo equal to 0 sets the goo flag to true, and any other value sets it to
            // false. The flag is then saved as b_me_had_goo through the item overload, keyed by
            // the row id the lookup returned.
            if (int_had_goo == 0) {
                tempItem.setM_me_had_goo_bl(true);
            } else {
                tempItem.setM_me_had_goo_bl(false);
            }
            updateGooBooValus(context, tempItem);
        }
    }

    public synchronized static void updateHadReportValus(Context context, String str_chat_id, boolean b_had_report) {
        // Looks up the row by message_sn_ex, sets the report flag on the item, and stores the
        // item's integer form in b_me_had_report. The write is keyed by the row id from the
        // lookup.
        Auto_MessageItem tempItem = Auto_MessageDao.message_get_one_chat_message(context, str_chat_id);
        if (tempItem != null) {
            tempItem.setM_me_had_report_bl(b_had_report);
            Auto_MessageDao.message_update_valus(context, tempItem.getId() + "", "b_me_had_report",
                    tempItem.getM_me_had_report() + "");
        }
    }

    /**
     * Overwrites every row with the item's message_sn_ex, for any user, and reassigns
     * current_userid to the current user. is_read is forced to 0 and is_send_ok to 1, whatever the
     * item holds. The b_me_had_goo, b_me_had_boo and b_me_had_report columns are not in the SET
     * list, so the user's local flags survive a refresh from the server.
     */
    private synchronized static void updateMessage(Context context, Auto_MessageItem msgItem) {
        String sql = "update message set current_userid = ?, "
                + "userid_send_id = ?, userid_receive_id = ?," + "message = ?, message_session_uuid = ?, message_type = ?, is_read = ?, "
                + "is_send_ok = ?, message_sn_ex = ?,"
                + "message_md5_ex = ?,idx_ex = ?, is_overdue = ?, message_content = ?, topic_msg_type = ?,"
                + "topic_msg_index = ?, topic_msg_sort_icon = ?, send_state = ? , group_name = ?,"
                + "is_reply = ? " + " where message_sn_ex = ? ";

        Auto_DbHelper.db_exec(context, sql, new String[]{Auto_UserHelper.getUserid(context), msgItem.getUser_send_id(), msgItem.getUser_receive_id(),
                msgItem.getMessage(), msgItem.getMessage_session_uuid(), msgItem.getMessage_type(), String.valueOf(0), String.valueOf(1),
                msgItem.getMessage_sn_ex(), msgItem.getMessage_md5_ex(), String.valueOf(msgItem.getIdx_ex()),
                String.valueOf(msgItem.getIs_overdue()), Auto_StringUtil.replaceAllSTR___SPLITET(msgItem.getmMessageContent().getMessage_text()),
                msgItem.getTopicMsgType(), msgItem.getTopicMsgIndex() + "", msgItem.getTopicMsgSortIcon(),
                msgItem.getSendState() + "", msgItem.getGrounName(), msgItem.getIsReply() + "",
                msgItem.getMessage_sn_ex()});
    }

    /**
     * Runs updateMessage for each item inside one transaction. Guests and missing user ids return
     * before the transaction begins, and inTransaction keeps endTransaction paired with that
     * begin. An exception stops the loop, and the transaction ends without being marked
     * successful.
     */
    public synchronized static void updateMessageIsOverdue2DBTranslationEx(Context context, List list) {
        SQLiteDatabase db = Auto_DbHelper.db_create(context).getWritableDatabase();
        if (db != null) {
            boolean inTransaction = false;
            try {
                String current_UserId = Auto_UserHelper.getUserid(context);
                if (current_UserId == null || current_UserId.isEmpty() || current_UserId.equals("0")) {//0代表游客登录，非0或者不为空表示正常登录，
                    return;
                }
                db.beginTransaction();
                inTransaction = true;
                for (Auto_MessageItem item : (List<Auto_MessageItem>) list) {
                    updateMessage(context, item);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 只结束本方法开启的事务
                if (db != null && inTransaction) {
                    db.endTransaction();
                }
            }
        }
    }
}
