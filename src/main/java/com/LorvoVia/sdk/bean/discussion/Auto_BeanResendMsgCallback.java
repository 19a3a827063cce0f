/*
 * Carries the database id of one message to resend, as a long set in the constructor.
 */
package com.LorvoVia.sdk.bean.discussion;

/**
 * EventBus事件：数据库id为message_n_id的消息重新发送
 */
public class Auto_BeanResendMsgCallback {
	public long message_n_id;

	public Auto_BeanResendMsgCallback(long message_n_id) {
		this.message_n_id = message_n_id;
	}
}
