/*
 * Lists the replies under one topic. Each row is inflated once and keeps an
 * Auto_TopicDetailListViewReplyMsgItem in its tag, and that item binds the topic detail with one
 * reply. getView also sets the divider lines, so only the last row shows the bottom line.
 */
package com.LorvoVia.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.LorvoVia.sdk.activity.discussion.Auto_TopicDetailActivity;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.discussion.Auto_TopicDetailListViewReplyMsgItem;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.List;

/**
 * 
 * @Description: 显示组详情的适配器
 */
public class Auto_TopicDetailListViewAdapter extends BaseAdapter {
    private Auto_MessageItem message_detail;
    private List list_data;
    private LayoutInflater inflater;
    private Auto_TopicDetailActivity mActivity;

    public Auto_TopicDetailListViewAdapter(Auto_TopicDetailActivity mActivity, List list_data, Auto_MessageItem message_detail)
    {
        this.mActivity = mActivity;

        this.list_data = list_data;

        this.message_detail = message_detail;

        this.inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount()
    {
        // A null list is shown as empty rather than throwing.
        return list_data == null ? 0 : list_data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list_data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Auto_TopicDetailListViewReplyMsgItem replyItem = null;
        // Recycled rows reuse the reply item stored in their tag, so the inflation and the item
        // object are created only once per row.
        if (convertView == null)
        {
            int layoutResId = Auto_ResourceUtils.getLayoutResId(mActivity, "auto_topic_detail_listview_reply_msg_item");
            convertView = inflater.inflate(layoutResId, parent, false);
            replyItem =
                    new Auto_TopicDetailListViewReplyMsgItem(mActivity, convertView);
            convertView.setTag(replyItem);
        }
        else
        {
            replyItem = (Auto_TopicDetailListViewReplyMsgItem)convertView.getTag();
        }

        // The topic detail goes to every row along with that position's reply, which must be an
        // Auto_MessageItem.
        replyItem.setData(message_detail, (Auto_MessageItem)list_data.get(position));
        // 最后一条只显示底部分隔线
        if(position == list_data.size()-1)
        {
            // Both lines are set in both branches because recycled rows keep the last visibility.
            // With 3 replies, position 2 shows only the bottom line, while positions 0 and 1 show
            // only the inner line.
            convertView.findViewById(Auto_ResourceUtils.getIdsResId(mActivity, "auto_toipc_detail_reply_list_line")).setVisibility(View.GONE);
            convertView.findViewById(Auto_ResourceUtils.getIdsResId(mActivity, "auto_toipc_detail_reply_list_botton_line")).setVisibility(View.VISIBLE);
        }
        else
        {
            convertView.findViewById(Auto_ResourceUtils.getIdsResId(mActivity, "auto_toipc_detail_reply_list_line")).setVisibility(View.VISIBLE);
            convertView.findViewById(Auto_ResourceUtils.getIdsResId(mActivity, "auto_toipc_detail_reply_list_botton_line")).setVisibility(View.GONE);
        }

        return convertView;
    }

}
