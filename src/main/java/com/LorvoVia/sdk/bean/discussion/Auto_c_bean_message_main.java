/*
 * Holds one topic list entry: a main message item plus up to two reply items. Slots that were
 * never set stay null, so readers have to check each reply before using it.
 */
package com.LorvoVia.sdk.bean.discussion;

/**
 * 话题列表的一项：主话题和最多两条回复
 */
public class Auto_c_bean_message_main {

	/**
	 * Replies occupy slot 1 first and then slot 2 by the names; nothing here enforces that order.
	 */
	private Auto_MessageItem mainMsgItem;
	private Auto_MessageItem replyMainMsgItem1;
	private Auto_MessageItem replyMainMsgItem2;

	public Auto_MessageItem getMainMsgItem() {
		return mainMsgItem;
	}

	public void setMainMsgItem(Auto_MessageItem mainMsgItem) {
		this.mainMsgItem = mainMsgItem;
	}

	public Auto_MessageItem getReplyMainMsgItem1() {
		return replyMainMsgItem1;
	}

	public void setReplyMainMsgItem1(Auto_MessageItem item) {
		this.replyMainMsgItem1 = item;
	}

	public Auto_MessageItem getReplyMainMsgItem2() {
		return replyMainMsgItem2;
	}

	public void setReplyMainMsgItem2(Auto_MessageItem item) {
		this.replyMainMsgItem2 = item;
	}
}
