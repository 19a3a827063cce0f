/*
 * Handles the server reply to a like/dislike upload started by goo_boo_upload_svr, which saves the
 * item to the database before posting. On an error reply it may flip the item's like flag and
 * count back and save again, then shows the server's description. On success it stores the counts
 * the server returns for the message. Either way the listener is told the outcome, except in the
 * one error case noted below.
 */
package com.LorvoVia.sdk.helper.http.discussion;

import android.content.Context;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.callback.Auto_i_goo_boo_post;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;

import org.json.JSONException;
import org.json.JSONObject;

class Auto_DiscussionGooBooCallback implements Auto_IHttpClientPost {

	private final Context context;
	private final String messageSnEx;
	private final int type;
	private final int zanType;
	private final Auto_i_goo_boo_post listener;
	private final Auto_MessageItem msgItem;

	/**
	 * zanType receives old_status from goo_boo_upload_svr: 0 when the item was marked as liked, 1
	 * otherwise.
	 */
	Auto_DiscussionGooBooCallback(Context context, String messageSnEx, int type, int zanType,
			Auto_i_goo_boo_post listener, Auto_MessageItem msgItem) {
		this.context = context;
		this.messageSnEx = messageSnEx;
		this.type = type;
		this.zanType = zanType;
		this.listener = listener;
		this.msgItem = msgItem;
	}

	@Override
	public void hcpoError(String reply) {
		
		if(!TextUtils.isEmpty(reply)){

			try {
				JSONObject jsonStatus = new JSONObject(reply);
				String status = jsonStatus.getString("status");
				int id = jsonStatus.getInt("id");
				// The rollback runs unless the reply is status "-1" with id 607. In that one case
				// only the tip below is shown, and the listener is not told of failure.
				if (TextUtils.isEmpty(status) || !status.equals("-1") || id != 607) {
					// 回滚本地的赞状态，并保存到数据库中
					if (msgItem.getM_me_had_goo_bl()) {
						msgItem.setM_me_had_goo_bl(false);
						msgItem.getmMessageContent().setM_nums_goo(msgItem.getmMessageContent().getM_nums_goo()-1);
					} else {
						msgItem.setM_me_had_goo_bl(true);
						msgItem.getmMessageContent().setM_nums_goo(msgItem.getmMessageContent().getM_nums_goo()+1);
					}
					Auto_MessageDao.updateGooBooValus(context, msgItem);
					listener.goo_boo_post_failed();
				}

				// optString gives "" when description is absent, so a tip is shown in every case
				// that parses.
				String content = jsonStatus.optString("description");
				Auto_WindowHelper.showTips(context, content);

			} catch (JSONException e) {
				e.printStackTrace();
				listener.goo_boo_post_failed();
			}

		} else {
			Auto_WindowHelper.showTips(context, "网络异常");
			listener.goo_boo_post_failed();
		}
	}

	@Override
	public void hcpoOk(String reply) {

		JSONObject result = null;
		// Success needs the raw text to contain "status":0 exactly, with no spaces. Otherwise, or
		// if reading content throws, the listener gets failed.
		if (reply != null && reply.contains("\"status\":0")){
			try {
			result = new JSONObject(reply).getJSONObject("content");
				// Counts missing from content default to 0. They are saved for messageSnEx
				// together with the type and the old like state.
				int num_ok = result.optInt("ok_number", 0);
				int num_bs = result.optInt("down_number", 0);
				int num_reply = result.optInt("reply_number", 0);
				Auto_MessageDao.updateGooBooValus(context,messageSnEx, num_ok, num_bs, num_reply, type, zanType);		
				listener.goo_boo_post_success(null);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		listener.goo_boo_post_failed();

	}

}
