/*
 * Holds a user's profile as eleven string fields that are read from and written to a JSON object.
 * Both constructors and parse_data pass through parse, which reads each key and keeps the current
 * value when the key is absent. userOneBeanToJsonStr writes the same keys back, so a bean survives
 * a round trip through its own JSON string. The JSON key "gameid" maps to the field gameId.
 */
package com.LorvoVia.sdk.bean.userinfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一个用户的资料，由服务器的用户JSON（或本类自己的JSON字符串）生成
 */
public class Auto_BeanUserInfoOneItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String nickname;
	private String picforuseravatar;
	private String gender;
	private String expandInfo;
	private String signature;
	private String gameId;
	private String gamelevel;
	private String popularity;
	private String userIsManage;
	private String sortKey;

	/**
	 * Every field starts null.
	 */
	public Auto_BeanUserInfoOneItem() {
	}

	public Auto_BeanUserInfoOneItem(JSONObject obj) {
		parse(obj);
	}

	/** 不是合法JSON时各字段保持为空 */
	public Auto_BeanUserInfoOneItem(String json) {
		parse_data(json);
	}

	/**
	 * Public so that an existing instance can be updated from another JSON string; keys missing
	 * from that string leave the matching fields as they were.
	 */
	public void parse_data(String json) {
		try {
			parse(new JSONObject(json));
		} catch (Exception e) {
			// When parsing fails, the error is only printed and no field changes.
			e.printStackTrace();
		}
	}

	private void parse(JSONObject obj) {
		// The current field is the fallback, so a missing key never erases a value; for example,
		// applying {"nickname":"a"} to a filled bean changes only nickname.
		userid = obj.optString("userid", userid);
		nickname = obj.optString("nickname", nickname);
		picforuseravatar = obj.optString("picforuseravatar", picforuseravatar);
		gender = obj.optString("gender", gender);
		expandInfo = obj.optString("expandInfo", expandInfo);
		signature = obj.optString("signature", signature);
		gameId = obj.optString("gameid", gameId);
		gamelevel = obj.optString("gamelevel", gamelevel);
		popularity = obj.optString("popularity", popularity);
		userIsManage = obj.optString("userIsManage", userIsManage);
		sortKey = obj.optString("sortKey", sortKey);
	}

	public String userOneBeanToJsonStr() {
		JSONObject obj = new JSONObject();
		try {
			// put drops keys whose value is null, so null fields are left out of the string and
			// stay null after parsing it back.
			obj.put("userid", userid).put("nickname", nickname)
					.put("picforuseravatar", picforuseravatar).put("gender", gender)
					.put("expandInfo", expandInfo).put("signature", signature)
					.put("gameid", gameId).put("gamelevel", gamelevel)
					.put("popularity", popularity).put("userIsManage", userIsManage)
					.put("sortKey", sortKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPicforuseravatar() {
		return picforuseravatar;
	}

	public void setPicforuseravatar(String picforuseravatar) {
		this.picforuseravatar = picforuseravatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getExpandInfo() {
		return expandInfo;
	}

	public void setExpandInfo(String expandInfo) {
		this.expandInfo = expandInfo;
	}

	public String getSignature() {
		return signature;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGamelevel() {
		return gamelevel;
	}

	public String getPopularity() {
		return popularity;
	}

	public String getUserIsManage() {
		return userIsManage;
	}

	public String getSortKey() {
		return sortKey;
	}
}
