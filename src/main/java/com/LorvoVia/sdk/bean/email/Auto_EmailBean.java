/*
 * Holds one mail item, either filled from a server JSON object or rebuilt from an Android Parcel.
 * The JSON constructor hands the object to parse_data, which copies each known key that is present
 * and non-null into a field and leaves the rest at their declared defaults. The receiver fields,
 * is_del and is_revier are never read from JSON, so they are set only through setters or a Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the sixteen fields in the same order,
 * because a Parcel is read back strictly in sequence.
 */
package com.LorvoVia.sdk.bean.email;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 邮件bean类
 * 
 *
 */
public class Auto_EmailBean implements Parcelable {

	/**
	 * 邮件未读(is_read)
	 */
	public static final int EMAIL_NO_READ = 0;

	/**
	 * 邮件已读(is_read)
	 */
	public static final int EMAIL_READ = 1;

	// 邮件new未领取
	public static final int EMAIL_NO_REVIER = 0;
	// 邮件new已领取
	public static final int EMAIL_REVIER = 1;

	/**
	 * 邮件未删除(is_del)
	 */
	public static final int EMAIL_NO_DELED = 0;

	/**
	 * 邮件已删除(is_del)
	 */
	public static final int EMAIL_DELED = 1;

	/**
	 * 系统邮件
	 */
	public static final int EMAIL_TYPE_SYSTEM = 0;

	/**
	 * 玩家邮件
	 */
	public static final int EMAIL_TYPE_USER = 1;
	/**
	 * 红包邮件
	 */
	public static final int EMAIL_TYPE_RED = 2;

	/**
	 * 邮件所属子游戏ID
	 */
	private String game_id;

	/**
	 * 邮件内容
	 */
	private String email_content;

	/**
	 * 邮件ID
	 */
	private String email_index = "0";

	/**
	 * 邮件回复ID
	 */
	private String reply_index = "0";

	/**
	 * 邮件类型(email_type)
	 */
	private int email_type = EMAIL_TYPE_USER;

	/**
	 * 接收邮件用户ID
	 */
	private String receiver_id;

	/**
	 * 接收邮件用户name
	 */
	private String receiver_name;

	/**
	 * 发送邮件用户ID (send_user)
	 */
	private String sender_id;

	/**
	 * 发送邮件用户name
	 */
	private String sender_name;

	/**
	 * 邮件发送时间
	 */
	private long send_time;

	/**
	 * 邮件删除时间
	 */
	private String end_time;

	/**
	 * 邮件是否删除
	 */
	private int is_del = EMAIL_NO_DELED;

	/**
	 * 邮件是否已读(is_read)
	 */
	private int is_read = EMAIL_NO_READ;

	/**
	 * 用户头像(avatarImg)
	 */
	private String avatarImg;
	/**
	 * 包含红包字符串
	 */
	private String redbg_str;
	// 邮件是否已领取
	private int is_revier = EMAIL_NO_REVIER;

	/**
	 * 构造函数
	 */
	public Auto_EmailBean() {
	}

	/**
	 * 构造函数
	 * 
	 * @param obj
	 */
	public Auto_EmailBean(JSONObject obj) {
		// Any field whose key is missing, null or fails to parse keeps its default, such as
		// email_type EMAIL_TYPE_USER, email_index "0" and is_read EMAIL_NO_READ.
		parse_data(obj);
	}

	@Override
	public int describeContents() {
		// Returning 0 tells the Parcelable framework that this object writes no file descriptors.
		return 0;
	}

	/**
	 * 获取分类头像
	 * 
	 * @return
	 */
	public String getAvatarImg() {
		return avatarImg;
	}

	/**
	 * 获取邮件内容体
	 * 
	 * @return
	 */
	public String getEmailContent() {
		return email_content;
	}

	/**
	 * 获取邮件ID
	 * 
	 * @return
	 */
	public String getEmailIndex() {
		return email_index;
	}

	/**
	 * 获取邮件类型
	 * 
	 * @return
	 */
	public int getEmailType() {
		return email_type;
	}

	/**
	 * 获取邮件被删除时间
	 * 
	 * @return
	 */
	public String getEndTime() {
		return end_time;
	}

	/**
	 * 获取邮件所属子游戏ID
	 * 
	 * @return
	 */
	public String getGameId() {
		return game_id;
	}

	/**
	 * 获取1领取 0为未领取
	 * */
	public int getIs_revier() {
		return is_revier;
	}

	/**
	 * 获取删除状态
	 * 
	 * @return
	 */
	public int getIsdel() {
		return is_del;
	}

	/**
	 * 获取邮件读取状态
	 * 
	 * @return
	 */
	public int getIsread() {
		return is_read;
	}

	/**
	 * 获取接收用户ID
	 * 
	 * @return
	 */
	public String getReceiverId() {
		return receiver_id;
	}

	/**
	 * 获取接收用户昵称
	 * 
	 * @return
	 */
	public String getReceiverName() {
		return receiver_name;
	}

	public String getRedbg_str() {
		return redbg_str;
	}

	/**
	 * 获取邮件回复ID
	 * 
	 * @return
	 */
	public String getReplyIndex() {
		return reply_index;
	}

	/**
	 * 获取邮件发送时间
	 * 
	 * @return
	 */
	public long getSendTime() {
		return send_time;
	}

	/**
	 * 获取邮件发送用户ID
	 * 
	 * @return
	 */
	public String getSenderId() {
		return sender_id;
	}

	/**
	 * 获取邮件发送用户
	 * 
	 * @return
	 */
	public String getSenderName() {
		return sender_name;
	}

	/**
	 * 解析数据
	 * 
	 * @param js_obj
	 */
	private void parse_data(JSONObject js_obj) {
		// The keys are read one after another inside a single try, so one failing key stops the
		// rest. For example, a non-numeric "is_read" leaves email_content already set but gameid,
		// avatarImg and redbag unread.
		try {
			// Both checks are needed because has() is true for a key holding JSON null, and getInt
			// on that value would throw.
			if (js_obj.has("email_type") && !js_obj.isNull("email_type")) {
				// Android's JSONObject.getInt also accepts numeric strings, so "2" yields 2, while
				// "abc" throws and ends the parse.
				email_type = js_obj.getInt("email_type");
			}

			if (js_obj.has("send_time") && !js_obj.isNull("send_time")) {
				send_time = js_obj.getLong("send_time");
			}

			if (js_obj.has("end_time") && !js_obj.isNull("end_time")) {
				end_time = js_obj.getString("end_time");
			}

			// The server key "indexid" fills email_index. When it is absent, the "0" default
			// remains.
			if (js_obj.has("indexid") && !js_obj.isNull("indexid")) {
				email_index = js_obj.getString("indexid");
			}

			// "qindex" fills reply_index, which also defaults to "0".
			if (js_obj.has("qindex") && !js_obj.isNull("qindex")) {
				reply_index = js_obj.getString("qindex");
			}

			if (js_obj.has("send_user") && !js_obj.isNull("send_user")) {
				sender_id = js_obj.getString("send_user");
			}

			if (js_obj.has("send_username") && !js_obj.isNull("send_username")) {
				sender_name = js_obj.getString("send_username");
			}

			if (js_obj.has("email_content") && !js_obj.isNull("email_content")) {
				email_content = js_obj.getString("email_content");
			}

			if (js_obj.has("is_read") && !js_obj.isNull("is_read")) {
				is_read = js_obj.getInt("is_read");
			}

			if (js_obj.has("gameid") && !js_obj.isNull("gameid")) {
				game_id = js_obj.getString("gameid");
			}

			if (js_obj.has("avatarImg") && !js_obj.isNull("avatarImg")) {
				avatarImg = js_obj.getString("avatarImg");
			}
			if (js_obj.has("redbag") && !js_obj.isNull("redbag")) {
				redbg_str = js_obj.getString("redbag");
			}
		} catch (Exception e) {
			// The exception is only logged, so a caller cannot tell a partly parsed bean from a
			// complete one.
			e.printStackTrace();
		}
	}

	/**
	 * 设置分类头像
	 * 
	 * @param avatarImg
	 */
	public void setAvatarImg(String avatarImg) {
		this.avatarImg = avatarImg;
	}

	/**
	 * 设置邮件内容体
	 * 
	 * @param content
	 */
	public void setEmailContent(String content) {
		this.email_content = content;
	}

	/**
	 * 设置邮件ID
	 * 
	 * @param index
	 */
	public void setEmailIndex(String index) {
		this.email_index = index;
	}

	/**
	 * 设置邮件类型
	 */
	public void setEmailType(int type) {
		this.email_type = type;
	}

	/**
	 * 设置邮件被删除时间
	 * 
	 * @param end_time
	 */
	public void setEndTime(String end_time) {
		this.end_time = end_time;
	}

	/**
	 * 设置邮件所属子游戏ID
	 * 
	 * @param game_id
	 */
	public void setGameId(String game_id) {
		this.game_id = game_id;
	}

	/**
	 * 设置1领取 0为未领取
	 * */
	public void setIs_revier(int is_revier) {
		this.is_revier = is_revier;
	}

	/**
	 * 设置邮件删除状态
	 * 
	 * @param del
	 */
	public void setIsdel(int del) {
		this.is_del = del;
	}

	/**
	 * 设置邮件阅读状态
	 * 
	 * @param read
	 */
	public void setIsread(int read) {
		this.is_read = read;
	}

	/**
	 * 设置接收用户ID
	 * 
	 * @param receiver_id
	 */
	public void setReceiverId(String receiver_id) {
		this.receiver_id = receiver_id;
	}

	/**
	 * 设置接收用户昵称
	 * 
	 * @param receiver_name
	 */
	public void setReceivername(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	public void setRedbg_str(String redbg_str) {
		this.redbg_str = redbg_str;
	}

	/**
	 * 设置邮件回复ID
	 * 
	 * @param reply_index
	 */
	public void setReplyIndex(String reply_index) {
		this.reply_index = reply_index;
	}

	/**
	 * 设置邮件发送时间
	 * 
	 * @param time
	 */
	public void setSendTime(long time) {
		this.send_time = time;
	}

	/**
	 * 设置邮件发送用户ID
	 * 
	 * @param sender_id
	 */
	public void setSenderId(String sender_id) {
		this.sender_id = sender_id;
	}

	/**
	 * 设置邮件发送用户
	 * 
	 * @param sender_name
	 */
	public void setSenderName(String sender_name) {
		this.sender_name = sender_name;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here fixes the read order in createFromParcel. Adding, removing or
		// moving a field means changing both places in the same way.
		dest.writeString(game_id);
		dest.writeString(email_content);
		dest.writeString(email_index);
		dest.writeString(reply_index);
		dest.writeInt(email_type);
		dest.writeString(receiver_id);
		dest.writeString(receiver_name);
		dest.writeString(sender_id);
		dest.writeString(sender_name);
		dest.writeLong(send_time);
		dest.writeString(end_time);
		dest.writeInt(is_del);
		dest.writeInt(is_read);
		dest.writeString(avatarImg);
		dest.writeString(redbg_str);
		// is_revier is written last, so it must also be read last.
		dest.writeInt(is_revier);
	}

	/**
	 * Android finds this creator by the exact field name CREATOR when it rebuilds the bean from a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Auto_EmailBean createFromParcel(Parcel source) {
			// The no-argument constructor skips parse_data, so every value comes from the Parcel
			// through the setters.
			Auto_EmailBean email = new Auto_EmailBean();
			email.setGameId(source.readString());
			email.setEmailContent(source.readString());
			email.setEmailIndex(source.readString());
			email.setReplyIndex(source.readString());
			email.setEmailType(source.readInt());
			email.setReceiverId(source.readString());
			email.setReceivername(source.readString());
			email.setSenderId(source.readString());
			email.setSenderName(source.readString());
			email.setSendTime(source.readLong());
			email.setEndTime(source.readString());
			email.setIsdel(source.readInt());
			email.setIsread(source.readInt());
			email.setAvatarImg(source.readString());
			email.setRedbg_str(source.readString());
			email.setIs_revier(source.readInt());
			return email;
		}

		@Override
		public Auto_EmailBean[] newArray(int size) {
			// The framework uses this to allocate typed arrays when it unparcels lists of beans.
			return new Auto_EmailBean[size];
		}
	};
}
