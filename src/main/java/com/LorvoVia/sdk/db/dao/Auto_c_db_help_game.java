/*
 * Keeps a list of games in the user_game table through Auto_DbHelper, with one static synchronized
 * method for each insert, delete, count or read. Count methods return the single count(*) value,
 * or 0 when the query throws. getGame maps each row into an Auto_GameBean. game_updatetime orders
 * both the newest-first listing and the trimming done by deleteGameNum.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.LorvoVia.sdk.bean.game.Auto_GameBean;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;

import java.util.ArrayList;

public class Auto_c_db_help_game {
	/**
	 * Binds twelve values in the same order as the column list. The download count, size and state
	 * are turned into strings first.
	 */
	public synchronized static void addGame(Context context, Auto_GameBean gameBean)
	{
		String sql = "insert into user_game (game_id,game_name,game_info,game_iconid,game_downnum,game_downurl,game_size,game_iconpath,game_state,game_pkg,game_version,game_updatetime)VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
		String[] args = { gameBean.getGameId(), gameBean.getGameName(),  gameBean.getGameInfo(),gameBean.getGameIconID(),String.valueOf(gameBean.getGameDownNum()), gameBean.getGameDownURL(),String.valueOf(gameBean.getGameSize()),gameBean.getGameIconPath(),String.valueOf(gameBean.getGameState()),gameBean.getGamePkg(),gameBean.getGameVersion(),gameBean.getGameUpdateTime()};
		Auto_DbHelper.db_exec(context, sql, args);
	}

	public synchronized static void deleteGameId(Context context, String gameId)
	{
		String sql = "delete from user_game where game_id = ?";
		Auto_DbHelper.db_exec(context, sql, new String[]{gameId});
	}

	public synchronized static void deleteAllGame(Context context)
	{
		String sql = "delete from user_game ";
		Auto_DbHelper.db_exec(context, sql);
	}
	/**
	 * Deletes rows whose game_id is among the size oldest by game_updatetime, with size written
	 * into the SQL as a number. For example, with 10 distinct game_ids and size 3, the 3 oldest
	 * rows are removed and 7 remain.
	 */
	public synchronized static void deleteGameNum(Context context, int size)
	{
		String sql = "delete from user_game where game_id  in (select  game_id  from user_game order by game_updatetime asc limit "+size+")";
		Auto_DbHelper.db_exec(context, sql);
	}
	/**
	 * Counts all rows in user_game, across every game.
	 */
	public synchronized static int queryCountGame(Context context,String gameId)
	{
		Cursor cursor = null;
		int gameCount = 0;
		try {

			cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery("select count(*) from user_game",
					null);

			if (cursor != null) {
				cursor.moveToFirst();
				gameCount = cursor.getInt(0);
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return gameCount ;
	}

	/**
	 * Counts rows with this game_id, so a result above 0 means the game is already stored. A
	 * thrown query yields 0.
	 */
	public synchronized static int queryGameID(Context context,String gameId)
	{
		String sql = "select count(*) from user_game where game_id = ?";
		Cursor cursor = null;
		int gameCount = 0;
		try {

				cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(sql,
						new String[]{gameId});

				if (cursor != null) {
					cursor.moveToFirst();
					gameCount = cursor.getInt(0);
				}
		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return gameCount ;
	}
	
	/**
	 * Returns every stored game, newest first by game_updatetime. Each column is read by name into
	 * a new Auto_GameBean, one per row.
	 */
	public synchronized static ArrayList getGame(Context context)
	{
		Cursor cursor = null;
		cursor = Auto_DbHelper.db_create(context).getReadableDatabase().rawQuery(
				"select * from user_game order by game_updatetime desc", null);
		ArrayList games = new ArrayList();
		while (cursor.moveToNext()) {
			Auto_GameBean gameBean = new Auto_GameBean();
			gameBean.setGameId(cursor.getString(cursor.getColumnIndex("game_id")));
			gameBean.setGameName(cursor.getString(cursor.getColumnIndex("game_name")));
			gameBean.setGameInfo(cursor.getString(cursor.getColumnIndex("game_info")));
			gameBean.setGameIconID(cursor.getString(cursor.getColumnIndex("game_iconid")));
			gameBean.setGameDownNum(cursor.getInt(cursor.getColumnIndex("game_downnum")));
			gameBean.setGameDowURL(cursor.getString(cursor.getColumnIndex("game_downurl")));
			gameBean.setGameSize(cursor.getInt(cursor.getColumnIndex("game_size")));
			gameBean.setGameIconPath(cursor.getString(cursor.getColumnIndex("game_iconpath")));
			gameBean.setGameState(cursor.getInt(cursor.getColumnIndex("game_state")));
			gameBean.setGamePkg(cursor.getString(cursor.getColumnIndex("game_pkg")));
			gameBean.setGameVersion(cursor.getString(cursor.getColumnIndex("game_version")));
			gameBean.setGameUpdateTime(cursor.getString(cursor.getColumnIndex("game_updatetime")));
			games.add(gameBean);
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		
		return games;
		
	}
}
