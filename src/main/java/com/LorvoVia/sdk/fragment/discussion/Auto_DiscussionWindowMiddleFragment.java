/*
 * Shows the topic list of one discussion group, built from the local message database and kept in
 * step with server fetches and with send, resend, delete and reply-count notifications. Start-up
 * reads the group id, sets the database index value, builds the list and its listeners, registers
 * three receivers and posts a first local page to the handler. Each server fetch (loadType 1
 * loadServerData, 2 pull-down refresh, 3 load more, 4 group switch) sends the FinallyMsgSvrId
 * cursor; when rows come back it rereads a database page through getLocalMainMsg and
 * add_db_to_adapter. mListMessage backs the adapter, msgSnMap holds the message sns already shown,
 * and b_is_geting_off_message keeps fetches from overlapping.
 */
package com.LorvoVia.sdk.fragment.discussion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.LorvoVia.sdk.adapter.Auto_DiscussionListViewAdapter;
import com.LorvoVia.sdk.bean.discussion.AutoCenterListViewTopicMsgItem;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanDeleteMessageCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanIsShowImputCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanNewMessage;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanResendMsgCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanSendMsgErrorCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanZanCaiReply;
import com.LorvoVia.sdk.bean.discussion.Auto_BroadcastData;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.discussion.Auto_c_bean_message_main;
import com.LorvoVia.sdk.callback.Auto_i_get_off_message;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.quickreturn.Auto_QuickReturnListViewOnScrollListener;
import com.LorvoVia.sdk.quickreturn.Auto_QuickReturnType;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_ListViewCanDropDownRefresh;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The group id must be in the "group_id" argument by onActivityCreated; if it is absent the id
 * stays "0", and if it is null or the text "null" it becomes "0".
 */
public class Auto_DiscussionWindowMiddleFragment extends Auto_BaseMenuFragment {
    static final String TAG = Auto_DiscussionWindowMiddleFragment.class.getSimpleName();
    /**
     * Counts database pages read since the last reset. Values 0 and 1 are where unsent topics are
     * put in front, and at 1 the new-message header is moved to the top; a reinitialising server
     * fetch resets it to 0.
     */
    int current_page_num;
    /**
     * Index value passed to every page query of the DAO. It is the group's maximum idx plus one,
     * so a maximum of 41 gives 42, while a maximum of 0 gives 1, which is turned into 0.
     */
    long last_message_idx_ex;

    /**
     * Kept as text because it is passed to the DAO, the adapter and the HTTP helper;
     * onSwitchDiscussionGroup replaces it.
     */
    String chat_window_user_receive_id = "0";

    /**
     * Type of the latest fetch. Types 1, 2 and 4 finish with onRefreshComplete, and type 3
     * finishes with onLoadMoreComplete.
     */
    int loadType = 1;

    /**
     * Busy flag for server fetches. It is also left true after an empty batch, or after a
     * load-more failure with message "1", so no further fetch starts until a refresh or a group
     * switch clears it.
     */
    boolean b_is_geting_off_message = false;
    /**
     * Lets the spinner dialog appear only for the first fetch on page 0. A no-network failure on
     * page 0 resets it, so the next fetch shows the spinner again.
     */
    boolean b_first_get_off_message = false;
    /**
     * While true, the next non-empty successful fetch empties the list and msgSnMap and rereads
     * from the newest index. It starts true, refresh and group switch set it again, and the first
     * such merge clears it.
     */
    boolean b_init_svr_data = true;
    Auto_c_my_dialog dialog;

    /**
     * Created in initData on the thread that runs onActivityCreated, so posted messages run on
     * that thread's looper.
     */
    private MyHandler mMyHandler = null;

    /**
     * Message what 0 only redraws the adapter, and what 1 merges the temp list through
     * get_db_message_list_add_to_adapter.
     */
    private class MyHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    chatWindowAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    get_db_message_list_add_to_adapter();
                    break;
                default:
                    break;
            }
            // Calling super afterwards still runs any callback or handleMessage for the same
            // message.
            super.dispatchMessage(msg);
        }
    }

    public boolean b_click_enable = false;

    Context mContext;
    public static long recordMilisecond;

    /**
     * Listens on a global broadcast whose action name carries the app prefix. A missing
     * "message_id" extra gives 0, which updateMsgState then looks up like any other database id.
     */
    private BroadcastReceiver msgSendOk = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            int message_id = intent.getIntExtra("message_id", 0);
            updateMsgState(message_id);
        }

    };

    /**
     * 所有聊天列表数据
     */
    ArrayList mListMessage;
    /**
     * Pull-down list that also offers load more; its refresh and load-more listeners are set in
     * initView.
     */
    Auto_ListViewCanDropDownRefresh mListview;

    /**
     * Holds the same list instance as mListMessage, so every change to that list must be followed
     * by notifyDataSetChanged.
     */
    Auto_DiscussionListViewAdapter chatWindowAdapter;
    /**
     * 异步加载数据前的临时数据
     */
    private ArrayList mListMessage_temp;
    /**
     * Three-thread pool created in initData and shut down in onDestroy.
     */
    private ExecutorService mExecutorService;

    /**
     * Reads the next page from the database into mListMessage_temp, oldest row first. It skips
     * rows whose message sn is already in msgSnMap and bumps current_page_num only when rows came
     * back. With postMerge true, the merge into the visible list is posted to the handler as what 1.
     */
    final synchronized void getLocalMainMsg(boolean postMerge) {
        // Reads the next page at an offset equal to the number of paged entries already in
        // mListMessage.
        ArrayList listMessage = getChatMsgFromData(true);
        if (null != listMessage && listMessage.size() > 0) {
            // The temp list is cleared only when a page arrived, so an empty page leaves in place
            // whatever the temp list held.
            mListMessage_temp.clear();
            for (int n_count_main_messge = listMessage.size() - 1; n_count_main_messge >= 0; n_count_main_messge--) {
                Auto_MessageItem topicMsgBean = (Auto_MessageItem) listMessage.get(n_count_main_messge);

                if (null != topicMsgBean) {
                    if (msgSnMap.containsKey(topicMsgBean.getMessage_sn_ex())) {
                        continue;
                    }
                    // addReplyMsgList fills in a missing display send time before wrapping the
                    // row.
                    Auto_c_bean_message_main topicMsgList = addReplyMsgList(topicMsgBean);
                    if (null != topicMsgList) {
                        // The sn is recorded only after the row was wrapped, so a row that yields
                        // no wrapper may be read again by a later page.
                        msgSnMap.put(topicMsgBean.getMessage_sn_ex(), topicMsgBean.getMessage_sn_ex());
                        mListMessage_temp.add(topicMsgList);
                    }
                }
            }
            current_page_num++;
        } else {
            // An empty page ends the load-more indicator here, because no merge will follow to end
            // it.
            mListview.onLoadMoreComplete();
        }

        // On the first page, or when no page has been read, topics that failed to send go in front
        // of the page. For example, after a reset to 0 a page with rows raises the count to 1, and
        // both failed topics then lead the temp list.
        if (current_page_num == 1 || current_page_num == 0) {
            ArrayList listMessage_error = getMsgErrorList();
            int n_count = listMessage_error.size();
            if (n_count > 0) {
                mListMessage_temp.addAll(0, listMessage_error);
            }
        }

        // With false the caller merges at once through add_db_to_adapter, as the success callback
        // does; with true the merge runs later on the handler.
        if (postMerge)
            mMyHandler.sendEmptyMessage(1);

    }


    /**
     * Appends the temp list to the end of mListMessage and returns how many entries it added, so
     * that 0 lets the caller skip a redraw. On page 1 a header with a count above zero is moved
     * back to index 0, which restores it after a reinitialising fetch has cleared the list.
     * Refresh types with fewer than 5 entries turn load more off; for example, 3 entries hide the
     * footer.
     */
    final int add_db_to_adapter() {
        int n_add_count = 0;
        if (null != mListMessage_temp) {
            mListMessage.addAll(mListMessage_temp);
            n_add_count = mListMessage_temp.size();

            if (current_page_num == 1 && newMessage != null && newMessage.getNewMessageCount( ) > 0) {
                mListMessage.remove(newMessage);
                mListMessage.add(0, newMessage);
            }
            mListMessage_temp.clear();

            //上拉或者刷新
            if (1 == loadType || 2 == loadType) {
                mListview.onRefreshComplete();
                if (mListMessage.size() < 5) {
                    mListview.setCanLoadMore(false);
                    //隐藏加载更多的footerview
                    mListview.hideFooterMore();
                }
            } else {
                mListview.onLoadMoreComplete();
            }
        }

        return n_add_count;
    }

    /**
     * Wraps each unsent topic row in an Auto_c_bean_message_main, so it has the same shape as the
     * other list entries. Rows whose message sn is already in msgSnMap are skipped, and the others
     * are marked there.
     */
    private ArrayList getMsgErrorList() {
        // The same DAO query as the paged read, but with different flag and mode arguments and
        // offset 0.
        ArrayList mainMsgList = Auto_MessageDao.getMainTopicMsgList(mContext, chat_window_user_receive_id, last_message_idx_ex, false, 0, 2);
        ArrayList<Auto_c_bean_message_main> list_msg = new ArrayList<Auto_c_bean_message_main>();
        for (Auto_MessageItem bean : (ArrayList<Auto_MessageItem>) mainMsgList) {
            if (msgSnMap.containsKey(bean.getMessage_sn_ex())) {
                continue;
            }
            msgSnMap.put(bean.getMessage_sn_ex(), bean.getMessage_sn_ex());
            Auto_c_bean_message_main bean_main = new Auto_c_bean_message_main();
            bean_main.setMainMsgItem(bean);
            list_msg.add(bean_main);
        }
        return list_msg;
    }


    /**
     * 添加回复消息到回复集合
     */
    private Auto_c_bean_message_main addReplyMsgList(Auto_MessageItem msgItem) {
        Auto_c_bean_message_main msgBean = null;
        if (null != msgItem) {
            // Only an empty or null display time is rebuilt, from the long server send time
            // through Auto_ServerTimeHelper.changeChatTime.
            if (msgItem.getmMessageContent().getMessage_svr_send_time() == null || msgItem.getmMessageContent().getMessage_svr_send_time().equals("")) {
                msgItem.getmMessageContent().setMessage_svr_send_time(Auto_ServerTimeHelper.changeChatTime(msgItem.getmMessageContent().getMessage_svr_send_time_long()));
            }
            msgBean = new Auto_c_bean_message_main();
            msgBean.setMainMsgItem(msgItem);
        }
        return msgBean;
    }

    @SuppressWarnings("unchecked")
    private ArrayList getChatMsgFromData(boolean b_next_page) {
        // The offset is the number of paged entries already shown, so each page continues after
        // them. The new-message header and unsent topics (send state 1) are not rows of this query.
        int n_offset = 0;
        // Throws a ClassCastException if any entry is not an Auto_c_bean_message_main, so only
        // those wrappers and the header may go into this list.
        for (Auto_c_bean_message_main bean : (ArrayList<Auto_c_bean_message_main>) mListMessage) {
            if (!(bean instanceof Auto_BeanNewMessage) && bean.getMainMsgItem().getSendState() != 1) {
                n_offset++;
            }
        }
        ArrayList mainMsgList = Auto_MessageDao.getMainTopicMsgList(mContext, chat_window_user_receive_id, last_message_idx_ex, true, n_offset, 1);
        // After the first query a bound of 1, which means an empty group, becomes 0 for the later
        // queries.
        if (1 == last_message_idx_ex)
            last_message_idx_ex = 0;
        return mainMsgList;
    }

    @SuppressWarnings("unchecked")
    final void get_db_message_list_add_to_adapter() {

        // Nothing is merged when no page was read, and the spinner and views then keep their
        // state.
        if (null == mListMessage_temp || 0 == mListMessage_temp.size()) {
            return;
        }
        int n_offset = 0;

        if (null != mListMessage && mListMessage.size() > 0) {
            n_offset = 1;
        }
        
        if (null != mListMessage && null != mListMessage_temp) {
            mListMessage.addAll(n_offset, mListMessage_temp);
        }
        if (null != chatWindowAdapter) {
            chatWindowAdapter.notifyDataSetChanged();
        }

        // Dismisses the spinner once no fetch is running or the list has entries, then switches
        // between the list and the empty tip.
        hide_frist_progress();

        //上拉或者刷新
        if (1 == loadType || 2 == loadType) {
            // Only types 1 and 2 clear the temp list here. For type 3 the load-more indicator is
            // ended instead.
            mListMessage_temp.clear();
           		//如果消息小于5条则取消footer响应
        	if(mListMessage!=null&&mListMessage.size()<5){
        		mListview.hideFooterMore();
        	}
        } else {
            mListview.onLoadMoreComplete();
        }
    }

    /**
     * Must run before initView, because the adapter is built on mListMessage. Registering with
     * EventBus routes the four onEvent methods to this fragment.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        mExecutorService = Executors.newFixedThreadPool(3);
        mListMessage = new ArrayList<Object>();
        mListMessage_temp = new ArrayList();
        msgSnMap = new HashMap();
        mMyHandler = new MyHandler();
    }

    /**
     * Two receivers go through the activity and one goes through LocalBroadcastManager; onDestroy
     * unregisters each of them with the same manager.
     */
    private void initBroadcast() {
        getActivity().registerReceiver(msgSendOk, new IntentFilter(Auto_AppDefine.addPrefix(getActivity(), "define_app_broadcast_message_send_ok")));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(m_broadcast_download_userinfo, new IntentFilter(Auto_AppDefine.addPrefix(getActivity(), "define_activity_broadcast_action_svr_2_myself")));

        getActivity().registerReceiver(m_broadcast_update_reply_number, new IntentFilter(Auto_AppDefine.addPrefix(getActivity(), "define_activity_broadcast_action_update_reply_number")));
    }

    /**
     * Maps each shown message sn to itself and is used as a set, so a topic is not listed twice
     * across pages, failed-topic lists and new-topic events.
     */
    Map msgSnMap;

    /**
     * Needs getView, so it runs from onActivityCreated, after onCreateView has inflated the
     * layout.
     */
    private void initView() {
        View contentView = getView();
        mListview = (Auto_ListViewCanDropDownRefresh) contentView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "discussion_mian_has_data_listview"));
        noMsgTips = (RelativeLayout) contentView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "discussion_main_no_data_layout"));
        noMsgTips.setVisibility(View.GONE);
        mListview.setPadding(0,0,0,0);
        chatWindowAdapter = new Auto_DiscussionListViewAdapter(getActivity(), mListMessage, mListview,chat_window_user_receive_id);
        mListview.setAdapter(chatWindowAdapter);
        chatWindowAdapter.setOnItemOptionalClickListener(new Auto_DiscussionListViewAdapter.OnItemOptionalClicklistener() {
            @Override
            public void onReviewClick(int position) {
                // Adding the header view count turns the adapter position into a list position, so
                // the reviewed item lands at the top.
                mListview.setSelectionFromTop(position + mListview.getHeaderViewsCount(), 0);
            }
        });
        mListview.setOnRefreshListener(new Auto_ListViewCanDropDownRefresh.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the flags so that the fetch is not blocked as busy and its result
                // replaces the list rather than being appended.
                if (Auto_PhoneHelper.checkNetworkAndPrompts(mContext)) {
                    b_init_svr_data = true;
                    b_is_geting_off_message = false;
                    mListview.setCanLoadMore(true);
                    mListview.setShowFooter(false);
                    get_svr_off_message(2, null);
                } else {
                    // Without a network connection the refresh indicator is ended here, because no
                    // callback will arrive.
                    mListview.onRefreshComplete();
                }
            }
        });
        mListview.setOnLoadListener(new Auto_ListViewCanDropDownRefresh.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (Auto_PhoneHelper.checkNetworkAndPrompts(mContext)) {
                    get_svr_off_message(3, null);
                } else {
                    mListview.onLoadMoreComplete();
                }
            }
        });
        mListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each move posts an Auto_BeanIsShowImputCallback with id 1000. Returning false
                // lets the list still handle the touch and scroll.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    Auto_BeanIsShowImputCallback showImputCallback = new Auto_BeanIsShowImputCallback();
                    showImputCallback.setId(1000);
                    EventBus.getDefault().post(showImputCallback);
                }
                return false;
            }
        });

        // mBottomView must be set through setWindowBottomView before this runs. The list's own
        // scroll listener is registered as an extra listener on the quick-return listener, so load
        // more keeps working.
        if(mBottomView!=null){
            listener = new Auto_QuickReturnListViewOnScrollListener(Auto_QuickReturnType.FOOTER, null, 0, mBottomView, getResources().getDimensionPixelOffset(Auto_ResourceUtils.getDimensResId(mContext,"autoRootBottomHeight")));
            listener.setCanSlideInIdleScrollState(false);
            listener.registerExtraOnScrollListener(mListview.getmOnScrollListener());
            mListview.setOnScrollListener(listener);
        }else {
            mListview.setOnScrollListener(mListview.getmOnScrollListener());
        }
    }


    /**
     * Only one fetch runs at a time. A call made while busy, or while the fragment is detached,
     * only ends the matching indicator.
     */
    final void get_svr_off_message(final int loadType, final Auto_BaseMenuFragment.ILoadServerDataListener listener) {
        AUTODEBUG.d(TAG,"get_svr_off_message type="+loadType);
        this.loadType = loadType;
        // Types 1, 2 and 4 start over from cursor "0" and save the current server time under
        // "topic_drop_down_refresh_time", even when the call is then turned away as busy.
        if (1 == loadType || 2 == loadType || 4 == this.loadType) {
            FinallyMsgSvrId = "0";
            long now = Auto_ServerTimeHelper.getInstance(mContext).getServerTimeInMillis();
            Auto_PreferencesUtils.setLong(mContext, "topic_drop_down_refresh_time", now);
        }
        if(getActivity()==null||b_is_geting_off_message){
            if (1 == loadType || 2 == loadType || 4 == this.loadType) {
                mListview.onRefreshComplete();
            } else {
                // A turned-away load more also switches load more off.
                mListview.setCanLoadMore(false);
                mListview.onLoadMoreComplete();
            }

            return;
        }
        b_is_geting_off_message = true;
        // The spinner dialog appears only on the very first fetch while no page has been read.
        if (current_page_num == 0 && !b_first_get_off_message) {
            show_first_progress();
        }
        b_first_get_off_message = true;
        Auto_DiscussionHttpHelper.getDiscussionListFromSvr(getActivity().getApplicationContext(), chat_window_user_receive_id, FinallyMsgSvrId,
                new Auto_i_get_off_message() {
                    @Override
                    public void failed(String msg) {
                    	AUTODEBUG.d(TAG,"failed errorStr="+msg);
                        // The fetch is over, so hide_frist_progress below may dismiss the spinner.
                        b_is_geting_off_message = false;
                        if (!Auto_PhoneHelper.checkNetworkAndPrompts(mContext)) {
                            if (current_page_num == 0) {
                                b_first_get_off_message = false;
                            }
                            hide_frist_progress();
                        }else{
                            // A non-empty message is parsed as JSON with a "status" field; when
                            // that parse fails, only the dialog is dismissed.
                            if (!TextUtils.isEmpty(msg)) {
                                try {
                                    JSONObject msgObject = new JSONObject(msg);
                                    String result = msgObject.getString("status");
                                    if (TextUtils.isEmpty(result)) {
                                        AUTODEBUG.d(TAG,"失败==="+msg);
                                    }
                                    hide_frist_progress();
                                    result.equals("-1");

                                } catch (JSONException e) {
                                    if(dialog!=null&&dialog.isShowing()){
                                        dialog.dismiss();
                                    }
                                }
                            }else{
                                if(dialog!=null&&dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                Auto_WindowHelper.showTips(mContext, "网络不给力，请检查！");
                            }
                        }
                        // Ends the indicator for the stored type. A refresh that leaves fewer than
                        // 5 entries also turns load more off.
                        if(1 == Auto_DiscussionWindowMiddleFragment.this.loadType || 2 == Auto_DiscussionWindowMiddleFragment.this.loadType || 4 == Auto_DiscussionWindowMiddleFragment.this.loadType){
                            mListview.onRefreshComplete();
                            //如果消息小于5条则取消footer响应
            				if(mListMessage!=null&&mListMessage.size()<5){
            					mListview.setCanLoadMore(false);
            					mListview.hideFooterMore();
            				}
                        }else {
                            mListview.onLoadMoreComplete();
                        }
                        if(listener!=null){
                            listener.onFailed();
                        }

                        // Once the activity is finishing only the dialog is dismissed, and the
                        // busy flag keeps whatever value it has.
                        if(getActivity()!=null&&getActivity().isFinishing()){
                            if(dialog!=null&&dialog.isShowing()){
                                dialog.dismiss();
                            }
                        }else {
                            // Message "1" on load more keeps the busy flag set, which blocks
                            // further fetches until a refresh or a group switch.
                            if ("1".equals( msg) && Auto_DiscussionWindowMiddleFragment.this.loadType ==3) {
                                b_is_geting_off_message = true;
                            } else{
                            	b_is_geting_off_message = false;
							}
                            // Message "1" after a group switch empties the list, so the previous
                            // group's topics are not shown under the new group.
                            if(Auto_DiscussionWindowMiddleFragment.this.loadType==4 && "1".equals( msg)){
                                Auto_DiscussionWindowMiddleFragment.this.mListMessage.clear();
                                chatWindowAdapter.notifyDataSetChanged();
                                updataViewShow();
                            }
                        }

                    }

                    @Override
                    public void success(List msgs, int sumNums, String message_svr_send_time) {
                        // A null list is handled like a failure: the listener is told, the busy
                        // flag is cleared and the indicator is ended.
                        if(msgs==null){
                        	if(listener!=null){
                                listener.onFailed();
                            }
                        	if(dialog!=null&&dialog.isShowing()){
    	                        dialog.dismiss();
    	                    }
                            b_is_geting_off_message = false;
                            if(1 == Auto_DiscussionWindowMiddleFragment.this.loadType || 2 == Auto_DiscussionWindowMiddleFragment.this.loadType || 4 == Auto_DiscussionWindowMiddleFragment.this.loadType){
                                mListview.onRefreshComplete();
                            }else {
                                mListview.onLoadMoreComplete();
                            }
                        }else {
                            if(listener!=null){
                                listener.onSucceed();
                            }
                            // Type 2 is tested on the loadType parameter and type 4 on the field.
                            if(2 == loadType || 4==Auto_DiscussionWindowMiddleFragment.this.loadType ){
                                // 主界面刷新话题回调
                                Auto_WindowHelper.showTips(mContext, "数据已更新");
                            }
                            b_is_geting_off_message = false;
                            hide_frist_progress();
                            // The send time that the server returns becomes the cursor, so the
                            // next load more continues after this batch.
                            FinallyMsgSvrId = message_svr_send_time;
                            // Once the activity is gone or finishing, the list is left untouched.
                            if(Auto_DiscussionWindowMiddleFragment.this!=null&&getActivity()!=null&&!getActivity().isFinishing()){
                                // An empty batch leaves the busy flag set, which stops further
                                // fetches until a refresh or group switch clears it. After a group
                                // switch it also empties the list of the previous group.
                                if(sumNums == 0){
                                    b_is_geting_off_message = true;
                                    if(b_init_svr_data && 4 == Auto_DiscussionWindowMiddleFragment.this.loadType){
                                        current_page_num =0;
                                        mListMessage.clear();
                                        msgSnMap.clear();
                                        chatWindowAdapter.notifyDataSetChanged();
                                        updataViewShow();
                                    }
                                    if(1 == Auto_DiscussionWindowMiddleFragment.this.loadType || 2 == Auto_DiscussionWindowMiddleFragment.this.loadType || 4 == Auto_DiscussionWindowMiddleFragment.this.loadType){
                                        mListview.onRefreshComplete();
                                    }else {
                                        mListview.setCanLoadMore(false);
                                        mListview.onLoadMoreComplete();
                                    }
                                }else{
                                    // The index value is computed only while it is still 0 or 1. A
                                    // maximum of 0 gives 1, which is reset to 0, and a maximum of
                                    // 41 gives 42.
                                    if (1 == last_message_idx_ex || 0 == last_message_idx_ex) {
                                        last_message_idx_ex = Auto_MessageDao.message_get_max_idx_ex(getActivity(),String.valueOf(chat_window_user_receive_id)) + 1;

                                        if (1 == last_message_idx_ex) {
                                            last_message_idx_ex = 0;
                                        }
                                    }

                                    // A reinitialising fetch drops the current list and sns, so
                                    // that the reread page starts at offset 0 from the newest
                                    // rows.
                                    if(b_init_svr_data){
                                        current_page_num =0;
                                        mListMessage.clear();
                                        msgSnMap.clear();
                                    }

                                    if (b_init_svr_data) {
                                        // Recomputed from the current database maximum, so that
                                        // the reread covers every row up to now.
                                        last_message_idx_ex = Auto_MessageDao.message_get_max_idx_ex(getActivity(),String.valueOf(chat_window_user_receive_id)) + 1;
                                    }
                                    // Fills the temp list synchronously. After a reset the page
                                    // count becomes 1, so failed topics lead the page, and
                                    // add_db_to_adapter puts the header back at index 0.
                                    getLocalMainMsg(false);

                                    if(add_db_to_adapter()>0){
                                        chatWindowAdapter.notifyDataSetChanged();
                                    }
                                    
                                    updataViewShow();
                                    // Later successful fetches append pages instead of replacing
                                    // the list.
                                    b_init_svr_data = false;
                                }
                            }

                        }
                    }

                });
    }


	private View mBottomView;

    /**
     * The order matters: the data structures come first, then the views that use them, and then
     * the receivers that update both.
     */
    private void onActivityInIt() {
        initData();
        initView();
        initBroadcast();
        if (chat_window_user_receive_id != null && chat_window_user_receive_id.equals("null") || chat_window_user_receive_id == null) {
            chat_window_user_receive_id = "0";
        }
        if (chat_window_user_receive_id != null) {
            // The first local page is merged later through the handler, as message what 1.
            getLocalMainMsg(true);
        }
    }


    /**
     * Only list rows that are on screen are updated. Children are indexed from 0 at the first
     * visible position, so a row's child index is its position minus that position.
     */
    final void update_listview_user_info(String user_id) {
        if (mListview == null)
            return;
        int n_visible_min = mListview.getFirstVisiblePosition();
        int n_count = mListview.getChildCount();
        for (int n_index = n_visible_min; n_index < (n_visible_min + n_count); n_index++) {
            // child views are indexed relative to the first visible position
            View view_item = mListview.getChildAt(n_index - n_visible_min);
            // Only rows whose tag is an AutoCenterListViewTopicMsgItem holder carry user info to
            // update.
            if (null != view_item && view_item.getTag() instanceof AutoCenterListViewTopicMsgItem) {
            	AutoCenterListViewTopicMsgItem holder = (AutoCenterListViewTopicMsgItem) view_item.getTag();
                if (null != holder) {
                    holder.update_user_info(user_id);
                }
            }
        }
    }

    /**
     * hide_frist_progress runs first to drop an earlier dialog. The list and the empty tip are
     * then both hidden while the spinner shows.
     */
    private void show_first_progress() {

        hide_frist_progress();
        mListview.setVisibility(View.GONE);
        noMsgTips.setVisibility(View.GONE);
        dialog = Auto_c_my_dialog.getWeakSpinnerDialog(getActivity());
        dialog.show();
    }

    /**
     * Cursor sent with each fetch. Types 1, 2 and 4 reset it to "0", and each non-null success
     * replaces it with the server send time.
     */
    String FinallyMsgSvrId = "0";

    /**
     * The dialog is dismissed only when no fetch is running or the list already has entries, and
     * only while the view exists. The choice between list and empty tip is made on every call.
     */
    final void hide_frist_progress() {

        if ((!b_is_geting_off_message || (mListMessage != null && mListMessage.size() > 0)) && this.getView() != null) {
            mListview.setVisibility(View.VISIBLE);
            if (Auto_DiscussionWindowMiddleFragment.this.dialog!= null) {
            	Auto_DiscussionWindowMiddleFragment.this.dialog.dismiss();
            	Auto_DiscussionWindowMiddleFragment.this.dialog = null;
            }
        }
        updataViewShow();
    }
    /**
     * Shows the empty tip for a null or empty list, and the list otherwise.
     */
    final void updataViewShow(){
    	if(mListMessage ==null||mListMessage.size()==0){
    		mListview.setVisibility(View.GONE);
    		noMsgTips.setVisibility(View.VISIBLE);
    	}else{
    		mListview.setVisibility(View.VISIBLE);
    		noMsgTips.setVisibility(View.GONE);
    	}
    }
    private RelativeLayout noMsgTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the application context for resource lookup, DAO calls and tips, so that these do
        // not hold on to the activity.
        mContext = getActivity().getApplicationContext();
        return inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_discussion_group_detail_fragment"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (Auto_DiscussionWindowMiddleFragment.this.getArguments() != null) {
            // A missing "group_id" string leaves the id null here. onActivityInIt then turns it
            // into "0".
            chat_window_user_receive_id = Auto_DiscussionWindowMiddleFragment.this.getArguments().getString("group_id");
        }
        // The index value is set before initialisation, because the first local page read in
        // onActivityInIt uses it.
        last_message_idx_ex = Auto_MessageDao.message_get_max_idx_ex(getActivity(),String.valueOf(chat_window_user_receive_id)) + 1;
        onActivityInIt();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Finds the entry by database id, either as a topic or in one of its two reply slots, and
     * marks it as sent with send state 0. Each branch breaks right after changing the list, so the
     * for-each loop ends before its iterator could notice the change.
     */
    final void updateMsgState(int n_sqlite_id) {
        for (Auto_c_bean_message_main bean : (ArrayList<Auto_c_bean_message_main>) mListMessage) {
            if (bean instanceof Auto_BeanNewMessage) {
                continue;
            }
            if (bean.getMainMsgItem().getId() == n_sqlite_id) {
                bean.getMainMsgItem().setSendState(0);
                if (!bean.getMainMsgItem().getmMessageContent().isB_send_data_ok()) {
                    // A topic that was not yet sent is moved behind the leading group of header,
                    // type "10" and not-yet-sent entries. For example, with [header, A not sent,
                    // B, C not sent] and C sent, C is removed, the count is 2, and the list
                    // becomes [header, A, C, B].
                    mListMessage.remove(bean);
                    bean.getMainMsgItem().getmMessageContent().setB_send_data_ok(true);
                    if (mListMessage.size() > 0) {
                        int n_count = 0;
                        for (Auto_c_bean_message_main msgBean : (ArrayList<Auto_c_bean_message_main>) mListMessage) {
                            if (msgBean instanceof Auto_BeanNewMessage || "10".equals(msgBean.getMainMsgItem().getTopicMsgType()) || !msgBean.getMainMsgItem().getmMessageContent().isB_send_data_ok()) {
                                n_count++;
                            }
                        }
                        mListMessage.add(n_count, bean);
                    } else {
                        mListMessage.add(0, bean);
                    }
                } else {
                    // A topic already flagged as sent keeps its place.
                    bean.getMainMsgItem().getmMessageContent().setB_send_data_ok(true);
                }

                chatWindowAdapter.notifyDataSetChanged();
                break;
            } else {
                // Only the two reply slots kept on a topic are checked.
                if (bean.getReplyMainMsgItem1() != null && bean.getReplyMainMsgItem1().getId() == n_sqlite_id) {
                    bean.getReplyMainMsgItem1().getmMessageContent().setB_send_data_ok(true);
                    bean.getReplyMainMsgItem1().setSendState(0);
                    chatWindowAdapter.notifyDataSetChanged();
                    break;
                } else if (bean.getReplyMainMsgItem2() != null && bean.getReplyMainMsgItem2().getId() == n_sqlite_id) {
                    bean.getReplyMainMsgItem2().getmMessageContent().setB_send_data_ok(true);
                    bean.getReplyMainMsgItem2().setSendState(0);
                    chatWindowAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Registered through LocalBroadcastManager. It reads the Parcelable "content" extra and acts
     * only on the DOWNLOAD_USER_INFO_OK type.
     */
    private BroadcastReceiver m_broadcast_download_userinfo = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            Auto_BroadcastData broadcastData = intent.getParcelableExtra("content");
            if (broadcastData == null) {
                return;
            }
            int type = broadcastData.getType();
            if (type == Auto_BroadcastData.Type.DOWNLOAD_USER_INFO_OK) {
                String userId = broadcastData.getUserId();
                update_listview_user_info(userId);
            }
        }
    };

    /**
     * Expects an Auto_BeanZanCaiReply as the Serializable extra "c_bean_zan_cai_reply", together
     * with the topic's database id in "id". Any other extra type is ignored.
     */
    private BroadcastReceiver m_broadcast_update_reply_number = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || getActivity().isFinishing())
                return;
            if (intent == null)
                return;

            Object zanCaiReplyExtra = intent.getSerializableExtra("c_bean_zan_cai_reply");
            if (!(zanCaiReplyExtra instanceof Auto_BeanZanCaiReply))
                return;
            Auto_BeanZanCaiReply beanZanCaiReply = (Auto_BeanZanCaiReply) zanCaiReplyExtra;

            int message_id = intent.getIntExtra("id", 0);
            boolean b_del_all_rely = intent.getBooleanExtra("del_all_reply", false);
            int n_nums_reply = beanZanCaiReply.getReply_nums();
            int n_nums_zan = beanZanCaiReply.getZan_nums();
            int n_nums_cai = beanZanCaiReply.getCai_nums();

            // Copies the reply count, the goo and boo counts and the me_had flags onto the first
            // topic with that id. With "del_all_reply" both reply slots are emptied as well.
            for (int n_count = 0; n_count < mListMessage.size(); n_count++) {
                Auto_c_bean_message_main topic = (Auto_c_bean_message_main) mListMessage.get(n_count);
                if (topic instanceof Auto_BeanNewMessage) {
                    continue;
                }
                if (topic.getMainMsgItem().getId() == message_id) {
                    ((Auto_c_bean_message_main) mListMessage.get(n_count)).getMainMsgItem().getmMessageContent().setM_nums_reply(n_nums_reply);
                    ((Auto_c_bean_message_main) mListMessage.get(n_count)).getMainMsgItem().getmMessageContent().setM_nums_goo(n_nums_zan);
                    ((Auto_c_bean_message_main) mListMessage.get(n_count)).getMainMsgItem().getmMessageContent().setM_nums_boo(n_nums_cai);

                    ((Auto_c_bean_message_main) mListMessage.get(n_count)).getMainMsgItem().setM_me_had_boo_bl(beanZanCaiReply.getMe_had_cai());
                    ((Auto_c_bean_message_main) mListMessage.get(n_count)).getMainMsgItem().setM_me_had_goo_bl(beanZanCaiReply.getMe_had_zan());

                    if (b_del_all_rely) {
                        ((Auto_c_bean_message_main) mListMessage.get(n_count)).setReplyMainMsgItem1(null);
                        ((Auto_c_bean_message_main) mListMessage.get(n_count)).setReplyMainMsgItem2(null);
                    }
                    break;
                }
            }

            // The list is redrawn even when no topic matched.
            chatWindowAdapter.notifyDataSetChanged();

        }
    };

    @Override
    public void loadServerData(Auto_BaseMenuFragment.ILoadServerDataListener listener) {
        super.loadServerData(listener);
        // Type 1 fetches from cursor "0" and reports to the listener through onSucceed or
        // onFailed.
        get_svr_off_message(1, listener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != chatWindowAdapter) {
            chatWindowAdapter.notifyDataSetChanged();
            // Set by onEvent for a new topic. The list jumps to one past the topic's insertion
            // index, and nothing moves when the topic went in at index 0.
            if(scroll_to_top){
                if(index!=0){
                    mListview.setSelection(index + 1);
                }
                scroll_to_top = false;
            }
        }
    }




    /**
     * Marks the item as sent and gives it send state 2. Session uuid "-2" means a reply, which is
     * attached to its topic through addReplyMSgTOMain. Any other item is a new topic, inserted
     * after the header, type "10" and send-state-1 entries. For example, with [header, A failed,
     * B] it goes in at index 2, giving [header, A, new, B].
     */
    public void onEvent(Auto_MessageItem bean) {
        bean.getmMessageContent().setB_send_data_ok(true);
        if ("-2".equals(bean.getMessage_session_uuid()) ) {
            bean.setSendState(2);
            addReplyMSgTOMain(bean,false);
            chatWindowAdapter.notifyDataSetChanged();
        } else {
            Auto_c_bean_message_main listBean = addReplyMsgList(bean);
            index = 0;
            if (null != listBean) {
                listBean.getMainMsgItem().setSendState(2);
                if (mListMessage.size() > 0) {
                    for (Auto_c_bean_message_main msgBean : (ArrayList<Auto_c_bean_message_main>) mListMessage) {
                        if (msgBean instanceof Auto_BeanNewMessage || "10".equals(msgBean.getMainMsgItem().getTopicMsgType()) || (msgBean.getMainMsgItem().getSendState()==1)) {
                            index++;
                        }
                    }
                }
                mListMessage.add(index, listBean);
                // Recording the sn keeps a later database page from listing the same topic again.
                msgSnMap.put(bean.getMessage_sn_ex(), bean.getMessage_sn_ex());
                scroll_to_top = true;
                updataViewShow();
                chatWindowAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds the failed item by database id. A topic gets send state 1 and moves to the top, and
     * then the header, if it has a count, goes back above it: with [header, X, Y] and Y failing,
     * the list becomes [Y, header, X] and then [header, Y, X]. A reply only loses its sent flag.
     */
    public void onEvent(Auto_BeanSendMsgErrorCallback beanSendMsgErrorCallback) {
        for (Auto_c_bean_message_main bean : (ArrayList<Auto_c_bean_message_main>) mListMessage) {
            if (bean instanceof Auto_BeanNewMessage) {
                continue;
            }
            if (bean.getMainMsgItem().getId() == beanSendMsgErrorCallback.message_n_id) {
                bean.getMainMsgItem().setSendState(1);
                bean.getMainMsgItem().getmMessageContent().setB_send_data_ok(false);
                mListMessage.remove(bean);
                mListMessage.add(0, bean);
                if (newMessage != null && newMessage.getNewMessageCount() > 0) {
                    mListMessage.remove(newMessage);
                    mListMessage.add(0, newMessage);
                }
                chatWindowAdapter.notifyDataSetChanged();
                break;
            } else {
                if (bean.getReplyMainMsgItem1() != null && bean.getReplyMainMsgItem1().getId() == beanSendMsgErrorCallback.message_n_id) {
                    bean.getReplyMainMsgItem1().getmMessageContent().setB_send_data_ok(false);
                    chatWindowAdapter.notifyDataSetChanged();
                    break;
                } else if (bean.getReplyMainMsgItem2() != null && bean.getReplyMainMsgItem2().getId() == beanSendMsgErrorCallback.message_n_id) {
                    bean.getReplyMainMsgItem2().getmMessageContent().setB_send_data_ok(false);
                    chatWindowAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * A resent topic gets send state 2 and its sent flag, and is placed after the leading header,
     * type "10" and not-yet-sent entries, as in updateMsgState. A reply only gets its sent flag
     * back.
     */
    public void onEvent(Auto_BeanResendMsgCallback beanResendMsgCallback) {

        for (Auto_c_bean_message_main bean : (ArrayList<Auto_c_bean_message_main>) mListMessage) {
            if (bean instanceof Auto_BeanNewMessage) {
                continue;
            }
            if (bean.getMainMsgItem().getId() == beanResendMsgCallback.message_n_id) {
                mListMessage.remove(bean);
                bean.getMainMsgItem().getmMessageContent().setB_send_data_ok(true);
                bean.getMainMsgItem().setSendState(2);

                if (mListMessage.size() > 0) {
                    int n_count = 0;
                    for (Auto_c_bean_message_main msgBean : (ArrayList<Auto_c_bean_message_main>) mListMessage) {
                        if (msgBean instanceof Auto_BeanNewMessage || "10".equals(msgBean.getMainMsgItem().getTopicMsgType()) || !msgBean.getMainMsgItem().getmMessageContent().isB_send_data_ok()) {
                            n_count++;
                        }
                    }

                    mListMessage.add(n_count, bean);
                } else {
                    mListMessage.add(0, bean);
                }

                chatWindowAdapter.notifyDataSetChanged();
                break;
            } else {
                if (bean.getReplyMainMsgItem1() != null && bean.getReplyMainMsgItem1().getId() == beanResendMsgCallback.message_n_id) {
                    bean.getReplyMainMsgItem1().getmMessageContent().setB_send_data_ok(true);
                    chatWindowAdapter.notifyDataSetChanged();
                    break;
                } else if (bean.getReplyMainMsgItem2() != null && bean.getReplyMainMsgItem2().getId() == beanResendMsgCallback.message_n_id) {
                    bean.getReplyMainMsgItem2().getmMessageContent().setB_send_data_ok(true);
                    chatWindowAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Matches by message sn. A matching topic is removed; removing through the list and then
     * returning at once leaves the iterator before it is used again.
     */
    public void onEvent(Auto_BeanDeleteMessageCallback beanDeleteMessageCallback) {
        Iterator iterator = mListMessage.iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                Auto_c_bean_message_main bean = (Auto_c_bean_message_main) iterator.next();
                if (bean.getMainMsgItem() != null && bean.getMainMsgItem().getMessage_sn_ex().equals(beanDeleteMessageCallback.message_sn)) {
                    mListMessage.remove(bean);
                    chatWindowAdapter.notifyDataSetChanged();
                    updataViewShow();
                    return;
                } else {
                    if (bean.getReplyMainMsgItem1() != null && bean.getReplyMainMsgItem1().getMessage_sn_ex().equals(beanDeleteMessageCallback.message_sn)) {
                        bean.setReplyMainMsgItem1(null);
                        
                        // A deleted reply slot is filled again from the DAO reply list. The two
                        // branches place list entries 0 and 1 into slots 1 and 2 in opposite
                        // order.
                        ArrayList listBean = Auto_MessageDao.getReplyMessageList(mContext, bean.getMainMsgItem().getMessage_sn_ex(), true,bean.getMainMsgItem().getUser_receive_id(),false);
                        if (null != listBean) {
                            int size = listBean.size();
                            if (size >= 2) {
                                bean.setReplyMainMsgItem2((Auto_MessageItem) (listBean.get(1)));
                                bean.setReplyMainMsgItem1((Auto_MessageItem) (listBean.get(0)));
                            } else if (size == 1) {
                                bean.setReplyMainMsgItem2(null);
                                bean.setReplyMainMsgItem1((Auto_MessageItem) (listBean.get(0)));
                            }
                        }
                        
                        // The reply count is read again from the DAO, and a negative result is
                        // stored as 0.
                        int n_reply = Auto_MessageDao.getReplyNum(mContext, bean.getMainMsgItem().getMessage_sn_ex());
                        if (n_reply < 0)
                            n_reply = 0;
                        bean.getMainMsgItem().getmMessageContent().setM_nums_reply(n_reply);
                        chatWindowAdapter.notifyDataSetChanged();
                        updataViewShow();
                        return;
                    } else if (bean.getReplyMainMsgItem2() != null && bean.getReplyMainMsgItem2().getMessage_sn_ex().equals(beanDeleteMessageCallback.message_sn)) {
                        bean.setReplyMainMsgItem2(null);
                        
                        ArrayList listBean = Auto_MessageDao.getReplyMessageList(mContext, bean.getMainMsgItem().getMessage_sn_ex(), true,bean.getMainMsgItem().getUser_receive_id(),false);
                        if (null != listBean) {
                            int size = listBean.size();
                            if (size >= 2) {
                                bean.setReplyMainMsgItem1((Auto_MessageItem) (listBean.get(1)));
                                bean.setReplyMainMsgItem2((Auto_MessageItem) (listBean.get(0)));
                            } else if (size == 1) {
                                bean.setReplyMainMsgItem2(null);
                                bean.setReplyMainMsgItem1((Auto_MessageItem) (listBean.get(0)));
                            }
                        }
                        
                        int n_reply = Auto_MessageDao.getReplyNum(mContext, bean.getMainMsgItem().getMessage_sn_ex());
                        if (n_reply < 0)
                            n_reply = 0;
                        bean.getMainMsgItem().getmMessageContent().setM_nums_reply(n_reply);
                        chatWindowAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        updataViewShow();
    }
    /**
     * Attaches a reply (session uuid "-2") to the topic whose sn equals the reply's md5_ex. With
     * b_count_nums_reply false, that topic's reply count is read again from the DAO first. The
     * newest reply takes slot 1, the old slot 1 moves to slot 2, and a reply already in a slot is
     * skipped. For example, [R2, R1] plus R3 gives [R3, R2], and R1 drops out.
     */
    private void addReplyMSgTOMain(Auto_MessageItem bean, boolean b_count_nums_reply) {

        if("-2".equals(bean.getMessage_session_uuid())){
            for (Auto_c_bean_message_main topic : (ArrayList<Auto_c_bean_message_main>) mListMessage) {
                if (topic instanceof Auto_BeanNewMessage) {
                    continue;
                }
                if (!b_count_nums_reply && topic.getMainMsgItem() != null && topic.getMainMsgItem().getMessage_sn_ex().equals(bean.getMessage_md5_ex())) {
                    int n_reply = Auto_MessageDao.getReplyNum(mContext, topic.getMainMsgItem().getMessage_sn_ex());
                    topic.getMainMsgItem().getmMessageContent().setM_nums_reply(n_reply);
                }
                if (topic.getMainMsgItem() != null && topic.getMainMsgItem().getMessage_sn_ex().equals(bean.getMessage_md5_ex())) {
                    if (topic.getReplyMainMsgItem1() == null || topic.getReplyMainMsgItem2() == null) {
                        if (topic.getReplyMainMsgItem1() != null) {
                            if (!(bean.getMessage_sn_ex().equals(topic.getReplyMainMsgItem1().getMessage_sn_ex()))) {
                                topic.setReplyMainMsgItem2(topic.getReplyMainMsgItem1());
                                topic.setReplyMainMsgItem1(bean);
                            }
                        } else {
                            topic.setReplyMainMsgItem1(bean);
                        }
                    } else {
                        if (!(bean.getMessage_sn_ex().equals(topic.getReplyMainMsgItem1().getMessage_sn_ex())) && !(bean.getMessage_sn_ex().equals(topic.getReplyMainMsgItem2().getMessage_sn_ex()))) {
                            topic.setReplyMainMsgItem2(topic.getReplyMainMsgItem1());
                            topic.setReplyMainMsgItem1(bean);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Insertion position of the latest new topic, which onResume uses to scroll.
     */
    private int index = 0;
    /**
     * Set when a new topic was inserted. onResume consumes it once and then clears it.
     */
    private boolean scroll_to_top = false;


    /**
     * Unregisters each receiver with the manager that registered it, leaves EventBus and stops the
     * pool. Any exception is printed, and the list and map are still cleared and released below.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            last_message_idx_ex = 0;

            getActivity().unregisterReceiver(m_broadcast_update_reply_number);
            m_broadcast_update_reply_number = null;
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(m_broadcast_download_userinfo);
            m_broadcast_download_userinfo = null;
            getActivity().unregisterReceiver(msgSendOk);
            msgSendOk = null;
            EventBus.getDefault().unregister(this);
            mExecutorService.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mListMessage != null) {
            mListMessage.clear();
            msgSnMap.clear();
        }

        mListMessage = null;
        msgSnMap = null;

    }

    /**
     * Created only when a bottom view was set before initView. Otherwise it stays null.
     */
    private Auto_QuickReturnListViewOnScrollListener listener;

    public Auto_QuickReturnListViewOnScrollListener getListener() {
        return listener;
    }

    public Auto_ListViewCanDropDownRefresh getmListview() {
        return mListview;
    }

    //设置bottomview
    public void setWindowBottomView(View view) {
        this.mBottomView = view;
    }

    public void setmBottomView(View bottom){

    }

    /**
     * Does nothing for the current group. Otherwise it clears the busy flag and marks the data for
     * reinitialising, so the type 4 fetch replaces the previous group's list.
     */
    public void onSwitchDiscussionGroup(String group_id) {
        if (!chat_window_user_receive_id.equals(group_id)) {
        	chat_window_user_receive_id = group_id;
            b_init_svr_data = true;
            b_is_geting_off_message = false;
            mListview.setCanLoadMore(true);
            mListview.setShowFooter(false);
            get_svr_off_message(4, null);
        }
    }

    /**
     * One header object is reused, so removing it by identity finds it wherever it sits.
     */
    private Auto_BeanNewMessage newMessage;

    /**
     * The header is removed before it is added, so it appears at most once. A count of 3 puts it
     * at index 0, and a count of 0 takes it out of the list.
     */
    public void refreshHead(int newMessageCount, String headImageUrl, String notifyType) {
        if (newMessage == null) {
            newMessage = new Auto_BeanNewMessage();
        }
        newMessage.setHeadUrl(headImageUrl);
        newMessage.setNewMessageCount(newMessageCount);
        newMessage.setNotifyType(notifyType);

        if (newMessageCount > 0) {
            mListMessage.remove(newMessage);
            mListMessage.add(0, newMessage);
            chatWindowAdapter.notifyDataSetChanged();
        } else {
            mListMessage.remove(newMessage);
            chatWindowAdapter.notifyDataSetChanged();
        }
    }

}
