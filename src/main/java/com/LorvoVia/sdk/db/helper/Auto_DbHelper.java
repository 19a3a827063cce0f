/*
 * Owns the single SQLite database used by the SDK's DAOs. db_create keeps one helper per
 * application context and builds a new one when a different context arrives. onCreate and
 * onUpgrade both run the same list of create-if-missing statements. db_exec and db_get_value are
 * the shared entry points: each fetches the helper, opens the writable database and runs one
 * statement, so callers never hold a database reference themselves.
 */
package com.LorvoVia.sdk.db.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SDK的数据库：打开一个SQLite库，建立各DAO用到的全部表
 */
public class Auto_DbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "auto_lorvovia.db";
	/**
	 * Raising the version runs onUpgrade, which only creates tables that are missing; columns
	 * added to an existing table's statement are not applied to databases that already have that
	 * table.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * Every statement uses if not exists, so running the whole list again on an existing database
	 * leaves present tables and their data untouched.
	 */
	private static final String[] TABLES = {
			"create table if not exists message (id integer primary key autoincrement,"
					+ " current_userid text, userid_send_id text, userid_receive_id text, message text,"
					+ " message_session_uuid text, message_type integer, is_read integer, is_send_ok integer,"
					+ " message_sn_ex text, message_md5_ex text, idx_ex integer, is_overdue integer,"
					+ " message_content text, topic_msg_type text, topic_msg_index integer, topic_msg_sort_icon text,"
					+ " send_state integer, group_name text, is_reply integer,"
					+ " b_me_had_goo integer, b_me_had_boo integer, b_me_had_report integer,"
					+ " adate timestamp default current_timestamp)",
			"create table if not exists message_send_error (id integer primary key autoincrement,"
					+ " current_userid text, message_send_error_id text, message_uuid text,"
					+ " reply_user_id text, group_id text)",
			"create table if not exists user_email (id integer primary key autoincrement,"
					+ " game_id text, receiver_id text, receiver_name text, sender_id text, sender_name text,"
					+ " email_index text, reply_index text, email_type integer, email_content text,"
					+ " send_time integer, end_time integer, is_del integer, is_read integer, avatarimg text,"
					+ " is_receive integer, redbg_content text)",
			"create table if not exists user_game (id integer primary key autoincrement,"
					+ " game_id text, game_name text, game_info text, game_iconid text, game_downnum integer,"
					+ " game_downurl text, game_size integer, game_iconpath text, game_state integer,"
					+ " game_pkg text, game_version text, game_updatetime text)",
			"create table if not exists user_notice (id integer primary key autoincrement,"
					+ " game_id text, notice_id text, notice_title text, notice_content text,"
					+ " notice_image_url text, notice_head_icon text, notice_updatetime text)",
			"create table if not exists discussion_group_list (id integer primary key autoincrement,"
					+ " current_userid text, group_list_id text, group_name text, group_adate text,"
					+ " group_adate_create text, group_sn text, group_bulletin_info text, group_description text,"
					+ " group_url_for_cover text, group_permission text, group_current_total_number text,"
					+ " group_url_for_icon text, group_flag text, group_category_id text, group_url text,"
					+ " group_status integer, group_vote_cur_score integer, group_url_for_zbar text,"
					+ " group_msg_block text, group_msg_new integer, group_agree_status text, group_pro text,"
					+ " group_invitor text, group_blacklist text, group_blocker text, group_special_flag text,"
					+ " group_super_ids text, sort_key text, today_conversations integer)",
			"create table if not exists friend (id integer primary key autoincrement,"
					+ " current_userid text, userid text, relation integer, user_json text)",
			"create table if not exists user_info (userid text primary key, user_json text,"
					+ " adate timestamp default current_timestamp)",
			"create table if not exists game_list_info (current_userid text primary key, info text)" };

	/**
	 * Shared across threads; it is read and written only inside the synchronized db_create.
	 */
	private static Auto_DbHelper instance;
	private static Context instanceContext;

	private Auto_DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/** 每个应用（Application）一个实例 */
	public static synchronized Auto_DbHelper db_create(Context context) {
		// The application context outlives any Activity, so the helper does not hold on to a
		// finished screen; the passed context is the fallback when getApplicationContext returns
		// null.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// The comparison is by reference, so calls from different Activities of the same app reuse
		// one helper, and only a different application context object replaces it.
		if (instance == null || instanceContext != app) {
			instance = new Auto_DbHelper(app);
			instanceContext = app;
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : TABLES) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rerunning the create statements adds any new table without dropping existing data.
		onCreate(db);
	}

	public static void db_exec(Context context, String sql) {
		// Runs a statement that returns no rows; SQL errors surface as exceptions from execSQL.
		db_create(context).getWritableDatabase().execSQL(sql);
	}

	public static void db_exec(Context context, String sql, String[] args) {
		// Arguments are bound to the ? placeholders in order, so values need no quoting.
		db_create(context).getWritableDatabase().execSQL(sql, args);
	}

	/** 第一行第一列的值，没有数据（或为NULL）时返回"" */
	public static String db_get_value(Context context, String sql) {
		return db_get_value(context, sql, null);
	}

	public static String db_get_value(Context context, String sql, String[] args) {
		// The writable database is opened even for reads; getWritableDatabase also creates or
		// upgrades the database on first use.
		Cursor cursor = db_create(context).getWritableDatabase().rawQuery(sql, args);
		try {
			// An empty result and a NULL first column both end up as "", which callers cannot tell
			// apart from a stored empty string.
			if (cursor.moveToFirst() && !cursor.isNull(0)) {
				return cursor.getString(0);
			}
			return "";
		} finally {
			// finally closes the cursor on both the return path and the exception path.
			cursor.close();
		}
	}
}
