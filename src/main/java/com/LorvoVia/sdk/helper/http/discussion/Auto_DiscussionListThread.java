/*
 * Fetches one discussion from the server on a background thread (mid 1005), syncs the local
 * database with it, and hands the result to a listener on the thread of the Handler it was given.
 * A numeric messageCurrentId is sent with type "0". Anything else is requested with type "1" plus
 * full replies, and its stored replies are deleted before the fresh ones are saved. Deletions
 * listed by the server are applied first, then messages are parsed, saved and reported.
 */
package com.LorvoVia.sdk.helper.http.discussion;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;
import com.LorvoVia.sdk.callback.Auto_i_get_off_message;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_GroupInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class Auto_DiscussionListThread extends Thread {
	
	private final Context context;
	private final String groupId;
	private final String messageCurrentId;
	private final Handler handler;
	private final Auto_i_get_off_message listener;

	Auto_DiscussionListThread(Context context, String groupid,
			String messageid, Handler handler,
			Auto_i_get_off_message i_get_off_message) {
		super();
		this.context = context;
		this.groupId = groupid;
		this.messageCurrentId = messageid;
		this.handler = handler;
		this.listener = i_get_off_message;
	}

	@Override
	public void run() {

		String result = "";
		try {

			final ArrayList<Auto_MessageItem> listMsgAll = new ArrayList<Auto_MessageItem>();
			ArrayList<String> listDeleteMsg = new ArrayList<String>();

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("mid", 1005);
			map.put("userid", Auto_UserHelper.getUserid(context));
			map.put("group_id", groupId);
			map.put("v_message_current_id", messageCurrentId);
			map.put("gameid", Auto_UserHelper.getGameId(context));
			if(Auto_CharHelper.isLongInteger(messageCurrentId) )
			{
				map.put("v_message_type", "0");
			}else{
				map.put("v_message_type", "1");
				map.put("v_get_full_msg_reply", "yes"); //获取完整的消息数据
			}

			// This hcPost overload returns the reply text directly on this thread, unlike the
			// callback form used elsewhere.
			result = Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map);
			
			System.out.println("result:=" + result);
			Object[] ret = Auto_JsonParseHelper.parse(result);
			// A parse error is passed to the listener as the raw reply, on the handler's thread.
			if (ret[0] instanceof Auto_BeanHttpError) {
				final String failedResult = result;
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						listener.failed(failedResult);
					}
				});
				return;			
			}

			final JSONObject content = (JSONObject) ret[0];
			JSONObject jsonTopic = content.optJSONObject("topic_info");
			if (jsonTopic != null) {
				
				//删除数据逻辑
				if(!TextUtils.isEmpty(jsonTopic.optString("delete_msg_sn_ex", ""))){
					JSONArray  deleteMsgArr = jsonTopic.optJSONArray("delete_msg_sn_ex");
					if(deleteMsgArr.length() > 0){
						for (int i = 0; i < deleteMsgArr.length(); i++) {
							JSONObject deleted = deleteMsgArr.optJSONObject(i);
							String message_sn_ex = deleted.optString("msg_sn_ex","");
							listDeleteMsg.add(message_sn_ex);
						}
						Auto_MessageDao.batchDeleteMsg(context, listDeleteMsg);
					}					
				}
				
				JSONArray messages = jsonTopic.optJSONArray("messages");
				if (messages != null && messages.length() > 0) {
					// Walks the array from last to first, so listMsgAll holds the messages in
					// reverse of server order. For example, server [a,b,c] gives [c,b,a].
					for (int i = messages.length() - 1; i >= 0; i--) {
						JSONObject messageJson = messages.getJSONObject(i);
						String one_message = messageJson.getString("one_message");
						Auto_MessageItem msg = new Auto_MessageItem(one_message);
						// Items whose content did not parse are skipped, so listMsgAll can be
						// shorter than the array.
						if (msg.getmMessageContent() != null) {
							msg.getmMessageContent().setB_send_data_ok(true);
							// Server messages are marked as sent (state 0, data ok) before saving.
							msg.setSendState(0);
							
							//取专辑名称
							if("1".equals(msg.getMessage_session_uuid())){
								// For main posts (session uuid "1") the receive id is passed as
								// the group id to look up the group name.
								Auto_c_group_bean bean = Auto_GroupInfoListHelper.get_instance().getGroupInfo(context, msg.getUser_receive_id());
								if(bean != null){
									msg.setGrounName(bean.getGroup_name());
								}
							}
							listMsgAll.add(msg);
						}
					}
					//如果是回复类消息，先通过主消息的篇ID  进行删除，在获取列表数据，重新保存
					if(!Auto_CharHelper.isLongInteger(messageCurrentId) ){
						Auto_MessageDao.deleteReplyMessage(context, messageCurrentId, true);	
					}
					
					Auto_MessageDao.saveOrUpdateMessage2DBTranslationEx(context, listMsgAll, groupId);					

					String lastmsgid = jsonTopic.optString("last_msg_id",
							"0");
					final String tmpLastmsgid = lastmsgid;
					// listSize is the array length, not the kept count, so the listener may be
					// told of more messages than listMsgAll holds.
					final int listSize = messages.length();

					if (listSize > 0) {
						
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								
								listener.success(listMsgAll, listSize, tmpLastmsgid);								
							}
						});

						return;
					}

				}

				// Reached when topic_info has no messages. The listener gets success with an empty
				// list, a count of 0 and "" as the last id.
				handler.post(new Runnable() {

					@Override
					public void run() {
						
						listener.success(listMsgAll, 0, "");
					}
				});

			}

		} catch (final Exception e) {
			AUTODEBUG.d("get_svr_group_chat_list_info", result);
			e.printStackTrace();
			handler.post(new Runnable() {

				@Override
				public void run() {
					listener.failed("");

				}
			});

		}
	}

}
