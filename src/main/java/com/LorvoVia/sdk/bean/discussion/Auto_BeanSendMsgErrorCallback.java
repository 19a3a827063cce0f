/*
 * Carries the database id of one message whose send failed, as a long set in the constructor.
 */
package com.LorvoVia.sdk.bean.discussion;

/**
 * EventBus事件：数据库id为message_n_id的消息发送失败
 */
public class Auto_BeanSendMsgErrorCallback {
	public long message_n_id;

	public Auto_BeanSendMsgErrorCallback(long message_n_id) {
		this.message_n_id = message_n_id;
	}
}
