/*
 * Backs the group topic list. Each message in mListMessage maps to one of four row kinds: plain
 * topic, failed send, new-message header or pinned topic. getItemViewType decides the kind, and
 * getView builds a matching item object on first use, keeps it in the row's tag and has it fill
 * the row. The group record is read from the local database when the adapter is built and can be
 * replaced with update_group_bean. The click listener reaches only plain topic rows.
 */
package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.LorvoVia.sdk.bean.discussion.AutoCenterListViewOneGroupTipsHeadItem;
import com.LorvoVia.sdk.bean.discussion.AutoCenterListViewTopTopicMsgItem;
import com.LorvoVia.sdk.bean.discussion.AutoCenterListViewTopicMsgItem;
import com.LorvoVia.sdk.bean.discussion.AutoCenterListViewTopicSendErrorItem;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanNewMessage;
import com.LorvoVia.sdk.bean.discussion.Auto_c_bean_message_main;
import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;
import com.LorvoVia.sdk.db.dao.Auto_c_group_data;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.util.List;

/**
 * 
 * @Description: 首页话题列表适配器
 */
public class Auto_DiscussionListViewAdapter extends BaseAdapter {
    private static final String TAG = Auto_DiscussionListViewAdapter.class.getSimpleName();
    /**
     * 话题界面的聊天数据
     */
    private List mListMessage;

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * getView使用的变量
     */
    private OnItemOptionalClicklistener listener;
    /**
     * Kept as text; String.valueOf turns a null id into the four-letter string "null", not null.
     */
    private String group_id;
    /**
     * Passed to every plain topic row; loaded in the constructor and replaced by
     * update_group_bean.
     */
    private Auto_c_group_bean group_bean;
    private ListView mlistview;

    /**
     * @param context 上下文对象
     * @param list 页面的消息列表
     */
    public Auto_DiscussionListViewAdapter(Context context, List list,
                                          ListView listview, String groupid)
    {
        mListMessage = list;
        mContext = context;
        mlistview = listview;
        this.group_id = String.valueOf(groupid);
        // Must run after group_id and mContext are set, because the database lookup uses both.
        get_group_bean();
    }

    public ListView getlistview()
    {
        return mlistview;
    }

    /**
     * 条目总数
     */
    @Override
    public int getCount()
    {
        return mListMessage.size();
    }

    /**
     * 获取条目数据
     */
    @Override
    public Object getItem(int position)
    {
        // Always null; getView reads mListMessage directly, so callers should not rely on this for
        // data.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * 条目类型
     */
    @Override
    public int getItemViewType(int position)
    {
        // Every element must be an Auto_c_bean_message_main, or this cast throws.
        Auto_c_bean_message_main message = (Auto_c_bean_message_main) mListMessage.get(position);

        // The checks run in order, so earlier ones win. A message with send state 1 and
        // unconfirmed data is type 1 even if its topic type is "10".
        if (message instanceof Auto_BeanNewMessage)
        {
            return 2;
        }
        if (message.getMainMsgItem().getSendState() == 1
                && !message.getMainMsgItem().getmMessageContent().isB_send_data_ok())
        {
            return 1;
        }
        if ("10".equals(message.getMainMsgItem().getTopicMsgType()))
        {
            // 10 置顶消息
            return 3;
        }
        return 0;
    }

    /**
     * 条目布局
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Auto_c_bean_message_main message = (Auto_c_bean_message_main) mListMessage.get(position);
        AUTODEBUG.d(TAG, message.getMainMsgItem().toString());
        // Because getViewTypeCount and getItemViewType are overridden, a recycled convertView
        // comes from a row of the same type, so the tag casts below match the new row.
        if (convertView == null)
        {
            if (getItemViewType(position) == 3)
            {
                AutoCenterListViewTopTopicMsgItem topItem = new AutoCenterListViewTopTopicMsgItem(mContext);
                convertView = topItem.GetView(mContext);
                convertView.setTag(topItem);
            }
            else if (getItemViewType(position) == 2)
            {
                AutoCenterListViewOneGroupTipsHeadItem headItem =
                        new AutoCenterListViewOneGroupTipsHeadItem(mContext);
                convertView = headItem.GetView(mContext);
                convertView.setTag(headItem);
            }
            else if (getItemViewType(position) == 1)
            {
                AutoCenterListViewTopicSendErrorItem errorItem =
                        new AutoCenterListViewTopicSendErrorItem(mContext);
                convertView = errorItem.GetView(mContext);
                convertView.setTag(errorItem);
            }
            else
            {
                AutoCenterListViewTopicMsgItem topicItem = new AutoCenterListViewTopicMsgItem(mContext);
                // The listener is captured only when the row is created, so a listener set later
                // reaches only rows built after that call.
                topicItem.setOnItemOptionalClickListener(listener);
                convertView = topicItem.GetView();
                convertView.setTag(topicItem);
            }
        }
        // Filling runs on every call, for new and recycled rows alike, so a reused row never keeps
        // the last message's content.
        if (getItemViewType(position) == 3)
        {
            AutoCenterListViewTopTopicMsgItem item = (AutoCenterListViewTopTopicMsgItem) convertView.getTag();
            item.fill_data(message);
        }else if (getItemViewType(position) == 2)
        {
            AutoCenterListViewOneGroupTipsHeadItem item = (AutoCenterListViewOneGroupTipsHeadItem) convertView.getTag();
            item.fill_data(mContext, (Auto_BeanNewMessage) message);
        }
        else if (getItemViewType(position) == 1)
        {
            AutoCenterListViewTopicSendErrorItem item = (AutoCenterListViewTopicSendErrorItem) convertView.getTag();
            item.fill_data(mContext, message);
        }
        else
        {
            AutoCenterListViewTopicMsgItem item = (AutoCenterListViewTopicMsgItem) convertView.getTag();
                // The position goes along so the row can report it through onReviewClick.
                item.fill_data(mContext, message, group_bean, position);
        }
        return convertView;
    }

    /**
     * 条目类型总数
     */
    @Override
    public int getViewTypeCount()
    {
        // Must match the four values 0 to 3 that getItemViewType returns; a higher type would
        // break view recycling.
        return 4;
    }

    /**
     * 设置处理点击时间的侦听
     * @param listener 事件侦听
     */
    public void setOnItemOptionalClickListener(OnItemOptionalClicklistener listener)
    {
        this.listener = listener;
    }

    /**
     * 使用已保存在组信息
     */
    public void get_group_bean()
    {
        // Looks up the group by the current user id and group_id; whatever comes back becomes the
        // bean used by plain topic rows.
        group_bean = Auto_c_group_data.get_group_db().getGroup(mContext,
                null, Auto_UserHelper.getUserid(mContext), null, group_id, null, "0");
    }

    /**
     * 跟新组信息
     * @param group_bean 组信息
     */
    public void update_group_bean(Auto_c_group_bean group_bean)
    {
        // Rows already on screen keep the old bean until they are bound again by getView.
        this.group_bean = group_bean;
    }

    /**
     * 
     * @Description: 话题条目中的评论处理侦听
     */
    public interface OnItemOptionalClicklistener {
        /**
         * 评论的upreview处理
         * @param item_index 点击项的位置
         */
        public void onReviewClick(int item_index);

    }
}
