/*
 * Extends a user-info bean with a relation flag and list display fields. Each constructor lets the
 * parent parse the JSON first, then reads "relation" on its own. friendFilter and parseJsonArray
 * work on raw lists whose elements are Auto_BeanFriend instances.
 */
package com.LorvoVia.sdk.bean.friend;

import android.text.TextUtils;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友bean类
 */
public class Auto_BeanFriend extends Auto_BeanUserInfoOneItem {

	/**
	 * 好友状态常量
	 */
	public static final int RELATION_FRIEND = 1,// 是否关注
			RELATION_NO = 0;

	private static final long serialVersionUID = 6213591184839415437L;
	private String sortLetter;
	private String time;
	private String fansTime;
	private int relationFlag = RELATION_NO;
	// 控制状态
	private int fromStatue = 0;

	public Auto_BeanFriend() {
	}

	public Auto_BeanFriend(JSONObject obj) {
		super(obj);
		try {
			// A missing or null "relation" leaves relationFlag at RELATION_NO.
			if (obj.has("relation") && !obj.isNull("relation")) {
				setRelationFlag(obj.getInt("relation"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The string is parsed twice, once by the parent constructor and once here. A malformed string
	 * is caught and logged, which leaves relationFlag at RELATION_NO.
	 */
	public Auto_BeanFriend(String json) {
		super(json);
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("relation") && !obj.isNull("relation")) {
				setRelationFlag(obj.getInt("relation"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 好友筛选
	 * 
	 * @param list
	 * @return
	 */
	public static List friendFilter(List list) {
		// A null input returns null rather than an empty list. Otherwise the result is a new list
		// that keeps only beans whose relationFlag equals RELATION_FRIEND, in their original
		// order.
		if (list != null) {
			List<Auto_BeanFriend> friends = new ArrayList<Auto_BeanFriend>();
			Iterator it = list.iterator();
			Auto_BeanFriend friend = null;
			while (it.hasNext()) {
				// Every element must be an Auto_BeanFriend, or this cast throws
				// ClassCastException.
				friend = (Auto_BeanFriend) it.next();
				if (friend.getRelationFlag() == Auto_BeanFriend.RELATION_FRIEND) {
					friends.add(friend);
				}
			}
			return friends;
		} else {
			return null;
		}
	}

	/**
	 * 解析json列表为bean列表
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static List parseJsonArray(String json) throws JSONException {
		List list = new ArrayList();
		String oneJson = "";
		// A null, empty or whitespace-only input returns an empty list without parsing. Malformed
		// JSON throws JSONException to the caller.
		if (TextUtils.isEmpty(json) || TextUtils.isEmpty(json.trim())) {
			return list;
		}
		JSONArray array = new JSONArray(json);
		int len = array.length();
		for (int i = 0; i < len; i++) {
			// getString returns a nested object as its JSON text, which the String constructor
			// then parses. Empty elements are skipped.
			oneJson = array.getString(i);
			if (!TextUtils.isEmpty(oneJson)) {
				list.add(new Auto_BeanFriend(oneJson));
			}
		}
		return list;
	}

	/**
	 * 获取首字母
	 * 
	 * @return
	 */
	public String getAlpha() {
		// The result is the first character of the sort key, for example "z" for "zhang", or ""
		// when the key is empty or null.
		return TextUtils.isEmpty(this.getSortKey()) ? "" : this.getSortKey()
				.substring(0, 1);
	}

	public String getFansTime() {
		return fansTime;
	}

	public int getFromStatue() {
		return fromStatue;
	}

	public int getRelationFlag() {
		return relationFlag;
	}


	public String getSortLetter() {
		return sortLetter;
	}

	public String getTime() {
		return time;
	}

	public void setFansTime(String fansTime) {
		this.fansTime = fansTime;
	}

	public void setFromStatue(int fromStatue) {
		this.fromStatue = fromStatue;
	}

	public void setRelationFlag(int relationFlag) {
		this.relationFlag = relationFlag;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	/**
	 * 更新自己
	 * @param beanUser
	 */
	public void updateBeanFriendByUserInfo(Auto_BeanUserInfoOneItem beanUser) {
		// Only gender, nickname and avatar are copied. A null argument leaves this bean unchanged.
		if (beanUser != null) {
			this.setGender(beanUser.getGender());
			this.setNickname(beanUser.getNickname());
			this.setPicforuseravatar(beanUser.getPicforuseravatar());
		}
	}
	
	@Override
	public String toString() {
		// The user id and sort key are appended straight after the parent's text, with no
		// separator before the id.
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(this.getUserid());
		sb.append(",");
		sb.append(this.getSortKey());
		return sb.toString();
	}
}
