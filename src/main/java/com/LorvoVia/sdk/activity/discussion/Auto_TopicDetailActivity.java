/*
 * Shows one discussion topic and its replies. It first loads the main message and its replies from
 * the local database through Auto_MessageDao. It then refreshes them from the server through
 * Auto_DiscussionHttpHelper, and may close the screen with a result type if the topic or reply is
 * gone. EventBus events (new reply, deletion, resend, send error) and two broadcast receivers
 * (send finished, user info downloaded) keep mainMsgInfo, listData, headerViewHolder and adapter
 * in step. initView must run before refreshListView or any event handler, because those handlers
 * dereference headerViewHolder and adapter. The like button in the title bar is toggled in the UI
 * at once and then posted to the server.
 */
package com.LorvoVia.sdk.activity.discussion;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.adapter.Auto_TopicDetailListViewAdapter;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanDeleteMessageCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanResendMsgCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanSendMsgErrorCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanZanCaiReply;
import com.LorvoVia.sdk.bean.discussion.Auto_BroadcastData;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.discussion.Auto_TopicDetailListViewMainTopicItem;
import com.LorvoVia.sdk.callback.Auto_i_get_off_message;
import com.LorvoVia.sdk.callback.Auto_i_goo_boo_post;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.fragment.Auto_BaseFragment;
import com.LorvoVia.sdk.fragment.discussion.Auto_TopicDetailBottomInputLayout;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_ExpressView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: Auto_TopicDetailActivity
 * @Description: 话题的详细聊天界面
 */
public class Auto_TopicDetailActivity extends Auto_ActionbarBaseActivity {
    static final String TAG = Auto_TopicDetailActivity.class.getSimpleName();
    //--------------------------------------------------------------------
    //退出的3种状态, 主体不存在, 回帖不存在, 正常退出

    public static final int EXIT_TYPE_MAIN_NOT_EXSIT = 1;
    public static final int EXIT_TYPE_REPLAY_NOT_EXSIT = 2;
    public static final int EXIT_TYPE_NORMAL = 0;
    //--------------------------------------------------------------------

    TextView zan_nums;
    /**
     * Guards against overlapping like requests: postGooBooSvr clears it before posting, and both
     * server callbacks set it back to true.
     */
    boolean clickable = true;
    /**
     * Static, so it is shared by every instance and holds whatever main message was loaded last;
     * getMessageItem exposes it without needing an activity reference.
     */
    static Auto_MessageItem one_this_message;
    /**
     * @Fields message_id : 消息表主键ID
     */
    int message_id = 0;
    public int reply_emotion_id = -1;

    /**
     * Read from the "reply_sn" extra; when non-empty, the server load checks that this reply is
     * still in the returned list and exits with type 2 if it is not.
     */
    String replySn;
    private TextView title_textV;
    ListView listView;
    Context mContext;
    /**
     * Raw list of Auto_MessageItem replies; the adapter is built on this same instance, so
     * getLocalReplyData clears and refills it rather than assigning a new list.
     */
    private List listData;

    Auto_TopicDetailListViewAdapter adapter;//适配器
    Auto_TopicDetailListViewMainTopicItem headerViewHolder;//热评最上面的话题布局
    /**
     * Created in initView and null until then.
     */
    Auto_TopicDetailBottomInputLayout m_fragment_bottom; //底部输入布局Fragment

    Auto_MessageItem mainMsgInfo;
    String msgSn;
    /**
     * Taken from the "b_show_input_method" extra and consumed once in onResume.
     */
    private boolean b_show_input_method;
    private View zan_layout;//点赞的布局
    private TextView zan_text;//赞一个
    private Auto_c_my_dialog dialog;
    //被赞或者被踩
    private Auto_BeanZanCaiReply c_bean_zan_cai_reply;
    private String receiveId;
    /**
     * Inflated lazily by refreshListView the first time the empty-state footer is needed, then
     * reused for later add and remove calls.
     */
    private View footView;

    @Override
    protected View inflateMenuView() {
        // Builds the title-bar menu view holding the like count and like button, keeping
        // references to both for later updates.
        View zan_view = getLayoutInflater().inflate(
                Auto_ResourceUtils.getLayoutResId(mContext, "auto_discussion_topic_detail_title_layout"), null);
        zan_nums = (TextView) zan_view.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
                "auto_id_zan_nums_text"));
        zan_text = (TextView) zan_view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_zan_btn"));
        zan_layout = zan_view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_zan_layout"));
        // Starts in the disabled "已赞" state; getSvrOfflineData sets the real state once the server
        // data has loaded.
        setEnableZanView(false);
        return zan_view;
    }

    @Override
    protected boolean isCheckNetwork() {
        return true;
    }

    /**
     * 发送消息成功的返回的广播
     */
    private BroadcastReceiver msgSendOk = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AUTODEBUG.d(TAG, "接收到话题发送成功的广播");
            if (intent != null) {
                int messageId = intent.getIntExtra(
                        "message_id", 0);
                updateMsgState(messageId);
            }
        }
    };


    /**
     * 下载用户信息的广播
     */
    private BroadcastReceiver m_broadcast_download_userinfo = new BroadcastReceiver() {
        // Registered through LocalBroadcastManager; acts only on a non-null Auto_BroadcastData
        // payload whose type is DOWNLOAD_USER_INFO_OK.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Parcelable parcelableExtra = intent.getParcelableExtra("content");
                if (parcelableExtra != null && parcelableExtra instanceof Auto_BroadcastData) {
                    Auto_BroadcastData bean = (Auto_BroadcastData) parcelableExtra;
                    if (bean != null) {
                        if (bean.getType() == Auto_BroadcastData.Type.DOWNLOAD_USER_INFO_OK) {
                            AUTODEBUG.d(TAG, "用户Id=" + bean.getUserId());
                            updateListviewUserInfo(bean.getUserId());
                        }
                    }
                }
            }

        }
    };
    boolean isType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewsById must run before setListeners and init, because both dereference listView
        // and title_textV.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_topic_detail_activity"));
        findViewsById();
        setListeners();
        init();
        initBroadcast();
        // EventBus delivers to the public onEvent methods by parameter type; the registration is
        // removed in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        // The refresh broadcast is sent before super, while mainMsgInfo and listData are still
        // intact.
        notifyMainListRefresh();
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (b_show_input_method) {
            // The flag is cleared first, so the keyboard is raised only on the first resume after
            // launch.
            b_show_input_method = false;
            show_input_method_scroll_listview();
        }
    }

    /**
     * 点赞或者踩
     */
    private void postGooBooSvr() {
        // The like request runs only when checkNetworkAndPrompts returns true.
        if (Auto_PhoneHelper.checkNetworkAndPrompts(mContext)) {
            if (clickable) {
                // Blocks further taps until one of the server callbacks sets the flag back.
                clickable = false;
                //如果已经赞过了，则取消赞
                if (mainMsgInfo.getM_me_had_goo_bl()) {
                    cancelZan(false);
                } else {
                    giveZan();
                }
                // Posts the main message's sn and the item itself; the callbacks only restore
                // clickable and, on failure, the count.
                Auto_DiscussionHttpHelper.goo_boo_upload_svr(mContext, 1, mainMsgInfo.getMessage_sn_ex(), mainMsgInfo, new Auto_i_goo_boo_post() {
                    @Override
                    public void goo_boo_post_failed() {
                        clickable = true;
                        cancelZan(false);
                    }

                    @Override
                    public void goo_boo_post_success(Object bean) {
                        clickable = true;
                    }
                });
            }
        }
    }

    /**
     * 点赞，并给点赞的布局加一个动画效果
     */
    private void giveZan() {
        // Marks the message as liked and adds one to its count, for example 4 becomes 5 and the
        // title shows "5赞".
        mainMsgInfo.setM_me_had_goo_bl(true);
        mainMsgInfo.getmMessageContent().setM_nums_goo(mainMsgInfo.getmMessageContent().getM_nums_goo() + 1);
        if (mainMsgInfo.getmMessageContent().getM_nums_goo() > 0) {
            zan_nums.setText(mainMsgInfo.getmMessageContent().getM_nums_goo() + "赞");
        }
        //给赞的布局一个压缩的动画效果
        Animation anim = AnimationUtils.loadAnimation(mContext, Auto_ResourceUtils.getAnimResId(mContext, "auto_anim_zan_scale"));
        zan_layout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setEnableZanView(false);
            }
        });
    }

    /**
     * 取消赞
     */
    final void cancelZan(boolean isbooAction) {
        // Clears the liked flag, lowers the count by one and shows the result in the title.
        mainMsgInfo.setM_me_had_goo_bl(false);
        int m_nums_goo = mainMsgInfo.getmMessageContent().getM_nums_goo() - 1;
        // The count never goes below zero. At 0 it would become -1 and is clamped to 0. A count of
        // 0 is shown too, as "0赞".
        mainMsgInfo.getmMessageContent().setM_nums_goo((m_nums_goo < 0) ? 0 : m_nums_goo);
        zan_nums.setText(mainMsgInfo.getmMessageContent().getM_nums_goo() + "赞");
        // Switches the button back to the enabled "赞一个" state so it can be tapped again.
        setEnableZanView(true);
    }


    /**
     * Redraws the header only when the downloaded user is the sender of the main message; reply
     * rows are always redrawn through notifyDataSetChanged.
     */
    final void updateListviewUserInfo(String userId) {
        if (null != mainMsgInfo) {
            if (mainMsgInfo.getUser_send_id().equals(userId)) {
                headerViewHolder.updateUserInfo();
            }
        }
        if (null != listView && null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 发送消息完成后 处理
     * 不管是成功还是失败表示发送完毕了
     */
    final void updateMsgState(int i_mesage_id) {
        // Matches by local database id: the main message is checked first, then the replies. The
        // first match gets send state 0 and b_send_data_ok true, and the loop stops there.
        if (mainMsgInfo != null && mainMsgInfo.getId() == i_mesage_id) {
            mainMsgInfo.getmMessageContent().setB_send_data_ok(true);
            mainMsgInfo.setSendState(0);
            headerViewHolder.isViewShow();
            refreshListView();
        } else if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                if (((Auto_MessageItem) listData.get(i)).getId() == i_mesage_id) {
                    ((Auto_MessageItem) listData.get(i)).getmMessageContent().setB_send_data_ok(true);
                    ((Auto_MessageItem) listData.get(i)).setSendState(0);
                    refreshListView();
                    return;
                }
            }
        }
    }

    private void setListeners() {
        // Starting a touch scroll closes the emotion panel and the soft keyboard so they do not
        // cover the list.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    //隐藏输入法键盘
                    m_fragment_bottom.hideEmotionArea();
                    Auto_PhoneHelper.inputMethodHide(Auto_TopicDetailActivity.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * EventBus
     */
    public void onEvent(Auto_MessageItem one_message) {
        // A newly posted reply is appended with send state 2, the value the menu handler treats as
        // still sending. The header reply count is raised by one and the list scrolls to the
        // bottom.
        one_message.setSendState(2);
        listData.add(one_message);
        refreshListView();
        headerViewHolder.updateReplyNums(headerViewHolder.getCurrentReplyNums() + 1, mainMsgInfo.getM_me_had_goo_bl());
        scroll_to_listView_bottom();
    }

    private void showDialog() {
        // The dialog is kept in a field so dimissDialog can close it when the server answers.
        dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
        dialog.show();
    }

    private void init() {
        // Reads the launch extras, tries the local main message first, and then decides whether a
        // server fetch is needed; nothing happens when there are no extras.
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            message_id = extras.getInt("n_id", 0);
            b_show_input_method = extras.getBoolean("b_show_input_method", false);
            receiveId = extras.getString("receive_id");
            msgSn = extras.getString("msg_sn");
            replySn = extras.getString("reply_sn");
            mainMsgInfo = getLocalMainData(true);
            one_this_message = mainMsgInfo;
            title_textV.setText(Auto_ResourceUtils.getStringResId(mContext, "auto_str_topic_detail_text"));
            // The main message is found locally, so its replies are loaded and the views are built
            // at once. The server is queried only if the message has send state 0; otherwise the
            // list is just refreshed.
            if (mainMsgInfo != null) {//如果主体存在
                getLocalReplyData();
                initView();
                //请求最新的数据
                receiveId = mainMsgInfo.getUser_receive_id();
                msgSn = mainMsgInfo.getMessage_sn_ex();
                //判断消息主体是否发送成功
                if (mainMsgInfo.getSendState() == 0) {//如果已经发送成功
                    //判断网络状态
                    if (Auto_PhoneHelper.checkNetworkAndPrompts(mContext)) {
                        //从服务器拉取数据
                        getSvrOfflineData(false);
                    }
                } else {
                    refreshListView();
                }
            } else {
                //判断网络状态
                if (!Auto_PhoneHelper.checkNetworkAndPrompts(mContext)) {
                    exit(EXIT_TYPE_NORMAL);
                } else {
                    //直接从服务器上拉取数据，初始化界面
                    getSvrOfflineData(true);
                }

            }
        }
    }

    /**
     * 从服务器上拉取数据
     *
     * @param isShowDialog 是否显示Dialog
     */
    private void getSvrOfflineData(final boolean isShowDialog) {
        // isShowDialog also tells the callback that initView has not run yet, so the views are
        // built there only when it is true.
        if (isShowDialog) {
            showDialog();
        }
        Auto_DiscussionHttpHelper.getDiscussionListFromSvr(mContext, receiveId, msgSn, new Auto_i_get_off_message() {

            @Override
            public void success(List allMsgList, int totalPageCount, String desc) {
                dimissDialog();
                // A page count of 0 means the main topic no longer exists. The local copy is
                // deleted by id when known, otherwise by sn, and only the id branch posts the
                // delete event. The screen then closes with type 1.
                if (totalPageCount == 0) {//主体不存在
                    Auto_WindowHelper.showTips(mContext, "主话题不存在");
                    if (message_id != 0) {
                        Auto_MessageDao.messageDeleteMessage(mContext, message_id);
                        EventBus.getDefault().post(new Auto_BeanDeleteMessageCallback(msgSn));
                    } else if (!TextUtils.isEmpty(msgSn)) {
                        Auto_MessageDao.messageDeleteMessage(mContext, msgSn);
                    }
                    exit(EXIT_TYPE_MAIN_NOT_EXSIT);
                } else { //验证回复会否存在
                    // Walks the server list for replySn; when it is absent a tip is shown and
                    // exit(2) is called. exit only calls finish, so the code below still runs.
                    if (!TextUtils.isEmpty(replySn)) {

                        boolean exsit_replay = false;//本地回复不存在
                        for (Object bean : allMsgList) {
                            if (((Auto_MessageItem) bean).getMessage_sn_ex().equals(
                                    replySn)) {
                                exsit_replay = true;
                                AUTODEBUG.i(TAG, "exsit_replay");
                                break;
                            }
                        }
                        if (!exsit_replay) {//如果服务器上没有
                            Auto_WindowHelper.showTips(mContext, "回帖已被删除");
                            exit(EXIT_TYPE_REPLAY_NOT_EXSIT);
                        }
                    }
                }
                // Re-reads the main message from the local database after the server call. Passing
                // false marks it as sent when it is found by sn.
                mainMsgInfo = getLocalMainData(false);
                one_this_message = mainMsgInfo;
                if (mainMsgInfo != null) {
                    getLocalReplyData();
                    if (isShowDialog) {
                        initView();
                    }
                    isShowBottomInputItem();
                    refreshListView();
                    headerViewHolder.updateReplyNums(mainMsgInfo.getmMessageContent().getM_nums_reply(), mainMsgInfo.getM_me_had_goo_bl());
                    zan_nums.setText(mainMsgInfo.getmMessageContent().getM_nums_goo() + "赞");
                    // The like button is enabled only when the current user has not already liked
                    // the topic.
                    setEnableZanView(!mainMsgInfo.getM_me_had_goo_bl());
                    AUTODEBUG.d(TAG, "加载数据完成");
                } else {
                    AUTODEBUG.e(TAG, "回话数据拉回来了， 数据库还没有。。。。");
                }
            }

            @Override
            public void failed(String tips) {
                dimissDialog();
                if (!TextUtils.isEmpty(tips)) {
                    // A tips value of "1" shows the deleted-by-admin tip, posts the delete event,
                    // removes the local copy if one was loaded, and exits with no result type.
                    if ("1".equals(tips)) {
                        Auto_WindowHelper.showTips(mContext, "此话题已被管理员删除");
                        EventBus.getDefault().post(
                                new Auto_BeanDeleteMessageCallback(msgSn));
                        if (mainMsgInfo != null) {
                            if (message_id != 0) {
                                Auto_MessageDao.messageDeleteMessage(mContext, message_id);
                            } else if (!TextUtils.isEmpty(msgSn)) {
                                Auto_MessageDao.messageDeleteMessage(mContext, msgSn);
                            }
                        }
                        exit(EXIT_TYPE_NORMAL);
                    } else {
                        try {
                            //求解JSON
                            JSONObject jsonObj = new JSONObject(tips);
                            String errFlag = jsonObj.getString("status");
                            if (errFlag != null && errFlag.equals("-1")) {
                                String description = jsonObj.getString("description");
                                Auto_WindowHelper.showTips(mContext, description);
                                EventBus.getDefault().post(
                                        new Auto_BeanDeleteMessageCallback(msgSn));
                                if (mainMsgInfo != null) {
                                    if (message_id != 0) {
                                        Auto_MessageDao.messageDeleteMessage(
                                                mContext, message_id);
                                    } else if (!TextUtils.isEmpty(msgSn)) {
                                        Auto_MessageDao.messageDeleteMessage(
                                                mContext, msgSn);
                                    }
                                }
                                exit(EXIT_TYPE_MAIN_NOT_EXSIT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取本地的主话题数据，按消息主键ID或msgSn查找
     */
    final Auto_MessageItem getLocalMainData(boolean b_need_load_headerview) {
        // Looks the message up by local id when one is known, otherwise by msgSn; with neither, it
        // returns null.
        Auto_MessageItem one_message = null;
        if (message_id != 0) {//根据MessageId获取数据
            one_message = Auto_MessageDao.message_get_one_chat_message(
                    mContext, String.valueOf(message_id), true);
        } else if (!TextUtils.isEmpty(msgSn)) {//根据msgSn获取数据
            one_message = Auto_MessageDao.message_get_one_chat_message(
                    mContext, msgSn);
            if (one_message != null) {
                // Stores the id found through msgSn, so later lookups and notifyMainListRefresh
                // use it.
                message_id = one_message.getId();
                // Only the post-server reload passes false. It then marks the message as sent in
                // memory and in the database, replacing a "0" md5 value with msgSn. A lookup by id
                // never does this.
                if (!b_need_load_headerview) {
                    // 根据发送时,存储的msgsn设置消息为已发送成功
                    if ("0".equals(one_message.getMessage_md5_ex())) {
                        one_message.setMessage_md5_ex(msgSn);
                    }
                    one_message.getmMessageContent().setB_send_data_ok(true);
                    one_message.setSendState(0);
                    Auto_MessageDao.message_set_send_success(mContext, one_message.getId());
                }
            }
        }
        return one_message;
    }

    /**
     * 获取本地的回帖数据
     */
    final void getLocalReplyData() {
        // mainMsgInfo must be non-null here. The same list object is reused so an adapter already
        // built on it sees the new rows after notifyDataSetChanged.
        if (listData == null) {
            listData = new ArrayList();
        }
        if (listData.size() > 0) {
            listData.clear();
        }
        // Replies are fetched for the main message's sn and receiver id.
        List allMsgList = Auto_MessageDao.getReplyMessageList(
                getApplicationContext(), mainMsgInfo.getMessage_sn_ex(),
                false, mainMsgInfo.getUser_receive_id(), false);
        listData.addAll(allMsgList);
    }

    /**
     * 初始化底部输入框和列表
     */
    final void initView() {
        // Puts the bottom input fragment into its frame and builds the header and adapter; init or
        // the first server load calls it once.
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fManager
                .beginTransaction();
        //底部输入框
        m_fragment_bottom = new Auto_TopicDetailBottomInputLayout();
        Bundle args = new Bundle();
        // The fragment receives the receiver id as "group_id", the message sn as "n_id" and the
        // local id as a string under "message_id".
        args.putString("group_id",
                mainMsgInfo.getUser_receive_id());
        args.putString("n_id",
                mainMsgInfo.getMessage_sn_ex());
        args.putString("message_id", "" + message_id);
        m_fragment_bottom.setArguments(args);

        fragmentTransaction.replace(
                Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_two_reply_bottom_input_fl"),
                m_fragment_bottom).commitAllowingStateLoss();
        isShowBottomInputItem();

        // The expression listener can only be attached once the fragment's view exists, so it is
        // set from the view-created callback.
        m_fragment_bottom.setOnViewCreatedListener(new Auto_BaseFragment.IViewCreateListener() {
            @Override
            public void onBarViewCreated() {
                m_fragment_bottom
                        .setOnExpressionStatusChangeListener(new Auto_ExpressView.OnExpressionStatusChangeListener() {
                            @Override
                            public void onInputManagerChange(boolean isShow) {
                            }

                            @Override
                            public void onChange(boolean isShow) {
                                if (adapter.getCount() > 0) {
                                    // Scrolls to the last reply, offset by the header: with 3
                                    // replies and 1 header the selection is 2 + 1 = 3.
                                    listView.setSelection((adapter.getCount() - 1) + listView.getHeaderViewsCount());
                                }
                            }
                        });
            }
        });

        if (mainMsgInfo != null) {
            int screenWidth = Auto_PhoneHelper
                    .getScreenWidth(this);
            //头部主体话题的ViewHolder
            headerViewHolder = new Auto_TopicDetailListViewMainTopicItem(this,
                    mainMsgInfo, screenWidth);
            // The header is added before setAdapter, which older ListView versions require.
            listView.addHeaderView(headerViewHolder.getView());

            adapter = new Auto_TopicDetailListViewAdapter(this,
                    listData, mainMsgInfo);
            listView.setAdapter(adapter);
        }
    }

    final void isShowBottomInputItem() {
        // An isReply of 0 shows the bottom input frame; any other value hides it, and
        // refreshListView then shows the no-reply text instead.
        if (mainMsgInfo.getIsReply() == 0) {
            findViewById(
                    Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_two_reply_bottom_input_fl"))
                    .setVisibility(View.VISIBLE);
        } else {
            findViewById(
                    Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_two_reply_bottom_input_fl"))
                    .setVisibility(View.GONE);
        }
    }

    /**
     * 查找控件
     */
    private void findViewsById() {
        title_textV = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(
                mContext, "auto_title_bar_title"));
        listView = ((ListView) findViewById(Auto_ResourceUtils.getIdsResId(
                mContext, "auto_id_topic_two_reply_centre_lv")));
    }

    final void exit(int exit_type) {
        // The keyboard is hidden before finishing so it does not stay open over the previous
        // screen.
        Auto_PhoneHelper.inputMethodHide(getApplicationContext(),
                getWindow().getDecorView());//收起软键盘
        // Only types 1 and 2 set RESULT_OK with a "type" extra; type 0 and any other value finish
        // without a result.
        switch (exit_type) {
            case EXIT_TYPE_MAIN_NOT_EXSIT:// 消息主体不存在 更新其他页面
            case EXIT_TYPE_REPLAY_NOT_EXSIT:// 消息回复不存在，更新回复列表
                setResult(Activity.RESULT_OK, new Intent().putExtra("type",
                        exit_type));
                break;
        }
        finish();
    }

    /**
     * Toggles the empty-state footer and then redraws. Replies present and an adapter set mean the
     * footer is removed. With no replies and a sent main message, the footer is created if needed
     * and added. An unsent main message gets no footer.
     */
    final void refreshListView() {
        if (listData != null && listData.size() > 0
                && listView.getAdapter() != null) {
            listView.removeFooterView(footView);
        } else {
            if (mainMsgInfo.getmMessageContent().isB_send_data_ok()) {
                // 设置listview无回帖tips
                if (footView == null && listView.getAdapter() != null) {
                    int footViewLayiutId = Auto_ResourceUtils.getLayoutResId(
                            mContext, "auto_topic_detail_no_reply_msg_item");
                    footView = LayoutInflater.from(this).inflate(
                            footViewLayiutId, listView, false);

                    //计算listheadview高度
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, // any
                            View.MeasureSpec.UNSPECIFIED);

                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, // any
                            View.MeasureSpec.UNSPECIFIED);
                    headerViewHolder.view.measure(widthMeasureSpec,
                            heightMeasureSpec);
                    // Example: a 1920 screen with 20 margins gives 1880. With a 600 header, a 100
                    // title bar and a 120 input area, the footer minimum is 1060, or 1180 when
                    // replies are banned and there is no input area.
                    int screenHeight = Auto_PhoneHelper
                            .getScreenHeight(((Activity) mContext))
                            - (getResources().getDimensionPixelSize(Auto_ResourceUtils.getResId(mContext, "dimen", "autoRootLayoutVertMargin")) * 2);//减去 上下的margin
                    int headerViewHeight = headerViewHolder.view
                            .getMeasuredHeight();
                    int titlebarHeight = getResources().getDimensionPixelSize(Auto_ResourceUtils.getResId(mContext, "dimen", "autoTitlebarHeight"));

                    // 禁止回帖时没有底部输入框，最小高度不减去输入框高度
                    if (mainMsgInfo.getIsReply() != 0) {
                        ((TextView) (footView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_no_reply_msg_text")))).setText(Auto_ResourceUtils.getStringResId(mContext, "auto_topic_ban_reply"));
                        footView.setMinimumHeight(screenHeight - headerViewHeight - titlebarHeight);
                    } else {
                        footView.setMinimumHeight(screenHeight - headerViewHeight - getResources().getDimensionPixelSize(Auto_ResourceUtils.getResId(mContext, "dimen", "autoInputReplyEmotionHeight")) - titlebarHeight);
                    }

                }
                if (footView != null && listView.getAdapter() != null) {
                    listView.removeFooterView(footView);
                    // Removed before it is added, so repeated refreshes never attach the footer
                    // twice.
                    listView.addFooterView(footView);
                }
            } else {
                if (listView.getAdapter() != null) {
                    listView.removeFooterView(footView);
                }
            }
        }
        // Requires adapter to be set, that is, initView has already run.
        adapter.notifyDataSetChanged();
    }

    public static Auto_MessageItem getMessageItem() {
        return one_this_message;
    }

    public void onEvent(Auto_BeanDeleteMessageCallback deleted) {
        // Deleting the main topic closes this screen with type 1. Otherwise the first reply with
        // that sn is removed and the header count drops by one.
        if (msgSn.equals(deleted.message_sn)) {// 主话题被删除了,也关闭自已
            exit(EXIT_TYPE_MAIN_NOT_EXSIT);
        } else if (listData != null) {// 主话题下的回帖被删除了
            for (int i = 0; i < listData.size(); i++) {
                if (((Auto_MessageItem) listData.get(i)).getMessage_sn_ex()
                        .equals(deleted.message_sn)) {
                    listData.remove(i);
                    headerViewHolder.updateReplyNums(headerViewHolder.getCurrentReplyNums() - 1, mainMsgInfo.getM_me_had_goo_bl());
                    refreshListView();
                    return;
                }
            }
        }
    }

    private void notifyMainListRefresh() {
        // Runs only once the local id is known and the main message has send state 0. It
        // broadcasts the latest like, dislike and reply counts so another screen can update its
        // row.
        if (message_id != 0 && mainMsgInfo != null) {
            if (mainMsgInfo.getSendState() == 0) {//如果已经发送成功
                // Takes the message from the header holder, so any state the header changed is
                // what gets reported.
                mainMsgInfo = headerViewHolder.getMessage_detail();
                c_bean_zan_cai_reply = new Auto_BeanZanCaiReply(mainMsgInfo.getmMessageContent().getM_nums_goo(),
                        mainMsgInfo.getmMessageContent().getM_nums_boo(), listData.size(), mainMsgInfo.getM_me_had_goo_bl(), mainMsgInfo.getM_me_had_boo_bl());
                Intent intent = new Intent(Auto_AppDefine.addPrefix(getApplicationContext(),
                        "define_activity_broadcast_action_update_reply_number"));
                intent.putExtra("c_bean_zan_cai_reply", c_bean_zan_cai_reply);
                intent.putExtra("id", message_id);
                // An empty reply list adds "del_all_reply" so the receiver clears its reply list
                // for this id.
                if (listData == null || listData.size() == 0) {// 如果此时,回帖列表为空,则讲清空回帖列表
                    intent.putExtra("del_all_reply", true);
                }
                sendBroadcast(intent);
            }
        }
    }

    public void onEvent(Auto_BeanResendMsgCallback one_msg) {
        // A resend puts the message back in send state 2 with b_send_data_ok true. The menu then
        // shows the sending tip instead of the failure tip.
        if (mainMsgInfo != null && mainMsgInfo.getId() == one_msg.message_n_id) {//主体消息
            mainMsgInfo.setSendState(2);
            mainMsgInfo.getmMessageContent().setB_send_data_ok(true);
            headerViewHolder.isViewShow();
            refreshListView();
        } else {
            for (Auto_MessageItem bean_message : (List<Auto_MessageItem>) listData) {
                if (bean_message.getId() == one_msg.message_n_id) {
                    bean_message.setSendState(2);
                    bean_message.getmMessageContent().setB_send_data_ok(true);
                    refreshListView();
                    return;
                }
            }
        }
    }

    /**
     * 有一内容发送失败
     */
    public void onEvent(Auto_BeanSendMsgErrorCallback one_msg) {
        // The main message gets state 1 and b_send_data_ok false. A reply only has b_send_data_ok
        // cleared, and the list selects i + 1 to account for the header row.
        if (mainMsgInfo != null && mainMsgInfo.getId() == one_msg.message_n_id) {//主体消息
            mainMsgInfo.setSendState(1);
            mainMsgInfo.getmMessageContent().setB_send_data_ok(false);
            headerViewHolder.isViewShow();
            refreshListView();
        } else if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                if (((Auto_MessageItem) listData.get(i)).getId() == one_msg.message_n_id) {
                    ((Auto_MessageItem) listData.get(i)).getmMessageContent().setB_send_data_ok(false);
                    refreshListView();
                    listView.setSelection(i + 1);
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered with the manager it was registered with: the local one
        // through LocalBroadcastManager and the global one through the context.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
                m_broadcast_download_userinfo);
        m_broadcast_download_userinfo = null;
        mContext.unregisterReceiver(msgSendOk);
        msgSendOk = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 注册广播接收器
     */
    private void initBroadcast() {
        // The send-finished receiver listens globally, while the user-info receiver uses
        // LocalBroadcastManager; both action names get the app prefix from
        // Auto_AppDefine.addPrefix.
        mContext.registerReceiver(
                msgSendOk,
                new IntentFilter(Auto_AppDefine.addPrefix(mContext,
                        "define_app_broadcast_message_send_ok")));

        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                m_broadcast_download_userinfo,
                new IntentFilter(Auto_AppDefine.addPrefix(mContext,
                        "define_activity_broadcast_action_svr_2_myself")));
    }

    @Override
    protected void onTitlebarBackIconClick(View v) {
        super.onTitlebarBackIconClick(v);
        // Sends the refresh broadcast before closing, matching what onBackPressed does.
        notifyMainListRefresh();
        exit(EXIT_TYPE_NORMAL);
    }

    @Override
    protected void onTitlebarMenuClick(View view) {
        super.onTitlebarMenuClick(view);
        // Only the like layout is handled. A failed send shows the resend tip, send state 2 shows
        // the sending tip, and only otherwise is the like posted.
        if (view.getId() == Auto_ResourceUtils.getIdsResId(mContext, "auto_id_zan_layout")) {
            if (!mainMsgInfo.getmMessageContent().isB_send_data_ok()) {
                Auto_WindowHelper.showTips(mContext, "发送失败，请重新发送");
            } else if (mainMsgInfo.getSendState() == 2) {
                Auto_WindowHelper.showTips(mContext, "发送中不可操作");
            } else {
                postGooBooSvr();
            }
        }
    }

    /**
     * 隐藏Dialog
     */
    final void dimissDialog() {
        // The field is cleared so a second call does nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * true shows "赞一个" on the active background and enables the button; false shows "已赞" on the
     * disabled background and disables it. The null check covers calls made before the menu view
     * exists.
     */
    final void setEnableZanView(boolean isZanDrawable) {
        if (zan_layout != null) {
            if (isZanDrawable) {
                zan_text.setText("赞一个");
                zan_layout.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_discussion_zan_bg"));
            } else {
                zan_text.setText("已赞");
                zan_layout.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_discussion_zan_disable"));
            }
            zan_layout.setEnabled(isZanDrawable);
        }
    }

    /**
     * 新发的消息滚动到列表底部
     */
    public void scroll_to_listView_bottom() {
        if (null != listView && null != adapter) {
            // getCount excludes the header, so with one header this index is the last reply: 3
            // replies occupy positions 1 to 3, and the selection is 3.
            listView.setSelection(adapter.getCount());
        }
    }

    /**
     * 显示软键盘
     */
    public void show_input_method_scroll_listview() {
        // Posted to the list's queue so it runs after the current layout pass. It toggles the soft
        // keyboard, focuses the input box, and then posts another scroll to the newest reply once
        // the keyboard has changed the layout.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//显示键盘

                if (m_fragment_bottom != null) {
                    m_fragment_bottom.request_focus_edittetx();
                }

                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                            listView.setSelection(adapter.getCount());
                        }
                    }
                }, 0);
            }
        }, 0);

    }
}
