/*
 * Finishes one attempt, made by Discussion_Msg_send, to post a stored discussion message. On
 * success it clears the message's error record, marks it sent, removes it from the service's
 * in-flight list and broadcasts its id. On error it reads the status JSON to decide between only
 * showing a tip, deleting the message locally, retrying, or recording a final failure. Retries
 * call Discussion_Msg_send again with this same item, so sendErrorNumber on the item carries the
 * attempt count across callbacks.
 */
package com.LorvoVia.sdk.helper.http.discussion;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.discussion.Auto_BeanDeleteMessageCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.service.Auto_DiscussionService;
import com.LorvoVia.sdk.utils.AUTODEBUG;

import org.json.JSONException;
import org.json.JSONObject;

class Auto_DiscussionSendMsgCallback implements Auto_IHttpClientPost {

	private final Context context;
	private final Auto_MessageItem msg;
	private final String msgType;
	private final String userId;
	private final String groupId;

	Auto_DiscussionSendMsgCallback(Context context, Auto_MessageItem msg, String msgType, String userId, String groupId) {
		this.context = context;
		this.msg = msg;
		this.msgType = msgType;
		this.userId = userId;
		this.groupId = groupId;
	}

	@Override
	public void hcpoError(String reply) {

		AUTODEBUG.d("zqx", "发送失败,失败数据="+reply);
		/*
		 	status为-1且id为121时只提示错误信息；
		 	其他status为-1的错误，从数据库中删除该消息
		*/
		if(!TextUtils.isEmpty(reply)){

			try {
				JSONObject jsonStatus = new JSONObject(reply);
				String status = jsonStatus.getString("status");
				int id = jsonStatus.getInt("id");
				// For status "-1" with id 121, only the description is shown. The message stays
				// stored and no failure is recorded.
				if(!TextUtils.isEmpty(status) && status.equals("-1") && id == 121)
				{
					String content = jsonStatus.getString("description");
					Auto_WindowHelper.showTips(context, content);
				}else if(!TextUtils.isEmpty(status) && status.equals("-1")){
					// The tip is shown only when msgType is "0". Retries pass "1", so a -1 reply
					// to a retry deletes the message without a tip.
					if("0".equals(msgType)){
						String content = jsonStatus.getString("description");
						Auto_WindowHelper.showTips(context, content);
					}
					Auto_MessageDao.messageDeleteMessage(context, msg.getId());
					// Subscribers are sent the sn of the deleted message.
					EventBus.getDefault().post(new Auto_BeanDeleteMessageCallback(msg.getMessage_sn_ex()));
				}else{
					//需要发送一次
					if(msg.sendErrorNumber <= 3){
						msg.sendErrorNumber ++;
						Auto_DiscussionHttpHelper.Discussion_Msg_send(context, msg, userId, groupId, "1");
					}else{
						//否则就不在发送
						msg.sendErrorNumber = 0;
						sendFailed();
					}
				}

			} catch (JSONException e) {
				AUTODEBUG.d("zqx", "消息发送失败了，这里先保存到失败的表中");
				sendFailed();
			}

		}
		else{
			//需要发送一次
			if(msg.sendErrorNumber <= 3){
				msg.sendErrorNumber ++;
				Auto_DiscussionHttpHelper.Discussion_Msg_send(context, msg, userId, groupId, "1");
			}else{
				//否则就不在发送
				msg.sendErrorNumber = 0;
				sendFailed();
			}
		}

	
	}

	// A send that is not tried again: the failure steps the comment in hcpoError names.
	private void sendFailed() {
		// send_state "1" marks the failure. The msg_error row stores the id together with the
		// session uuid, user and group.
		Auto_MessageDao.messageUpdateValus(context, msg.getId()+"", "send_state", "1" );
		Auto_MessageDao.insertMsgError(context, msg.getId()+"" , msg.getMessage_session_uuid(), userId, groupId);
		//从发送列表中移除
		if(msg != null){
			Auto_DiscussionService.check_message_reomve_in_http_list(msg.getId());
		}
		if( msg != null && msg.getId() != 0){
			// The action is built with the app prefix, and the id goes under message_id, as in the
			// success broadcast.
			Intent intent = new Intent(Auto_AppDefine.addPrefix( context,"define_app_broadcast_message_send_error"));
			intent.putExtra("message_id", msg.getId());	
			context.sendBroadcast(intent);
		}
	}

	@Override
	public void hcpoOk(String reply) {
		//删除msg_error表中对应的消息
		Auto_MessageDao.deleteMsgError(context, msg.getId()+"");
		Auto_MessageDao.message_set_send_success(context, msg.getId());
		if(msg != null){
			Auto_DiscussionService.check_message_reomve_in_http_list(msg.getId());
		}
		AUTODEBUG.d("MarkLiu", "发送成功！！！！发送消息的数据：msgid = " + msg.getId());
		// Subscribers to the prefixed send-ok action receive the message id under message_id.
		Intent intent = new Intent(Auto_AppDefine.addPrefix( context,"define_app_broadcast_message_send_ok"));
		intent.putExtra("message_id", msg.getId());	
		context.sendBroadcast(intent);
		Auto_WindowHelper.showTips(context, "发送成功");
	}

}
