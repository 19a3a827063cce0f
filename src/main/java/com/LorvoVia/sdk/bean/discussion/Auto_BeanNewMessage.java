package com.LorvoVia.sdk.bean.discussion;

import android.app.Activity;

/**
 * 话题列表顶部的"n条新消息"提示
 */
public class Auto_BeanNewMessage extends Auto_c_bean_message_main {

	private int newMessageCount;
	private String headUrl;

	public int getNewMessageCount() {
		return newMessageCount;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	/** 点击提示：新消息已查看，计数清零 */
	public void toNotify(Activity activity) {
		newMessageCount = 0;
	}
}
