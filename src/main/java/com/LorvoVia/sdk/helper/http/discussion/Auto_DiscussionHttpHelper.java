/*
 * Static entry points for the discussion feature: each builds a parameter map keyed by a numeric
 * "mid" request code, posts it to the server URL and hands the reply to one of this package's
 * callback classes. Sending is two-phase: send_Discussion_Msg builds the item,
 * send_and_save_discussion_msg_to_svr stores it with send state 2 and broadcasts its database id,
 * and Discussion_Msg_send later posts the stored message, whose callback marks it sent or failed.
 * Listing runs on a worker thread whose results come back through a Handler. Likes save the item
 * to the database before the request is posted.
 */
package com.LorvoVia.sdk.helper.http.discussion;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_i_get_off_message;
import com.LorvoVia.sdk.callback.Auto_i_goo_boo_post;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.helper.Auto_BroadcastHelper;
import com.LorvoVia.sdk.helper.Auto_GroupInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class Auto_DiscussionHttpHelper {
	
	/**
	 * Log tag, also used by the report callback.
	 */
	final static String TAG = Auto_DiscussionHttpHelper.class.getSimpleName();

	//发送消息到SVR
	public static  void Discussion_Msg_send(final Context context, 
			                     	 final Auto_MessageItem msg, final String userId, final String groupId, final String msgType)
	{

		try{
			// Only messages still present in the local database are sent, so one removed locally
			// before its turn is dropped without a request.
			if (Auto_MessageDao.messageIsExist(context, msg.getId()) == false) {
				return;
			}

			// The order numbered 0 to 5 below is the field layout of v_message, with "____"
			// between fields.
			String v_message_data = msg.getUser_send_id() + "____" +        //0
					msg.getUser_receive_id() + "____" +      //1
					msg.getMessage() + "____" +              //2
					msg.getMessage_session_uuid() + "____" + //3
					msg.getMessage_type() + "____" +         //4
					msg.getMessage_sn_ex();                  //5

			HashMap <String, Object>map = new HashMap<String, Object>();

			map.put("mid", 1004);    //会话消息
			map.put("v_message", v_message_data);
			map.put("group_id", groupId); //专辑id
			map.put("userid", msg.getUser_send_id()); 
			map.put("msg_type", msgType);
			map.put("gameid", Auto_UserHelper.getGameId(context));
			// send_time_long comes from the server time helper, not from the device clock.
			map.put("send_time_long", Auto_ServerTimeHelper.getInstance(context).getServerTimeInMillis());
			if (!TextUtils.isEmpty(userId)) {
				map.put("is_userid", userId); //回复主贴的人id
			}
			String Url = Auto_UrlHelper.GetServerUrl();
			AUTODEBUG.d("MarkLiu", "请求发路径1004;" + "发送消息的数据="+map.toString());
			// msgType travels into the callback, which shows error tips only for "0" and passes
			// "1" on its own retries.
			Auto_HttpClientEx.hcPost(Url, map, new Auto_DiscussionSendMsgCallback(context, msg, msgType, userId, groupId));

		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	/**
	 *下载单个聊天讨论信息
	 */
	public static void getDiscussionListFromSvr(Context context, String groupid,String messageid,Auto_i_get_off_message i_get_off_message) {
		AUTODEBUG.d(TAG, "getDiscussionListFromSvr groupid="+groupid + " messageid=" + messageid);
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one. The listener then runs on that thread.
		Handler handler = new Handler();
		Auto_DiscussionListThread discussionListThread = new Auto_DiscussionListThread(context, groupid, messageid, handler,
				i_get_off_message);
		discussionListThread.start();
	}
	
	
	
	public static void getReportItems(Context context, Auto_MessageItem msgItem, Auto_IAsyncCallback callback) {
		
		// A null context is reported through the parameter-error callback instead of a request.
		if (context == null){
			Auto_HttpSimpleAsyncCallback.callbackRequestParamError(callback);
			return;			
		}
		
		HashMap <String, Object>map = new HashMap<String, Object>();
		map.put("mid",1018);          //举报消息
		map.put("usercode", Auto_UserHelper.getUserid(context));
		map.put("message_sn", msgItem.getMessage_sn_ex());		
		
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_DiscussionReportCallback(callback));
	}

	
	/**
	 *上传赞数据到服务器
	 * 
	 */
	public static void goo_boo_upload_svr(final Context context, final int message_status_type,final String message_id, final Auto_MessageItem msgItem,
			final Auto_i_goo_boo_post i_goo_boo_post) {

		HashMap <String, Object>map = new HashMap<String, Object>();

		map.put("mid", 1002);    //赞
		map.put("v_message_id", message_id);  //赞的消息id
		map.put("v_message_status_type", String.valueOf(message_status_type));
		map.put("v_user_id", Auto_UserHelper.getUserid(context));
		map.put("gameid", Auto_UserHelper.getGameId(context));
		
		// old_status is 0 when the item is currently marked as liked and 1 when not. The callback
		// stores it as zanType along with the server counts.
		int old_status = msgItem.getM_me_had_goo_bl() ? 0 : 1;
		// The item's state is saved before the request. The error callback may toggle it back and
		// save again.
		Auto_MessageDao.updateGooBooValus(context, msgItem);
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_DiscussionGooBooCallback(context, message_id, message_status_type, old_status, i_goo_boo_post, msgItem));

	}
	
	
	public static void requestDiscussionGroupList(Context ct, String loginUserId, String v_app_id, 
			Auto_IAsyncCallback callback) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put("mid", 1003);
		map.put("userid", loginUserId);
		map.put("gameid", v_app_id);
		
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_DiscussionGroupListCallback(callback));		
	}
	
	
	/**
	 * 把消息标记为发送中，并通过广播重新发送
	 */
	public static void resend_message_to_svr(Context context, int msgId, String firstGroupID, String strGroupID, String sendType) {
		// "2" is the same sending state send_and_save_discussion_msg_to_svr gives new items, set
		// before the broadcast asks for the message to be sent again.
		Auto_MessageDao.messageUpdateValus(context, String.valueOf(msgId), "send_state", "2");
		Auto_BroadcastHelper.sendTalkMessage(context, String.valueOf(msgId), firstGroupID, strGroupID, sendType);
	}
	
	/**
	 * 发送讨论消息（大帖或评论/回复）
	 */
	public static boolean send_Discussion_Msg(final Context context, //上下文
			                                         String viewText,//文本愿 内容
			                                  ArrayList<String> picList,// 图片源
			                                  String replyToSn, //被回复消息的sn
			                                  String strGroupID, //专辑id
			                                  int replyDepth, //回复深度
			                                  String sessionUuid, //"1"：发大帖；"-2"：评论/回复
			                                  String fristGroupID)   //回复时传递，发大帖时不使用
	{

		// bRet never changes. Once the network and content checks pass, true is returned even if
		// sessionUuid is neither "1" nor "-2", or if the replied-to message is not found.
		boolean bRet = true;
		if(Auto_PhoneHelper.checkNetworkAndPrompts(context) == false){
			return false;
		}

		String viewTextNew = viewText;  //内容
		String[] picUrls  = null; //图片
		// The picker's placeholder entries are removed in place from the caller's list before it
		// is checked. ArrayList.remove(Object) drops only the first match of each.
		if (picList != null) {
			picList.remove("add_more");
			picList.remove("已选张");
		}
		// Text counts only if it has non-whitespace characters. Otherwise at least one picture
		// must remain after the placeholders are removed, or a tip is shown and false returned.
		if( viewText != null && !viewText.trim().isEmpty()   ){
			if(viewText.length() > 0){
				// replaceAll_N_To_M is applied only when there is real text. Whitespace-only text
				// goes out unchanged alongside the pictures.
				viewTextNew = Auto_StringUtil.replaceAll_N_To_M(viewText);
			}
		}else if(picList == null){
			Auto_WindowHelper.showTips(context, "请输入内容");
			return false;
		}else if(picList != null && picList.size() == 0){
			Auto_WindowHelper.showTips(context, "请输入内容");
			return false;	
		}

		//获取图片
		if (picList != null && picList.size() > 0) {
			// Copies the remaining paths into an array. picUrls stays null when there are no
			// pictures.
			picUrls = new String[picList.size()];
			for (int i = 0; picList != null && i < picList.size(); i++) {
				picUrls[i] = picList.get(i);
			}													
		}

		long msgSendingTime = Auto_ServerTimeHelper.getInstance(context).getServerTimeInMillis();
		Auto_MessageItem msgItem = null;
		// 发送数据，并构造数据项目
		if(sessionUuid != null && "1".equals(sessionUuid)){
			//创建大帖
			msgItem = Auto_MessageCreateDataHelper.factoryCreateMainMsg(context, 
					viewTextNew, picUrls, Auto_UserHelper.getUserid(context), strGroupID, msgSendingTime);
			Auto_c_group_bean groupBean = Auto_GroupInfoListHelper.get_instance().getGroupInfo(context, strGroupID);
			// The group name is optional; without a cached group bean the post is sent without it.
			if (groupBean != null) {
				msgItem.setGrounName(groupBean.getGroup_name());
			}
			send_and_save_discussion_msg_to_svr(context, msgItem, "",strGroupID);
			AUTODEBUG.d(TAG, "发布话题：" + msgItem.getmMessageContent() + "等待广播");
			// EventBus delivers the new item to subscribers as soon as it is queued, before the
			// server has answered.
			EventBus.getDefault().post(msgItem);
		}else if (sessionUuid != null && "-2".equals(sessionUuid)) {//评论
			// replyToSn is the sn of the replied-to message. If it is not stored locally, nothing is
			// sent.
			msgItem = Auto_MessageDao.message_get_one_chat_message(context,replyToSn);//serverMessageSn
			if(msgItem != null){
				// The reply carries the parent's md5 and sn, which link it to the replied-to
				// message.
				Auto_MessageItem replyItem = Auto_MessageCreateDataHelper.factoryCreateReplyMsg(context, 
																	  viewTextNew,
																	  picUrls, Auto_UserHelper.getUserid(context),
						msgItem.getMessage_md5_ex(), msgItem.getMessage_sn_ex(), msgSendingTime);
				send_and_save_discussion_msg_to_svr(context, replyItem, fristGroupID,strGroupID);
				AUTODEBUG.d(TAG, "发表评论/回复：" + replyItem.getmMessageContent() + "等待广播");
				EventBus.getDefault().post(replyItem);
			}
		}

		return bRet;

	}

	
	/*
	 * 把消息保存到数据库中，再发送广播由后台发送到服务器
	 */
	public static void send_and_save_discussion_msg_to_svr(Context context, Auto_MessageItem msession,String firstGroupID,String strGroupID) {


			// Only items with no database id (id <= 0) are stored and broadcast. An item that
			// already has an id is logged and not sent again.
			if (msession != null && msession.getId() <= 0) {
				msession.getmMessageContent().setB_send_data_ok(true);
				// Send state 2 marks the item as sending. On a final failure the send callback
				// sets it to 1.
				msession.setSendState(2);
				// saveMessage2DB returns the new row id. It is written back to the item and used
				// as the broadcast key.
				int msg_id_result = Auto_MessageDao.saveMessage2DB(context,
						msession, true);
				msession.setId(msg_id_result);
				// 发布服务，后台发布到svr
				Auto_BroadcastHelper.sendTalkMessage(context, msg_id_result + "",
						firstGroupID,strGroupID,  "0");

			} else {
				AUTODEBUG.e("zqx", "发送失败，消息重复");
			}


	}

}
