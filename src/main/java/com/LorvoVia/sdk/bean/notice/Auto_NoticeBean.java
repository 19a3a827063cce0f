/*
 * Holds one notice record, built either from a JSON object or rebuilt from a Parcel. The JSON
 * constructor copies each key that is present and not JSON null into its field. Absent keys leave
 * the strings null and is_delete at 0. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order: seven strings, then the int.
 */
package com.LorvoVia.sdk.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Auto_NoticeBean implements Parcelable {

	/**
	 * 删除
	 */
	public static final int NOTICE_DELETE = 0;
	/**
	 * 展示
	 */
	public static final int NOTICE_SHOW = 1;

	private String game_id;
	private String notice_id;
	private String notice_image_url;
	private String notice_title;
	private String notice_content;
	private String notice_head_icon;
	private String notice_updatetime;
	/**
	 * Starts at 0, which equals NOTICE_DELETE, so a notice whose JSON lacks isDelete reads as
	 * deleted unless a caller sets it.
	 */
	private int is_delete;

	/**
	 * Used by CREATOR, which fills every field through the setters right after construction.
	 */
	public Auto_NoticeBean() {

	}

	public Auto_NoticeBean(JSONObject jsonObject) {
		parse_data(jsonObject);
	}

	/**
	 * Each key is checked with has and isNull, so a missing or null value leaves the field
	 * unchanged rather than throwing. Any exception, including one from a null jsonObject, is
	 * printed and stops parsing the remaining keys. Fields already assigned keep their values. The
	 * key "backgroud_imgurl" must match the JSON exactly as spelled.
	 */
	private void parse_data(JSONObject jsonObject) {
		try {
			if (jsonObject.has("gameid") && !jsonObject.isNull("gameid"))
				game_id = jsonObject.getString("gameid");

			if (jsonObject.has("id") && !jsonObject.isNull("id"))
				notice_id = jsonObject.getString("id");

			if (jsonObject.has("backgroud_imgurl")
					&& !jsonObject.isNull("backgroud_imgurl"))
				notice_image_url = jsonObject.getString("backgroud_imgurl");

			if (jsonObject.has("name") && !jsonObject.isNull("name"))
				notice_title = jsonObject.getString("name");

			if (jsonObject.has("content") && !jsonObject.isNull("content"))
				notice_content = jsonObject.getString("content");

			if (jsonObject.has("head_icon") && !jsonObject.isNull("head_icon"))
				notice_head_icon = jsonObject.getString("head_icon");

			if (jsonObject.has("updateTime") && !jsonObject.isNull("updateTime"))
				notice_updatetime = jsonObject.getString("updateTime");

			// org.json getInt accepts a numeric string such as "1". A non-numeric value throws
			// JSONException, which the catch below swallows, leaving is_delete at 0.
			if (jsonObject.has("isDelete") && !jsonObject.isNull("isDelete"))
				is_delete = jsonObject.getInt("isDelete");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getGameId() {
		return game_id;
	}

	public void setGameId(String game_id) {
		this.game_id = game_id;
	}

	public String getNoticeID() {
		return notice_id;
	}

	public void setNoticeID(String notice_id) {
		this.notice_id = notice_id;
	}

	public String getNoticeIamgeUrl() {
		return notice_image_url;
	}

	public void setNoticeImageUrl(String notice_image_url) {
		this.notice_image_url = notice_image_url;
	}

	public String getNoticeTitle() {
		return notice_title;
	}

	public void setNoticeTitle(String notice_title) {
		this.notice_title = notice_title;
	}

	public String getNoticeContent() {
		return notice_content;
	}

	public void setNoticeContent(String notice_content) {
		this.notice_content = notice_content;
	}

	public String getNoticeHeadIcon() {
		return notice_head_icon;
	}

	public void setNoticeHeadIcon(String notice_head_icon) {
		this.notice_head_icon = notice_head_icon;
	}

	public String getNoticeUpdateTime() {
		return notice_updatetime;
	}

	public void setNoticeUptateTime(String notice_updatetime) {
		this.notice_updatetime = notice_updatetime;
	}

	public int getisDelete() {
		return is_delete;
	}

	public void setisDelete(int is_delete) {
		this.is_delete = is_delete;
	}

	/**
	 * Returns 0 because the parcel holds only strings and an int, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them. Adding a field means adding it
	 * at the same position in both places, or every later value shifts.
	 */
	public final static Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public Auto_NoticeBean createFromParcel(Parcel source) {
			Auto_NoticeBean mNoticeBean = new Auto_NoticeBean();
			mNoticeBean.setGameId(source.readString());

			mNoticeBean.setNoticeID(source.readString());

			mNoticeBean.setNoticeImageUrl(source.readString());

			mNoticeBean.setNoticeTitle(source.readString());

			mNoticeBean.setNoticeContent(source.readString());

			mNoticeBean.setNoticeHeadIcon(source.readString());

			mNoticeBean.setNoticeUptateTime(source.readString());

			mNoticeBean.setisDelete(source.readInt());

			return mNoticeBean;
		}

		@Override
		public Auto_NoticeBean[] newArray(int size) {
			return new Auto_NoticeBean[size];
		}
	};

	/**
	 * Write order must match createFromParcel. The flags argument is not consulted.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(game_id);
		dest.writeString(notice_id);
		dest.writeString(notice_image_url);
		dest.writeString(notice_title);
		dest.writeString(notice_content);
		dest.writeString(notice_head_icon);
		dest.writeString(notice_updatetime);
		dest.writeInt(is_delete);
	}
}
