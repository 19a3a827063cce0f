/*
 * Converts a message's text field to and from a JSON object with short keys such as text, pics,
 * idx, main_sn, reply_sn, topic_type and send_time. The String constructor reads each key with a
 * default and, when the input is not a JSON object, falls back to treating the whole input as
 * plain text. toJsonString writes the same keys back. Only the persisted fields make the round
 * trip: msgSvrPicList, message_svr_send_time and the two b_ flags are never written, so they come
 * back at their defaults after toJsonString and then parsing.
 */
package com.LorvoVia.sdk.bean.discussion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息正文：消息文本字段中的JSON（文字、图片、计数、sn、idx、话题字段）
 */
public class Auto_MessageContent {

	/** 上传后各图片的服务器地址，与本地图片一一对应（只在内存中） */
	public String[] msgSvrPicList;

	/**
	 * The "" defaults give a no-argument instance non-null text, pics and sn values.
	 */
	private String message_text = "";
	private String mlist_message_pic = "";
	private long message_idx;
	private String message_main_sn = "";
	private String message_reply_sn = "";
	/**
	 * The default "0" is the same value the parser falls back to for topic_type.
	 */
	private String topicMsgType = "0";
	private int topicMsgIndex;
	private String topicMsgSrotIcon = "";
	private int isReply;
	private int m_nums_goo;
	private int m_nums_boo;
	private int m_nums_reply;
	private int readNumber;
	private long message_svr_send_time_long;
	private String message_svr_send_time;
	private boolean b_send_data_ok;
	private boolean b_is_my_message;

	public Auto_MessageContent() {
	}

	/** 不是JSON时整段作为文字 */
	public Auto_MessageContent(String json) {
		JSONObject obj;
		// Catching Exception rather than only JSONException also covers a null argument.
		try {
			obj = new JSONObject(json);
		} catch (Exception e) {
			// For example, "hello" gives message_text "hello" with every other field at its
			// default, and null gives "".
			message_text = json == null ? "" : json;
			return;
		}
		// optString returns "" for a missing key and the numeric opt methods return 0, so a
		// partial JSON object never leaves these fields null.
		message_text = obj.optString("text");
		mlist_message_pic = obj.optString("pics");
		message_idx = obj.optLong("idx");
		message_main_sn = obj.optString("main_sn");
		message_reply_sn = obj.optString("reply_sn");
		topicMsgType = obj.optString("topic_type", "0");
		topicMsgIndex = obj.optInt("topic_index");
		topicMsgSrotIcon = obj.optString("topic_sort_icon");
		isReply = obj.optInt("is_reply");
		m_nums_goo = obj.optInt("goo");
		m_nums_boo = obj.optInt("boo");
		m_nums_reply = obj.optInt("reply");
		readNumber = obj.optInt("read");
		// Only the long time is read; message_svr_send_time stays null after parsing.
		message_svr_send_time_long = obj.optLong("send_time");
	}

	/**
	 * A null c fails with NullPointerException on the first field access.
	 */
	public static String toJsonString(Auto_MessageContent c) {
		JSONObject obj = new JSONObject();
		try {
			// put with a null String value drops that key, so a text set to null comes back as ""
			// after parsing.
			obj.put("text", c.message_text).put("pics", c.mlist_message_pic).put("idx", c.message_idx)
					.put("main_sn", c.message_main_sn).put("reply_sn", c.message_reply_sn)
					.put("topic_type", c.topicMsgType).put("topic_index", c.topicMsgIndex)
					.put("topic_sort_icon", c.topicMsgSrotIcon).put("is_reply", c.isReply)
					.put("goo", c.m_nums_goo).put("boo", c.m_nums_boo).put("reply", c.m_nums_reply)
					.put("read", c.readNumber).put("send_time", c.message_svr_send_time_long);
		} catch (JSONException e) {
			// On an exception, the keys already put are still returned in the string.
			e.printStackTrace();
		}
		return obj.toString();
	}

	public String getMessage_text() {
		return message_text;
	}

	public void setMessage_text(String message_text) {
		this.message_text = message_text;
	}

	public String getMlist_message_pic() {
		return mlist_message_pic;
	}

	public void setMlist_message_pic(String mlist_message_pic) {
		this.mlist_message_pic = mlist_message_pic;
	}

	public long getMessage_idx() {
		return message_idx;
	}

	public void setMessage_idx(long message_idx) {
		this.message_idx = message_idx;
	}

	public String getMessage_main_sn() {
		return message_main_sn;
	}

	public void setMessage_main_sn(String message_main_sn) {
		this.message_main_sn = message_main_sn;
	}

	public String getMessage_reply_sn() {
		return message_reply_sn;
	}

	public void setMessage_reply_sn(String message_reply_sn) {
		this.message_reply_sn = message_reply_sn;
	}

	public String getTopicMsgType() {
		return topicMsgType;
	}

	public int getTopicMsgIndex() {
		return topicMsgIndex;
	}

	public String getTopicMsgSrotIcon() {
		return topicMsgSrotIcon;
	}

	public int getIsReply() {
		return isReply;
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}

	public int getM_nums_goo() {
		return m_nums_goo;
	}

	public void setM_nums_goo(int m_nums_goo) {
		this.m_nums_goo = m_nums_goo;
	}

	public int getM_nums_boo() {
		return m_nums_boo;
	}

	public void setM_nums_boo(int m_nums_boo) {
		this.m_nums_boo = m_nums_boo;
	}

	public int getM_nums_reply() {
		return m_nums_reply;
	}

	public void setM_nums_reply(int m_nums_reply) {
		this.m_nums_reply = m_nums_reply;
	}

	public int getReadNumber() {
		return readNumber;
	}

	public long getMessage_svr_send_time_long() {
		return message_svr_send_time_long;
	}

	public void setMessage_svr_send_time_long(long time) {
		this.message_svr_send_time_long = time;
	}

	/**
	 * This is the only time held as a String, and it never goes into the JSON.
	 */
	public String getMessage_svr_send_time() {
		return message_svr_send_time;
	}

	public void setMessage_svr_send_time(String message_svr_send_time) {
		this.message_svr_send_time = message_svr_send_time;
	}

	public boolean isB_send_data_ok() {
		return b_send_data_ok;
	}

	public void setB_send_data_ok(boolean b_send_data_ok) {
		this.b_send_data_ok = b_send_data_ok;
	}

	public boolean isB_is_my_message() {
		return b_is_my_message;
	}

	public void setB_is_my_message(boolean b_is_my_message) {
		this.b_is_my_message = b_is_my_message;
	}
}
