/*
 * Holds one discussion group's attributes, mostly as strings exactly as they were stored, with int
 * fields for status, vote score and today's conversation count. Nothing is validated or defaulted,
 * so unset strings are null and unset ints are 0. Two getters take a flag, and group_msg_new has
 * both a String setter and an int setter.
 */
package com.LorvoVia.sdk.bean.discussion;

/**
 * 讨论组（专辑）信息，对应 discussion_group_list 表的一行
 */
public class Auto_c_group_bean {

	private String group_id;
	private String group_name;
	private String group_adate;
	private String group_adate_create;
	/**
	 * Kept apart from group_id; both are plain strings that are never compared here.
	 */
	private String group_sn;
	private String subscriptUrl;
	private String group_bulletin_info;
	/**
	 * No length or content check; an empty description is stored as given.
	 */
	private String group_description;
	private String group_url_for_cover;
	/**
	 * Stored as a string, so callers compare permission values by string equality rather than
	 * numerically.
	 */
	private String group_permission;
	private String group_current_total_number;
	private String group_url_for_icon;
	private String group_flag;
	private String group_category_id;
	/**
	 * group_url, group_url_for_cover and group_url_for_icon are separate fields; none falls back
	 * to another.
	 */
	private String group_url;
	private String group_block_msg;
	/**
	 * Always held as a string, even when set through the int overload.
	 */
	private String group_msg_new;
	private String group_join_status;
	/**
	 * Stored and returned as given, with no parsing.
	 */
	private String group_pro;
	private String group_invitor;
	private String group_blacklist;
	private String group_blocker;
	private String group_special_flag;
	/**
	 * A single string; any splitting into separate ids happens outside this class.
	 */
	private String group_super_ids;
	private String sortKey;
	/**
	 * shutupStatus and shutupText are independent fields, so one may be set without the other.
	 */
	private String shutupStatus;
	private String shutupText;
	/**
	 * Defaults to 0 when never set, so 0 cannot be told apart from an unset status.
	 */
	private int group_status;
	private int group_vote_cur_score;
	/**
	 * The field keeps the name toadyConversations; its getter and setter use the same spelling.
	 */
	private int toadyConversations;

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	/** 调用方都传false：原样返回保存的时间 */
	public String getGroup_adate(boolean formatted) {
		return group_adate;
	}

	public void setGroup_adate(String group_adate) {
		this.group_adate = group_adate;
	}

	/** 调用方都传false：原样返回保存的时间 */
	public String getGroup_adate_create(boolean formatted) {
		return group_adate_create;
	}

	public void setGroup_adate_create(String group_adate_create) {
		this.group_adate_create = group_adate_create;
	}

	public String getGroup_sn() {
		return group_sn;
	}

	public void setGroup_sn(String group_sn) {
		this.group_sn = group_sn;
	}

	public String getSubscriptUrl() {
		return subscriptUrl;
	}

	public void setSubscriptUrl(String subscriptUrl) {
		this.subscriptUrl = subscriptUrl;
	}

	public String getGroup_bulletin_info() {
		return group_bulletin_info;
	}

	public void setGroup_bulletin_info(String group_bulletin_info) {
		this.group_bulletin_info = group_bulletin_info;
	}

	public String getGroup_description() {
		return group_description;
	}

	public void setGroup_description(String group_description) {
		this.group_description = group_description;
	}

	public String getGroup_url_for_cover() {
		return group_url_for_cover;
	}

	public void setGroup_url_for_cover(String group_url_for_cover) {
		this.group_url_for_cover = group_url_for_cover;
	}

	public String getGroup_permission() {
		return group_permission;
	}

	public void setGroup_permission(String group_permission) {
		this.group_permission = group_permission;
	}

	/**
	 * The member count is a string, unlike the int vote score, so callers parse it themselves.
	 */
	public String getGroup_current_total_number() {
		return group_current_total_number;
	}

	public void setGroup_current_total_number(String group_current_total_number) {
		this.group_current_total_number = group_current_total_number;
	}

	public String getGroup_url_for_icon() {
		return group_url_for_icon;
	}

	public void setGroup_url_for_icon(String group_url_for_icon) {
		this.group_url_for_icon = group_url_for_icon;
	}

	public String getGroup_flag() {
		return group_flag;
	}

	public void setGroup_flag(String group_flag) {
		this.group_flag = group_flag;
	}

	public String getGroup_category_id() {
		return group_category_id;
	}

	public void setGroup_category_id(String group_category_id) {
		this.group_category_id = group_category_id;
	}

	public String getGroup_url() {
		return group_url;
	}

	public void setGroup_url(String group_url) {
		this.group_url = group_url;
	}

	public String getGroup_block_msg() {
		return group_block_msg;
	}

	public void setGroup_block_msg(String group_block_msg) {
		this.group_block_msg = group_block_msg;
	}

	public String getGroup_msg_new() {
		return group_msg_new;
	}

	public void setGroup_msg_new(String group_msg_new) {
		this.group_msg_new = group_msg_new;
	}

	/**
	 * Stores the decimal text; for example, 5 becomes "5", so getGroup_msg_new always returns a
	 * String whichever setter was used.
	 */
	public void setGroup_msg_new(int group_msg_new) {
		this.group_msg_new = String.valueOf(group_msg_new);
	}

	public String getGroup_join_status() {
		return group_join_status;
	}

	public void setGroup_join_status(String group_join_status) {
		this.group_join_status = group_join_status;
	}

	public String getGroup_pro() {
		return group_pro;
	}

	public void setGroup_pro(String group_pro) {
		this.group_pro = group_pro;
	}

	public String getGroup_invitor() {
		return group_invitor;
	}

	public void setGroup_invitor(String group_invitor) {
		this.group_invitor = group_invitor;
	}

	public String getGroup_blacklist() {
		return group_blacklist;
	}

	public void setGroup_blacklist(String group_blacklist) {
		this.group_blacklist = group_blacklist;
	}

	public String getGroup_blocker() {
		return group_blocker;
	}

	public void setGroup_blocker(String group_blocker) {
		this.group_blocker = group_blocker;
	}

	public String getGroup_special_flag() {
		return group_special_flag;
	}

	public void setGroup_special_flag(String group_special_flag) {
		this.group_special_flag = group_special_flag;
	}

	public String getGroup_super_ids() {
		return group_super_ids;
	}

	public void setGroup_super_ids(String group_super_ids) {
		this.group_super_ids = group_super_ids;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getShutupStatus() {
		return shutupStatus;
	}

	public void setShutupStatus(String shutupStatus) {
		this.shutupStatus = shutupStatus;
	}

	public String getShutupText() {
		return shutupText;
	}

	public void setShutupText(String shutupText) {
		this.shutupText = shutupText;
	}

	public int getGroup_status() {
		return group_status;
	}

	public void setGroup_status(int group_status) {
		this.group_status = group_status;
	}

	public int getGroup_vote_cur_score() {
		return group_vote_cur_score;
	}

	public void setGroup_vote_cur_score(int group_vote_cur_score) {
		this.group_vote_cur_score = group_vote_cur_score;
	}

	public int getToadyConversations() {
		return toadyConversations;
	}

	public void setToadyConversations(int toadyConversations) {
		this.toadyConversations = toadyConversations;
	}
}
