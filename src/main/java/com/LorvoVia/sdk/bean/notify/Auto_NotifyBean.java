/*
 * Serializable value holder for one notification message. It carries sender and receiver ids,
 * display name, avatar URL, conversation ids, content, time, type and a read status. Every field
 * is set and read through plain accessors with no checks. The nested Contact class only groups
 * string key constants.
 */
package com.LorvoVia.sdk.bean.notify;

import java.io.Serializable;

public class Auto_NotifyBean implements Serializable{
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable. Changing it makes
	 * Java deserialization of older data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -3133479108151604048L;
	private String sendUserId;// 发消息人的ID用户
	private String notifyUserId;// 收消息人的ID用户
	private String nickName;
	private String headUrl;
	private String conversationMainSN;// 会话id
	private String notifyContent;// 推送信息
	private String notifyIdx;// 消息ID
	private String notifyId;// 当前用户的消息ID
	private String notifyTime;// 消息发送时间
	private String notifyType;// 消息类型
	private String conversationGroupId;
	/**
	 * A new bean starts at 0, which equals STATUS_READ, until setNotifyStatus is called.
	 */
	private int notifyStatus;// :0:已读 1:未读 2:全部
	public static final int STATUS_READ = 0;
	public static final int STATUS_UN_READ = 1;
	public static final int STATUS_ALL = 2;

	/**
	 * Returns an empty string whatever the fields hold. getTickerText below does the same.
	 */
	public String getContentText() {
		return "";
	}

	public String getConversationGroupId() {
		return conversationGroupId;
	}

	public String getConversationMainSN() {
		return conversationMainSN;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public String getNotifyContent() {
		return notifyContent;
	}

	public String getNotifyId() {
		return notifyId;
	}

	public String getNotifyIdx() {
		return notifyIdx;
	}

	public int getNotifyStatus() {
		return notifyStatus;
	}

	public String getNotifyTime() {
		return notifyTime;
	}

	public String getNotifyType() {
		return notifyType;
	}

	public String getNotifyUserId() {
		return notifyUserId;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public String getTickerText() {
		return "";
	}
	public void setConversationGroupId(String conversationGroupId) {
		this.conversationGroupId = conversationGroupId;
	}

	public void setConversationMainSN(String conversationMainSN) {
		this.conversationMainSN = conversationMainSN;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNotifyContent(String notifyContent) {
		this.notifyContent = notifyContent;
	}

	public void setNotifyId(String notifyId) {
		this.notifyId = notifyId;
	}

	public void setNotifyIdx(String notifyIdx) {
		this.notifyIdx = notifyIdx;
	}

	public void setNotifyStatus(int notifyStatus) {
		this.notifyStatus = notifyStatus;
	}

	public void setNotifyTime(String notifyTime) {
		this.notifyTime = notifyTime;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	public void setNotifyUserId(String notifyUserId) {
		this.notifyUserId = notifyUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	@Override
	public String toString(){
		
		// Delegates to Object.toString, so the output is the class name and hash code, not any
		// field values.
		return super.toString();
	}

	/**
	 * Has no instance state, only string constants usable as keys.
	 */
	public static class Contact {

		public static final String UN_READ_NUM_GROUP = "unReadMember";// 群组未读消息数量
		public static final String UN_READ_NUM_FRIEND = "addFriendNum";// 好友未读消息数量
		public static final String HEAD_URL = "headUrl";

	}
	
}
