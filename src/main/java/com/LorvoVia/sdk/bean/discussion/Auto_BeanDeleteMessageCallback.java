/*
 * Carries only the sn of one deleted message, set once in the constructor.
 */
package com.LorvoVia.sdk.bean.discussion;

/**
 * EventBus事件：sn为message_sn的消息已删除
 */
public class Auto_BeanDeleteMessageCallback {
	public String message_sn;

	public Auto_BeanDeleteMessageCallback(String message_sn) {
		this.message_sn = message_sn;
	}
}
