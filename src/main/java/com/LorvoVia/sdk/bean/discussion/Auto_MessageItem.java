/*
 * Holds one discussion message that is parsed from a server string whose fields are joined by four
 * underscores, plus display and state fields that setters fill in later. The string constructors
 * run convertString2MessageItem, which maps the first six parts to sender, receiver, text, session
 * marker, type and serial, and takes an optional seventh part as the overdue flag.
 * setMessageMD5AndIDX then builds an Auto_MessageContent from the text and copies topic fields out
 * of it according to the session marker. Items built with the no-arg constructor or from too-short
 * strings keep their defaults.
 */
package com.LorvoVia.sdk.bean.discussion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Auto_MessageItem {
	/**
	 * 消息id
	 */
	private int id;
	/**
	 * 发送人id
	 */
	private String user_send_id;
	/**
	 * 接收人id
	 */
	private String user_receive_id;
	/**
	 * 消息内容
	 */
	private String message;
	private String message_md5_ex;
	private String message_session_uuid;
	private String message_type;
	private String message_sn;
	private String message_sn_ex;
	private long idx_ex;
	private Auto_MessageContent mMessageContent;
	private String topicMsgType = "0";
	/**
	 * 消息升序排列索引
	 */
	private int topicMsgIndex = 0;
	/**
	 * 消息排序图标
	 */
	private String topicMsgSortIcon = "";
	private String grounName = "";
	/**
	 * upload_file_times and sendErrorNumber are public counters; this class only prints them in
	 * toString.
	 */
	public int upload_file_times = 0;
	public int sendErrorNumber = 0;
	private int sendState = 0;
	// 0 代表是主信息
	// 1 是回复信息
	private int isReply = 0;
	private int m_me_had_goo;
	private int m_me_had_boo;
	private int m_me_had_report;
	/**
	 * 是否过期
	 */
	private String is_overdue;

	public Auto_MessageItem() {
	}

	public Auto_MessageItem(String message) {
		this.convertString2MessageItem(message);
	}

	/**
	 * Splits the object's JSON text on four underscores, the same way as a raw string, rather than
	 * reading its keys.
	 */
	public Auto_MessageItem(JSONObject obj) {
		this.convertString2MessageItem(obj.toString());
	}

	/*
	 * 批量将JsonArray转成MessageItem对象List
	 */
	public static List constructMessageItem(JSONArray jsonArray) {
		// Entries that are not JSON objects are skipped, so the list can be shorter than the
		// array; an object without one_message gives "" from optString and so an item with no
		// parsed fields.
		int size = jsonArray.length(); // 得到该JSONArray的长度
		List messagelist = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			JSONObject rec_msg_info = jsonArray.optJSONObject(i);
			if (rec_msg_info != null) {
				messagelist.add(new Auto_MessageItem(rec_msg_info.optString("one_message")));
			}
		}
		return messagelist;
	}

	/**
	 * 将从后台传过来的String转成MessageItem对象
	 */
	private void convertString2MessageItem(String message) {
		// Line breaks are removed before the split. String.split drops trailing empty parts, so
		// "a____b____hi____1____2001____" gives five parts and is ignored, and every field keeps
		// its default.
		String[] member = message.replace("\r\n", "").split("____");
		// Example: "u1____u2____hi____1____2001____s9" gives six parts, so user_send_id is u1,
		// message_session_uuid is 1, message_sn is s9 and is_overdue stays null.
		if (member != null && member.length >= 6) {
			this.user_send_id = member[0];
			this.user_receive_id = member[1];
			this.message = member[2];
			this.message_session_uuid = member[3];
			this.message_type = member[4];
			this.message_sn = member[5];
			if (member.length > 6) {
				this.is_overdue = member[6];
			}
			setMessageMD5AndIDX();
		}
	}

	/**
	 * Session marker "1" marks a main topic message: the md5 field takes the serial, and the
	 * index, main serial, topic type, sort order, sort icon and reply flag come from the parsed
	 * content. Marker "-2" takes only the index and the reply serial. Any other marker leaves
	 * these fields at their defaults.
	 */
	private void setMessageMD5AndIDX() {
		mMessageContent = new Auto_MessageContent(message);
		if (mMessageContent != null) {

			if (this.message_session_uuid.equals("1")) {
				this.message_md5_ex = message_sn;
				this.idx_ex = mMessageContent.getMessage_idx();
				this.message_sn_ex = mMessageContent.getMessage_main_sn();
				this.topicMsgType = mMessageContent.getTopicMsgType();
				this.topicMsgIndex = mMessageContent.getTopicMsgIndex();
				this.topicMsgSortIcon = mMessageContent.getTopicMsgSrotIcon();
				this.isReply = mMessageContent.getIsReply();
			} else if (this.message_session_uuid.equals("-2")) {
				this.message_md5_ex = message_sn;
				this.idx_ex = mMessageContent.getMessage_idx();
				this.message_sn_ex = mMessageContent.getMessage_reply_sn();
			}
		}
	}

	// 获取方法
	public int getId() {
		return id;
	}

	public String getUser_send_id() {
		return user_send_id;
	}

	public String getUser_receive_id() {
		return user_receive_id;
	}

	public String getMessage() {
		return message;
	}

	public String getMessage_session_uuid() {
		return message_session_uuid;
	}

	public String getMessage_type() {
		return message_type;
	}

	public Auto_MessageContent getmMessageContent() {
		return mMessageContent;
	}

	public String getMessage_sn_ex() {
		return message_sn_ex;
	}

	public String getMessage_md5_ex() {
		return message_md5_ex;
	}

	public Long getIdx_ex() {
		return idx_ex;
	}

	public String getTopicMsgType() {
		return topicMsgType;
	}

	public int getTopicMsgIndex() {
		return topicMsgIndex;
	}

	public String getTopicMsgSortIcon() {
		return topicMsgSortIcon;
	}

	public String getGrounName() {
		return grounName;
	}

	public int getSendState() {
		return sendState;
	}

	public int getIsReply() {
		return this.isReply;
	}

	public int getM_me_had_goo() {
		return m_me_had_goo;
	}

	/**
	 * The _bl accessors read the int flags as booleans, and only 1 counts as true; any other
	 * stored value reads as false.
	 */
	public boolean getM_me_had_goo_bl() {
		return m_me_had_goo == 1;
	}
	
	public int getM_me_had_boo() {
		return m_me_had_boo;
	}

	public boolean getM_me_had_boo_bl() {
		return m_me_had_boo == 1;
	}
	
	public int getM_me_had_report() {
		return m_me_had_report;
	}
	public boolean getM_me_had_report_bl() {
		return m_me_had_report == 1;
	}

	// 设置方法
	public void setId(int id) {
		this.id = id;
	}

	public void setUser_send_id(String user_send_id) {
		this.user_send_id = user_send_id;
	}

	public void setUser_receive_id(String user_receive_id) {
		this.user_receive_id = user_receive_id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessage_session_uuid(String message_session_uuid) {
		this.message_session_uuid = message_session_uuid;
	}

	public void setmMessageContent(Auto_MessageContent mMessageContent) {
		this.mMessageContent = mMessageContent;
	}

	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}

	public void setMessage_sn_ex(String message_sn_ex) {
		this.message_sn_ex = message_sn_ex;
	}

	public void setMessage_md5_ex(String message_md5_ex) {
		this.message_md5_ex = message_md5_ex;
	}

	public void setIdx_ex(long idx_ex) {
		this.idx_ex = idx_ex;
	}

	public void setTopicMsgType(String topicType) {
		this.topicMsgType = topicType;
	}

	public void setTopicMsgIndex(int index) {
		this.topicMsgIndex = index;
	}

	public void setTopicMsgSortIcon(String icon) {
		// A null or the literal text "null" becomes "", so this setter never stores a null icon.
		if (icon == null || icon.equals("null")) {
			icon = "";
		}
		this.topicMsgSortIcon = icon;
	}

	public void setGrounName(String grounName) {
		this.grounName = grounName;
	}

	public void setSendState(int state) {
		this.sendState = state;
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}

	public void setM_me_had_goo(int had_goo) {
		this.m_me_had_goo = had_goo;
	}

	/**
	 * The Boolean is unboxed, so callers must not pass null; true stores 1 and false stores 0.
	 */
	public void setM_me_had_goo_bl(Boolean me_had_goo) {
		if (me_had_goo) {
			this.m_me_had_goo = 1;
		} else {
			this.m_me_had_goo = 0;
		}
	}

	public void setM_me_had_boo(int had_boo) {
		this.m_me_had_boo = had_boo;
	}

	public void setM_me_had_boo_bl(Boolean me_had_boo) {
		if (me_had_boo) {
			this.m_me_had_boo = 1;
		} else {
			this.m_me_had_boo = 0;
		}
	}

	public void setM_me_had_report(int me_had_report) {
		this.m_me_had_report = me_had_report;
	}
	public void setM_me_had_report_bl(Boolean had_report) {
		if (had_report) {
			this.m_me_had_report = 1;
		} else {
			this.m_me_had_report = 0;
		}
	}

	public String getIs_overdue() {
		return is_overdue;
	}

	public void setIs_overdue(String is_overdue) {
		this.is_overdue = is_overdue;
	}

	@Override
	public String toString() {
		// Lists the parsed and state fields and the two public group fields; mMessageContent is
		// printed through its own toString.
		return "MessageItem [id=" + id + ", user_send_id=" + user_send_id
				+ ", user_receive_id=" + user_receive_id + ", message="
				+ message + ", message_session_uuid=" + message_session_uuid
				+ ", message_type=" + message_type + ", message_sn="
				+ message_sn + ", message_sn_ex=" + message_sn_ex
				+ ", message_md5_ex=" + message_md5_ex + ", idx_ex=" + idx_ex
				+ ", mMessageContent=" + mMessageContent + ", topicMsgType="
				+ topicMsgType + ", topicMsgIndex=" + topicMsgIndex
				+ ", topicMsgSortIcon=" + topicMsgSortIcon + ", grounName="
				+ grounName + ", upload_file_times=" + upload_file_times
				+ ", sendErrorNumber=" + sendErrorNumber + ", sendState="
				+ sendState + ", isReply=" + isReply + ", groupHeadUrl="
				+ groupHeadUrl + ", groupName=" + groupName + "]";
	}

	public String groupHeadUrl;
	public String groupName;

}
