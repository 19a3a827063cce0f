/*
 * Binds one reply in a topic detail list to its row views. The constructor finds the views and
 * builds the avatar image options, setData fills in name, avatar, time and text and wires the
 * click listeners, and updateUserInfo later re-reads the sender from the cache. Sender data comes
 * from Auto_CacheUserInfoListHelper and is kept in user_info, which setUserInfo and the click
 * listeners both read. A tap on someone else's reply posts an Auto_BeanDetailWindowReplyCallback
 * on the default EventBus with the sender's id and nickname.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.discussion.Auto_TopicDetailActivity;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.utils.Auto_CallOtherUtil;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_StringUtil;
import com.LorvoVia.sdk.view.Auto_CallOtherTextView;
import de.greenrobot.event.EventBus;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Auto_TopicDetailListViewReplyMsgItem {
	private LinearLayout replyMsgArea = null;
	private ImageView m_reply_user_head_img;
	private ImageView m_reply_user_manage_icon;
	private TextView m_reply_user_name;
	private Auto_CallOtherTextView m_reply_content_text;
	private TextView m_reply_time;

	private int commDefaulthead;
	private DisplayImageOptions options_head;

	private Auto_TopicDetailActivity mActivity;

	public Auto_TopicDetailListViewReplyMsgItem(
			Auto_TopicDetailActivity _activity, View convertView) {
		this.mActivity = _activity;
		this.replyMsgArea = (LinearLayout) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mActivity,
				"auto_ll_reply_listview_msg_area"));
		this.m_reply_user_head_img = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mActivity,
				"auto_id_reply_listview_msg_user_head_img"));
		this.m_reply_user_name = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mActivity,
				"auto_id_reply_listview_msg_nomal_top_name"));
		this.m_reply_user_manage_icon = (ImageView) convertView
				.findViewById(Auto_ResourceUtils.getIdsResId(mActivity, "auto_iv_reply_listview_user_manage"));
		this.m_reply_content_text = (Auto_CallOtherTextView) convertView
				.findViewById(Auto_ResourceUtils.getIdsResId(mActivity,
						"auto_id_reply_listview_msg_nomal_top_text"));
		this.m_reply_time = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(mActivity,
				"auto_id_reply_listview_msg_nomal_top_time"));
		// 计算头像
		commDefaulthead = Auto_ResourceUtils.getDrawableResId(mActivity, "auto_default_avatar_ridius");
		// All three placeholder states use the same default avatar. resetViewBeforeLoading clears
		// a recycled row's old image first, RGB_565 uses two bytes per pixel, and the displayer
		// rounds the avatar with radius 200.
		options_head = new DisplayImageOptions.Builder().showImageOnLoading(commDefaulthead)
				.showImageForEmptyUri(commDefaulthead).showImageOnFail(commDefaulthead)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(200))
				.build();
		m_reply_content_text.setAvoidClickRepeat(true);
	}

	Auto_MessageItem replyMsgInfo;
	Auto_BeanUserInfoOneItem user_info;
	private String url = "";

	private void setUserInfo() {
		// A user whose manage flag is "0" shows their own nickname and avatar; any other value
		// shows the manager nickname resource and the fixed system avatar image instead. The
		// manage icon is hidden in both cases. Without a user, only the view background is set to
		// the default avatar.
		if (user_info != null) {
			url = Auto_CharHelper.AvatarUrl(mActivity,
					user_info.getPicforuseravatar());
			ImageLoader.getInstance().displayImage(url, m_reply_user_head_img, options_head);
			if ("0".equals(user_info.getUserIsManage()))
			{
				m_reply_user_name.setText(Auto_CharHelper.convertSymbol(user_info
						.getNickname()));
				url = Auto_CharHelper.AvatarUrl(mActivity,
						user_info.getPicforuseravatar());
				ImageLoader.getInstance().displayImage(url, m_reply_user_head_img,
						options_head);
			}
			else
			{
				m_reply_user_name.setText(Auto_ResourceUtils.getStringResId(mActivity, "auto_manager_nickname"));
				url = Auto_CharHelper.AvatarUrl(mActivity,
						"auto_email_system.png");
				ImageLoader.getInstance().displayImage(url, m_reply_user_head_img,
						options_head);
			}

			m_reply_user_manage_icon.setVisibility(View.GONE);
		} else {
			m_reply_user_head_img.setBackgroundResource(commDefaulthead);
		}
	}

	public void setData(Auto_MessageItem mainMsgInfo,
			Auto_MessageItem replyMsgInfo) {
		this.replyMsgInfo = null;
		this.replyMsgInfo = replyMsgInfo;
		// setUserInfo runs only when the cache has the sender. Otherwise the name is cleared and the
		// default avatar shown, so a recycled row drops the previous sender, and updateUserInfo can
		// fill them later.
		user_info = Auto_CacheUserInfoListHelper.getInstance().getUserInfo(
				mActivity, this.replyMsgInfo.getUser_send_id());
		if (user_info != null) {
			setUserInfo();
		} else {
			m_reply_user_name.setText("");
			ImageLoader.getInstance().displayImage(null, m_reply_user_head_img, options_head);
		}

		// 设置内容
		String content_time = Auto_ServerTimeHelper
				.changeChatTime(this.replyMsgInfo.getmMessageContent()
						.getMessage_svr_send_time_long());
		m_reply_time.setText(content_time);
		// parseInt throws on a null or non-numeric type. Only type 2001 touches the text view; for
		// other types its text and visibility stay as the recycled row left them.
		if (Integer.parseInt(this.replyMsgInfo.getMessage_type()) == 2001) {
			if (this.replyMsgInfo.getmMessageContent().getMessage_text() != null
					&& this.replyMsgInfo.getmMessageContent().getMessage_text()
							.length() > 0) {
				m_reply_content_text.setVisibility(View.VISIBLE);
				// 过滤*
				String message_info = Auto_StringUtil
						.replaceAllSTR___SPLITET(this.replyMsgInfo
								.getmMessageContent().getMessage_text());
				this.replyMsgInfo.getmMessageContent()
						.setMessage_text(message_info);
				m_reply_content_text.setText(this.replyMsgInfo
						.getmMessageContent().getMessage_text());
				// Returning true consumes a long press on the text so it goes no further.
				m_reply_content_text.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
			} else {
				m_reply_content_text.setVisibility(View.GONE);
			}
		}
		// 设置监听
		m_reply_content_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isClickingAt is a static flag shared by all rows: when it is set, this tap is
				// swallowed and the flag cleared. Otherwise the callback is posted only if the
				// reply is not the user's own and the sender is known.
				if (Auto_CallOtherUtil.isClickingAt) {
					Auto_CallOtherUtil.isClickingAt = false;
				} else {
					if (!replyMsgInfo.getmMessageContent().isB_is_my_message()) {
						if (user_info != null) {
							EventBus.getDefault().post(new Auto_BeanDetailWindowReplyCallback(user_info.getUserid(), user_info.getNickname()));
						}
					}
				}
			}
		});
		// Same rule as the text listener, so a tap anywhere on the reply row behaves alike.
		replyMsgArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Auto_CallOtherUtil.isClickingAt) {
					Auto_CallOtherUtil.isClickingAt = false;
				} else {
					if (!replyMsgInfo.getmMessageContent().isB_is_my_message()) {
						if (user_info != null) {
							EventBus.getDefault().post(new Auto_BeanDetailWindowReplyCallback(user_info.getUserid(), user_info.getNickname()));
						}
					}
				}

			}
		});
		// Returning false leaves a long press on the row unconsumed.
		replyMsgArea.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		m_reply_user_name.setOnClickListener(enterUserInfo);
		m_reply_user_head_img.setOnClickListener(enterUserInfo);
	}

	/**
	 * Replaces user_info with the cached entry for user_id and redraws name and avatar; callers
	 * should pass this row's sender id, because the id is not checked against replyMsgInfo.
	 */
	public void updateUserInfo(String user_id) {
		user_info = Auto_CacheUserInfoListHelper.getInstance().getUserInfo(
				mActivity, user_id);
		setUserInfo();
	}

	View.OnClickListener enterUserInfo = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
}
