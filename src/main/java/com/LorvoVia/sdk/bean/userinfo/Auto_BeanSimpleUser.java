/*
 * Presents the current user over Auto_BeanUserInfoOneItem with alias accessors: getUserId,
 * setHeadUrl and getCpId map to the base userid, avatar and game id fields.
 */
package com.LorvoVia.sdk.bean.userinfo;

import org.json.JSONObject;

/**
 * 当前登录的用户
 */
public class Auto_BeanSimpleUser extends Auto_BeanUserInfoOneItem {

	private static final long serialVersionUID = 1L;

	public Auto_BeanSimpleUser(JSONObject obj) {
		super(obj);
	}

	public Auto_BeanSimpleUser(String json) {
		super(json);
	}

	public String getUserId() {
		return getUserid();
	}

	public void setHeadUrl(String headUrl) {
		setPicforuseravatar(headUrl);
	}

	/** 用户所属的游戏（接入方） */
	public String getCpId() {
		return getGameId();
	}

	public Auto_BeanUserInfoOneItem toUserInfoOneItem() {
		// Round-trips through the JSON string, so the result is a separate base-type object
		// holding the same eleven fields.
		return new Auto_BeanUserInfoOneItem(userOneBeanToJsonStr());
	}
}
