/*
 * Callback for fetching offline messages: a failure message, or a list, a count and the last
 * message id.
 */
package com.LorvoVia.sdk.callback;

import java.util.List;

/**
 * 获取离线消息
 */
public interface Auto_i_get_off_message {
	public void failed(String msg);

	public void success(List data, int count, String lastMsgId);
}
