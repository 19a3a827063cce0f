/*
 * Describes a game-center entry built either from server JSON or from an Android Parcel. The JSON
 * constructor converts the object to text, reparses it in parse_data, then resets the download
 * state. gameSize and gameIconPath are not read from JSON and come only from setters or a Parcel.
 * writeToParcel and CREATOR must keep the same field sequence.
 */
package com.LorvoVia.sdk.bean.game;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 游戏中心游戏bean类
 * 
 *
 */
public class Auto_GameBean implements Parcelable {

	/**
	 * 游戏ID
	 */
	private String gameID;

	/**
	 * 游戏名
	 */
	private String gameName;

	/**
	 * 游戏介绍
	 */
	private String gameInfo;

	/**
	 * 游戏图片
	 */
	private String gameIconID;

	/**
	 * 游戏图片路径
	 */
	private String gameIconPath;

	/**
	 * 游戏下载次数
	 */
	private int gameDownNum;

	/**
	 * 游戏下载地址
	 */
	private String gameDownURL;

	/**
	 * 资源大小
	 */
	private int gameSize;

	 /**
	  * The download state is set to 0 by the JSON constructor. Other values arrive only through
	  * setGameState or a Parcel.
	  */
	 private int gameState;
	// 游戏包名
	private String gamePkg;
	// 游戏版本号
	private String gameVersion;
	// 游戏安装更新时间
	private String gameUpdateTime;

	public Auto_GameBean() {
	}

	public Auto_GameBean(JSONObject obj) {
		// The object is serialized and parsed again rather than read directly. A parse failure is
		// caught inside parse_data.
		parse_data(obj.toString());
		// This assignment runs after parsing, so a JSON-built bean always starts in state 0.
		gameState = 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 获取游戏下载次数
	 * 
	 * @return
	 */
	public int getGameDownNum() {
		return this.gameDownNum;
	}

	/**
	 * 获取游戏下载地址
	 * 
	 * @return
	 */
	public String getGameDownURL() {
		return this.gameDownURL;
	}

	/**
	 * 获取游戏图片
	 * 
	 * @return
	 */
	public String getGameIconID() {
		return this.gameIconID;
	}

	/**
	 * 获取游戏图片路径
	 * 
	 * @return
	 */
	public String getGameIconPath() {
		return gameIconPath;
	}

	public String getGameIconURL() {
		// The result joins the stored path and the icon name, for example "icons/" and "a.png"
		// give "icons/a.png". Under Java string concatenation, a null part becomes the text
		// "null".
		return gameIconPath + "" + gameIconID;
	}

	/**
	 * 获取游戏ID
	 * 
	 * @return
	 */
	public String getGameId() {
		return this.gameID;
	}

	/**
	 * 获取游戏介绍
	 * 
	 * @return
	 */
	public String getGameInfo() {
		return this.gameInfo;
	}

	/**
	 * 获取游戏名
	 * 
	 * @return
	 */
	public String getGameName() {
		return this.gameName;
	}

	/**
	 * 游戏下载包名
	 * 
	 * @return
	 */
	public String getGamePkg() {
		return this.gamePkg;
	}

	/**
	 * 获取游戏大小
	 * 
	 * @return
	 */
	public int getGameSize() {
		return gameSize;
	}
	/**
	 * 获取游戏下载状态
	 * 
	 * @return
	 */
	public int getGameState() {
		return gameState;
	}

	/**
	 * 游戏安装更新时间
	 * 
	 * @return
	 */
	public String getGameUpdateTime() {
		return this.gameUpdateTime;
	}

	/**
	 * 游戏版本号
	 * 
	 * @return
	 */
	public String getGameVersion() {
		return this.gameVersion;
	}

	/**
	 * 从json数据中解析游戏信息
	 * 
	 * @param json
	 */
	private void parse_data(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// Each key is copied only when it is present and non-null, so absent keys leave the
			// field at its Java default (null or 0).
			if (obj.has("gameid") && !obj.isNull("gameid")) {
				gameID = obj.getString("gameid");
			}

			if (obj.has("name") && !obj.isNull("name")) {
				gameName = obj.getString("name");
			}

			// The "iconUrl" value is stored as the icon name, which getGameIconURL prefixes with
			// gameIconPath.
			if (obj.has("iconUrl") && !obj.isNull("iconUrl")) {
				gameIconID = obj.getString("iconUrl");
			}

			if (obj.has("description") && !obj.isNull("description")) {
				gameInfo = obj.getString("description");
			}

			// A non-numeric "down_num" throws, which skips all later keys.
			if (obj.has("down_num") && !obj.isNull("down_num")) {
				gameDownNum = obj.getInt("down_num");
			}

			if (obj.has("apkInfo") && !obj.isNull("apkInfo")) {
				gameDownURL = obj.getString("apkInfo");
			}
			if (obj.has("game_version") && !obj.isNull("game_version")) {
				gameVersion = obj.getString("game_version");
			}
			if (obj.has("apk_bag") && !obj.isNull("apk_bag")) {
				gamePkg = obj.getString("apk_bag");
			}
			if (obj.has("updateTime") && !obj.isNull("updateTime")) {
				gameUpdateTime = obj.getString("updateTime");
			}
		} catch (Exception e) {
			// Errors are only logged, so the bean may be partly filled.
			e.printStackTrace();
		}
	}

	/**
	 * 设置游戏下载地址
	 * 
	 * @param gameDowURL
	 */
	public void setGameDowURL(String gameDowURL) {
		this.gameDownURL = gameDowURL;
	}

	/**
	 * 设置游戏下载次数
	 * 
	 * @param gameDownNum
	 */
	public void setGameDownNum(int gameDownNum) {
		this.gameDownNum = gameDownNum;
	}

	/**
	 * 设置游戏图片
	 * 
	 * @param gameIcon
	 */
	public void setGameIconID(String gameIcon) {
		this.gameIconID = gameIcon;
	}

	/**
	 * 设置游戏图片路径
	 * 
	 * @param gameIconPath
	 */
	public void setGameIconPath(String gameIconPath) {
		this.gameIconPath = gameIconPath;
	}

	/**
	 * 设置游戏id
	 * 
	 * @param gameid
	 */
	public void setGameId(String gameid) {
		this.gameID = gameid;
	}

	/**
	 * 设置游戏介绍
	 * 
	 * @param gameInfo
	 */
	public void setGameInfo(String gameInfo) {
		this.gameInfo = gameInfo;
	}

	/**
	 * 设置游戏名
	 * 
	 * @param gameName
	 */
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setGamePkg(String pkg) {
		gamePkg = pkg;
	}

	/**
	 * 设置游戏大小
	 * 
	 * @param gameSize
	 */
	public void setGameSize(int gameSize) {
		this.gameSize = gameSize;
	}
	/**
	 * 设置游戏下载状态
	 * 
	 * @param gameState
	 */
	public void setGameState(int gameState) {
		this.gameState = gameState;
	}

	/**
	 * 游戏安装更新时间
	 * 
	 * @param updateTime
	 */
	public void setGameUpdateTime(String updateTime) {
		this.gameUpdateTime = updateTime;
	}

	/**
	 * 游戏版本号
	 * 
	 * @param pkgVersion
	 */
	public void setGameVersion(String pkgVersion) {
		this.gameVersion = pkgVersion;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order differs from the field declaration order, for example gameSize before
		// gameIconPath. createFromParcel must mirror it exactly.
		dest.writeString(gameID);
		dest.writeString(gameName);
		dest.writeString(gameInfo);
		dest.writeString(gameIconID);
		dest.writeInt(gameDownNum);
		dest.writeString(gameDownURL);
		dest.writeInt(gameSize);
		dest.writeString(gameIconPath);
		dest.writeInt(gameState);
		dest.writeString(gamePkg);
		dest.writeString(gameVersion);
		dest.writeString(gameUpdateTime);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Auto_GameBean createFromParcel(Parcel source) {
			// The no-argument constructor is used, so gameState comes from the Parcel and is not
			// reset to 0.
			Auto_GameBean game = new Auto_GameBean();
			game.setGameId(source.readString());
			game.setGameName(source.readString());
			game.setGameInfo(source.readString());
			game.setGameIconID(source.readString());
			game.setGameDownNum(source.readInt());
			game.setGameDowURL(source.readString());
			game.setGameSize(source.readInt());
			game.setGameIconPath(source.readString());
			game.setGameState(source.readInt());
			game.setGamePkg(source.readString());
			game.setGameVersion(source.readString());
			game.setGameUpdateTime(source.readString());
			return game;
		}

		@Override
		public Auto_GameBean[] newArray(int size) {
			// The framework uses this to build typed arrays when it unparcels several beans.
			return new Auto_GameBean[size];
		}
	};

}
