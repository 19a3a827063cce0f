/*
 * Carries a broadcast payload of a type code, message id, user id, group id and message type, and
 * lets it travel in intents as a Parcelable. writeToParcel and CREATOR must handle the five fields
 * in the same order, the int first and then the four strings; a new field has to go in at the same
 * place in both.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通用为一个发送广播类
 * 
 * 
 */
public class Auto_BroadcastData implements Parcelable {
	private int type;
	private String messageId;
	private String userId;
	private String groupId;
	private String msgType;

	public Auto_BroadcastData() {
	}

	/**
	 * Leaves groupId and msgType null; Parcel writes a null string and reads it back as null.
	 */
	public Auto_BroadcastData(int type, String messageId, String userId) {
		this.type = type;
		this.messageId = messageId;
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getUserId() {
		return userId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	/**
	 * Codes for the type field: 1280 is 256*5, and the other two evaluate to 1281 and 1538, so all
	 * three are distinct.
	 */
	public class Type {
		public static final int SEND_DISCUSSION = 1280;// 发送消息
		public static final int DOWNLOAD_USER_INFO = 256 * 5 + 1;// 下载用户信息
		public static final int DOWNLOAD_USER_INFO_OK = 256 * 6 + 2;// 下载用户信息完成
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.type);
		parcel.writeString(this.messageId);
		parcel.writeString(this.userId);
		parcel.writeString(this.groupId);
		parcel.writeString(this.msgType);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Auto_BroadcastData createFromParcel(Parcel parcel) {
			Auto_BroadcastData broadcastData = new Auto_BroadcastData();
			broadcastData.setType(parcel.readInt());
			broadcastData.setMessageId(parcel.readString());
			broadcastData.setUserId(parcel.readString());
			broadcastData.setGroupId(parcel.readString());
			broadcastData.setMsgType(parcel.readString());
			return broadcastData;
		}

		@Override
		public Auto_BroadcastData[] newArray(int size) {
			return new Auto_BroadcastData[size];
		}
	};
}
