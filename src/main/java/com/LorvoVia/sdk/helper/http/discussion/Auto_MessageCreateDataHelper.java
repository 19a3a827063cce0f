/*
 * Builds local Auto_MessageItem objects for a new topic or a reply. It fills an
 * Auto_MessageContent and joins it with the other fields into the server's one_message string.
 * Both factories share content for text, pictures and time, and create for the join and the
 * own-message flag.
 */
package com.LorvoVia.sdk.helper.http.discussion;

import android.content.Context;

import com.LorvoVia.sdk.bean.discussion.Auto_MessageContent;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.utils.Auto_StringUtil;

/**
 * 本地新建的话题与回复：按服务器的 one_message 格式
 * （发送人____接收人____正文JSON____会话("1"话题/"-2"回复)____类型____sn）生成消息
 */
class Auto_MessageCreateDataHelper {

	/** 话题与回复的消息类型：文字，可带图片（后台服务有图片时先传图片再发送；回复的文字只在这种类型时显示） */
	static final String TYPE_DISCUSSION = "2001";

	/** 在专辑groupId中发表话题 */
	static Auto_MessageItem factoryCreateMainMsg(Context context, String text, String[] pics, String uid,
			String groupId, long time) {
		String sn = Auto_PhoneHelper.uuidCreate();
		Auto_MessageContent content = content(text, pics, time);
		content.setMessage_main_sn(sn);
		// The same fresh sn is stored as the content's main sn and as the last field, and groupId
		// is the receiver.
		return create(uid, groupId, content, "1", sn);
	}

	/** 回复sn为snex（md5ex）的话题 */
	static Auto_MessageItem factoryCreateReplyMsg(Context context, String text, String[] pics, String uid,
			String md5ex, String snex, long time) {
		Auto_MessageContent content = content(text, pics, time);
		content.setMessage_reply_sn(Auto_PhoneHelper.uuidCreate());
		// 发送时sn字段是回复自己的sn，话题的sn随正文带给服务器
		content.setMessage_main_sn(snex);
		content.setIsReply(1);
		// The reply gets its own fresh reply sn in the content, the receiver is md5ex, and the
		// last field is the topic's snex.
		return create(uid, md5ex, content, "-2", snex);
	}

	private static Auto_MessageContent content(String text, String[] pics, long time) {
		Auto_MessageContent content = new Auto_MessageContent();
		content.setMessage_text(text == null ? "" : text);
		StringBuilder sb = new StringBuilder();
		// Each picture is followed by a comma, so {a, b} gives "a,b,"; null or empty pics add no
		// pictures.
		for (int i = 0; pics != null && i < pics.length; i++) {
			sb.append(pics[i]).append(",");
		}
		content.setMlist_message_pic(sb.toString());
		// time serves as both the ordering index and the send time.
		content.setMessage_idx(time);
		content.setMessage_svr_send_time_long(time);
		return content;
	}

	private static Auto_MessageItem create(String uid, String receiver, Auto_MessageContent content, String session, String sn) {
		String separator = Auto_StringUtil.STR___SPLITET;
		Auto_MessageItem item = new Auto_MessageItem(uid + separator + receiver + separator + Auto_MessageContent.toJsonString(content)
				+ separator + session + separator + TYPE_DISCUSSION + separator + sn);
		item.getmMessageContent().setB_is_my_message(true);
		return item;
	}
}
