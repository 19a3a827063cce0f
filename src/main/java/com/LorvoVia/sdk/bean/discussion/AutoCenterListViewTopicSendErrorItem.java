/*
 * Builds and caches the list row shown for a topic whose send failed, and a tap on that row opens
 * the topic detail screen. GetView inflates the layout once and keeps it in convertView and
 * holder, so it must run before fill_data, which needs holder to attach the click listener;
 * fill_data also stores the main message that the listener reads.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.LorvoVia.sdk.activity.discussion.Auto_TopicDetailActivity;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

public class AutoCenterListViewTopicSendErrorItem {
	private ViewHolder holder;
	/* 用于生成显示view */
	private View convertView;
	/* 上下文 */
	Context mContext;

	public AutoCenterListViewTopicSendErrorItem(Context context) {
		mContext = context;
	}

	public View GetView(Context context) {
		// Only the first call inflates; later calls return the same view, so one instance backs
		// one row.
		if (convertView == null) {
			holder = new ViewHolder();
			int nTopicItemView = Auto_ResourceUtils.getLayoutResId(mContext,
					"auto_topic_listview_msg_error_item");
			convertView = LayoutInflater.from(context).inflate(nTopicItemView, null);
			holder.msgSendErrorItem = (LinearLayout) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
							"auto_rl_main_topic_msg_send_area"));
		}
		return convertView;
	}

	public void fill_data(Context context,
			Auto_c_bean_message_main messageMainItem) {
		mainMsgItem = messageMainItem.getMainMsgItem();
		holder.msgSendErrorItem.setOnClickListener(enterReplyActivityClick);
	}

	static class ViewHolder {
		public LinearLayout msgSendErrorItem;
	}

	private View.OnClickListener enterReplyActivityClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both the Intent and startActivity cast mContext to Activity, so the item must be
			// built with an Activity; the detail screen gets the main message's serial and is told
			// not to open the keyboard.
			Intent intent = new Intent((Activity) mContext,
					Auto_TopicDetailActivity.class);
			intent.putExtra("msg_sn", mainMsgItem.getMessage_sn_ex());
			intent.putExtra("b_show_input_method", false);
			((Activity) mContext).startActivity(intent);
		}
	};
	Auto_MessageItem mainMsgItem;
}
