/*
 * Sends Auto_BroadcastData through LocalBroadcastManager, so messages stay inside the app process.
 * Requests to the background service and replies to the screens use two different action names,
 * each prefixed by Auto_AppDefine.addPrefix. The data travels in the "content" extra.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.LorvoVia.sdk.bean.discussion.Auto_BroadcastData;
import com.LorvoVia.sdk.comm.Auto_AppDefine;

/**
 * 发给后台服务（Auto_DiscussionService）与由它发给各界面的本地广播
 */
public class Auto_BroadcastHelper {

	/** 请后台服务把数据库中id为msgId的消息发到服务器 */
	public static void sendTalkMessage(Context context, String msgId, String firstGroupId, String groupId, String sendType) {
		// firstGroupId goes in the third constructor slot, the same slot requestUserInfo uses for
		// the user id.
		Auto_BroadcastData data = new Auto_BroadcastData(Auto_BroadcastData.Type.SEND_DISCUSSION, msgId, firstGroupId);
		data.setGroupId(groupId);
		data.setMsgType(sendType);
		send(context, data);
	}

	/** 请后台服务向服务器获取一个用户的资料 */
	public static void requestUserInfo(Context context, String userId) {
		send(context, new Auto_BroadcastData(Auto_BroadcastData.Type.DOWNLOAD_USER_INFO, null, userId));
	}

	/** 告诉各界面：后台服务已取得并保存了这个用户的资料 */
	public static void userInfoDownloaded(Context context, String userId) {
		send(context, new Auto_BroadcastData(Auto_BroadcastData.Type.DOWNLOAD_USER_INFO_OK, null, userId), "define_activity_broadcast_action_svr_2_myself");
	}

	private static void send(Context context, Auto_BroadcastData data) {
		send(context, data, "define_activity_broadcast_action_myself_send_2_svr");
	}

	private static void send(Context context, Auto_BroadcastData data, String action) {
		// Receivers must register for the same prefixed action, so both sides have to derive it
		// through addPrefix.
		Intent intent = new Intent(Auto_AppDefine.addPrefix(context, action));
		intent.putExtra("content", data);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
