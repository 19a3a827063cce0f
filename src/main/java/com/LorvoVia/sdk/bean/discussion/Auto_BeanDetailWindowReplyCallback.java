/*
 * Carries the id and nickname of the user to reply to. Both are set in the constructor and have
 * getters but no setters, so an event cannot change after it is created.
 */
package com.LorvoVia.sdk.bean.discussion;

/**
 * EventBus事件：回复某个用户
 */
public class Auto_BeanDetailWindowReplyCallback {
	private String userId;
	private String userNickName;

	public Auto_BeanDetailWindowReplyCallback(String userId, String userNickName) {
		this.userId = userId;
		this.userNickName = userNickName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserNickName() {
		return userNickName;
	}
}
