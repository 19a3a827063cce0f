/*
 * Sends discussion messages to the server and fetches user info, driven by in-process broadcasts,
 * with a separate app-wide broadcast reporting failed sends. A send first loads the message from
 * the database. A type 2001 message with pictures has them compressed on a worker thread and
 * uploaded one after another, and their server urls replace the local paths before the message
 * itself is posted. Type 2002 messages and 2001 messages without pictures are posted directly. A
 * static reference to the running instance and a list of in-flight message ids, guarded by the
 * class lock, keep a message from being posted twice. Failures mark the message failed in the
 * database and post an EventBus event.
 */
package com.LorvoVia.sdk.service;

import de.greenrobot.event.EventBus;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanSendMsgErrorCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BroadcastData;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageContent;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.callback.Auto_IHttpClientUploadingStatus;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;
import com.LorvoVia.sdk.helper.Auto_BitmapHelper;
import com.LorvoVia.sdk.helper.Auto_BroadcastHelper;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_TaskManager;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_JSONUtils;
import com.LorvoVia.sdk.utils.Auto_SmallEmotionUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Auto_DiscussionService extends Service {

    static final String TAG = Auto_DiscussionService.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy, so the static helpers and the user-info callback
     * do nothing while no instance is alive.
     */
    static Auto_DiscussionService mAuto_ChatService = null;

    /**
     * Raw list of Integer message ids already handed to the send helper; it is recreated empty on
     * each registerBroadcast.
     */
    private ArrayList mlist_cache_send;

    //for discussion
    private BroadcastReceiver mDiscussionMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent only logs; a broadcast type matching neither case below is silently
            // ignored.
            if (intent == null) {
                AUTODEBUG.e(TAG, "m_broadcast_myself_send,intent is null");
            } else {
                Auto_BroadcastData broadcastData = intent.getParcelableExtra("content");
                if (broadcastData != null) {
                    switch (broadcastData.getType()) {
                        case Auto_BroadcastData.Type.DOWNLOAD_USER_INFO: //收到请求用户信息
                            // Fetches the profile over HTTP; the result is announced by another
                            // broadcast from requestUserInfoById, not returned here.
                            requestUserInfoById(broadcastData.getUserId());
                            break;
                        case Auto_BroadcastData.Type.SEND_DISCUSSION: //收到发送广播，上传到服务器
                            AUTODEBUG.d(TAG, "收到发送广播，准备向服务器上传：msgid = " + broadcastData.getMessageId());
                            // The message id arrives as a String and is looked up in the database
                            // by upload_message_2_svr, so the broadcast carries only ids and
                            // routing fields, never the message body.
                            upload_message_2_svr(context, broadcastData.getMessageId(), broadcastData.getUserId(), broadcastData.getGroupId(), broadcastData.getMsgType());
                            break;
                    }
                } else {
                    AUTODEBUG.e("m_broadcast_myself_send", "c_broadcast_message_svr_data is null");
                }

            }
        }
    };

    //for discussion
    private BroadcastReceiver m_broadcast_send_error = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra yields id 0, which is still passed on and marked failed.
                int messgeId = intent.getIntExtra("message_id", 0);
                send_message_failed(messgeId);
            }
        }
    };

    /**
     * Static synchronized, so it takes the same class lock as the block in send_message_2_svr;
     * when no service instance exists the id is dropped.
     */
    public static synchronized void add_message_one_in_http(Integer id) {

        if (mAuto_ChatService != null) {

            if (mAuto_ChatService.mlist_cache_send == null) {
                mAuto_ChatService.mlist_cache_send = new ArrayList();
            }
            mAuto_ChatService.mlist_cache_send.add(id);
        }

    }

    /**
     * Must be called with the class lock held. It compares intValue because == on two Integer
     * objects compares references, which could miss equal ids outside the small cached range.
     */
    private boolean check_message_is_exist_in_http_ex(Integer messageId) {
        boolean isExist = false;
        for (Integer i : (ArrayList<Integer>) mlist_cache_send) {
            if (i.intValue() == messageId.intValue()) {
                isExist = true;
                break;
            }
        }
        return isExist;

    }

    public static synchronized void check_message_reomve_in_http_list(Integer messageId) {
        if (mAuto_ChatService != null) {
            if (mAuto_ChatService.mlist_cache_send != null) {
                // The argument is an Integer, so ArrayList.remove(Object) is chosen and the id is
                // removed by value; passing an int would remove by index instead.
                mAuto_ChatService.mlist_cache_send.remove(messageId);
            }
        }

    }

    private void registerBroadcast() {

        // Uses the static instance, so onCreate must assign mAuto_ChatService before calling this.
        LocalBroadcastManager mLBM = LocalBroadcastManager.getInstance(mAuto_ChatService);
        // Send and user-info requests arrive only through LocalBroadcastManager, so only this
        // process can trigger them.
        mLBM.registerReceiver(mDiscussionMsgReceiver, new IntentFilter(
                Auto_AppDefine
                        .addPrefix(
                                getApplicationContext(),
                                "define_activity_broadcast_action_myself_send_2_svr")));

        // The error receiver is registered with the system, so send-failure broadcasts are
        // received from the global broadcast path rather than the local manager.
        registerReceiver(
                m_broadcast_send_error,
                new IntentFilter(
                        Auto_AppDefine
                                .addPrefix(
                                        getApplicationContext(),
                                        "define_app_broadcast_message_send_error")));

        // Any ids left from an earlier instance are discarded here.
        mlist_cache_send = new ArrayList();


    }

    /**
     * The id stays in the list after sending, so repeated requests for it are skipped until
     * check_message_reomve_in_http_list removes it. The list is used from the main and the upload
     * threads, so it is read and changed under the class lock.
     */
    private void send_message_2_svr(Auto_MessageItem vItem, String userId, String groupId, String msgType) {

        synchronized (Auto_DiscussionService.class) {
            // With the check and the add under one lock, two threads sending the same id cannot
            // both pass and post it twice.
            if (!check_message_is_exist_in_http_ex(vItem.getId())) {
                add_message_one_in_http(vItem.getId());
                Auto_DiscussionHttpHelper.Discussion_Msg_send(getApplicationContext(), vItem, userId, groupId, msgType);
            }
        }


    }

    final void send_message_failed(long messageId) {
        AUTODEBUG.w(TAG, "消息发送失败了=" + messageId);
        // The database is updated before the event is posted, so subscribers reading the store see
        // the failed state.
        Auto_MessageDao.message_set_send_faild(getApplicationContext(), messageId);
        EventBus.getDefault().post(new Auto_BeanSendMsgErrorCallback(messageId));
    }

    private void unRegisterBroadcast() {
        // Each receiver must be unregistered from the same manager it was registered with, or the
        // call throws.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDiscussionMsgReceiver);

        unregisterReceiver(m_broadcast_send_error);
    }

    // Uploads the next picture that has no server url yet; once all are uploaded, sends the message
    final void upload_file(Context context, Auto_MessageItem vItem, String groupId, String msgType) {

        // split drops trailing empty strings, so a path string such as "a,b," gives two entries
        // and the slot array gets length 2.
        String[] localPaths = vItem.getmMessageContent().getMlist_message_pic().split(",");
        String filePathEx = "";
        boolean upEnd = true;
        if (vItem.getmMessageContent().msgSvrPicList == null) {
            // The slot array is created once per message and kept across the recursive calls, so
            // each finished upload fills its slot and the next call resumes at the first empty
            // slot.
            vItem.getmMessageContent().msgSvrPicList = new String[localPaths.length];
        }
        int i = 0;
        // Example with three paths and slots [url, null, null]: the loop stops at i = 1, so the
        // second picture is uploaded next.
        for (i = 0; i < localPaths.length; i++) {

            filePathEx = localPaths[i];

            if (vItem.getmMessageContent().msgSvrPicList[i] == null) {

                upEnd = false;
                break;
            }
        }
        if (!upEnd) {
            // Only the index and local path matter here; the empty strArr makes upload_file_ex_ex
            // upload filePath itself.
            upload_file_ex_ex(context, i, new String[]{"", ""}, filePathEx, vItem, groupId, msgType);
        } else {
            String file_pathEx = "";
            if (vItem.getmMessageContent().msgSvrPicList != null) {
                for (String str : vItem.getmMessageContent().msgSvrPicList) {
                    // Joins the urls with a trailing comma, for example "u1,u2,u3,", matching the
                    // form built from local paths.
                    file_pathEx += str + ",";
                }
            }
            vItem.getmMessageContent().setMlist_message_pic(file_pathEx);
            vItem.setMessage(Auto_MessageContent.toJsonString(vItem.getmMessageContent()));

            // Picture messages are posted with an empty user id, unlike the direct path, which
            // passes the broadcast's user id through.
            send_message_2_svr(vItem,"",groupId, msgType);
        }

    }

    private void upload_file_ex_ex(final Context context, final int index, final String[] strArr, final String filePath, final Auto_MessageItem vItem, final String groupId, final String msgType) {


        // The message item is passed as the callback key, so each callback receives back the same
        // object that is being uploaded.
        Auto_HttpClientEx.hc_post_file(
                (TextUtils.isEmpty(strArr[1]) ? filePath

                        : strArr[1]),
                new Auto_IHttpClientUploadingStatus() {


                    @Override
                    public void hcusUploading(Long vSended,
                                              Long vWillSend, Object vKey) {
                    }

                    @Override
                    public void hcusUploadingCompleted(
                            String vResultJson, Object vKey) {

                        try {
                            // Any parse or cast problem in this block, including a reply without
                            // content, url or file_size, lands in the catch and fails the whole
                            // message.
                            final Auto_MessageItem message = (Auto_MessageItem) vKey;

                            if (vResultJson != null
                                    && vResultJson.length() > 0) {
                                JSONObject json = Auto_JSONUtils
                                        .getJSONByString(vResultJson);
                                String cmd = null;

                                if (json != null) {
                                    cmd = json.getString("cmd");
                                }


                                // Only a cmd containing "100" advances to the next picture. Any
                                // other cmd, or a reply that does not parse, fails the upload.
                                if (cmd != null
                                        && cmd.contains("100")) {

                                    // 上传成功了
                                    json = new JSONObject(
                                            json.getString("content"));
                                    String url = json
                                            .getString("url");
                                    json.getInt("file_size");

                                    // Writes through the captured vItem; it is the same object as
                                    // message, so the following upload_file sees the filled slot.
                                    vItem.getmMessageContent().msgSvrPicList[index] = url;

                                    // Recursing here keeps the uploads strictly sequential: the
                                    // next picture starts only after this one's completion
                                    // callback.
                                    upload_file(context, message, groupId, msgType);

                                } else {
                                    upload_file_failed(context, message, groupId, msgType);
                                }
                            } else {
                                upload_file_failed(context, message, groupId, msgType);
                            }

                        } catch (Exception e) {

                            upload_file_failed(context, (Auto_MessageItem) vKey, groupId, msgType);
                        }


                    }

                    @Override
                    public void hcusUploadingError(Object vKey) {
                        Auto_MessageItem message = (Auto_MessageItem) vKey;

                        upload_file_failed(context, message, groupId, msgType);

                    }
                }, vItem);

    }

    final void upload_file_failed(Context context, Auto_MessageItem message, String groupId, String msgType) {

        if (message != null) {
            AUTODEBUG.e(TAG, "上传文件失败，重发4次都失败了，可恶啊");

            // Clears the upload counter on the item in memory only; the database records
            // send_state 1 and an error row.
            message.upload_file_times = 0;
            Auto_MessageDao.messageUpdateValus(context, message.getId() + "", "send_state", "1");
            Auto_MessageDao.insertMsgError(context, message.getId() + "", message.getMessage_session_uuid(), "", groupId);
            send_message_failed(message.getId());
        }
    }

    final void upload_message_2_svr(final Context context, String messageId, String userId, final String groupId, final String msgType) {

        // The final false argument is passed straight to the DAO lookup; a missing row only logs
        // and nothing is sent.
        Auto_MessageItem vItem = Auto_MessageDao.message_get_one_chat_message(getApplicationContext(), messageId, false);
        if (vItem == null) {
            AUTODEBUG.d("upload_message", "数据库获取对象为空，ID值为" + messageId);
        } else {

            // The stored type is a numeric string; values other than 2001 and 2002 are neither
            // sent nor marked failed.
            switch (Integer.parseInt(vItem.getMessage_type())) {
                case 2001:
                    // messages with attached pictures are compressed and uploaded first
                    if (vItem.getmMessageContent().getMlist_message_pic() != null
                            && vItem.getmMessageContent().getMlist_message_pic().length() > 0) {

                        final Auto_MessageItem item = vItem;
                        // Compression and the upload chain start on the worker pool; each later
                        // step continues on whatever thread the upload callbacks run on.
                        Auto_TaskManager.getInstance().getworkThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the server urls makes upload_file rebuild the slot
                                // array, so a resend uploads every picture again.
                                item.getmMessageContent().msgSvrPicList = null; //clear

                                String authorData = item.getmMessageContent().getMlist_message_pic();
                                String[] mlist_pic = authorData.split(",");

                                AUTODEBUG.d(TAG, "upload picture :mlist_pic = " + mlist_pic.toString());
                                for (int i = 0; i < mlist_pic.length; i++) {
                                    String filePath = mlist_pic[i];
                                    // Each picture is compressed with 50 passed to the helper, and
                                    // the returned path replaces the original entry.
                                    String path = Auto_BitmapHelper.compressFileFromBmp(filePath, 50);
                                    mlist_pic[i] = new File(path).toString();

                                }
                                String file_pathEx = "";
                                for (String file_path : mlist_pic) {
                                    file_pathEx += file_path + ",";
                                }
                                item.getmMessageContent().setMlist_message_pic(file_pathEx);

                                upload_file(context, item, groupId, msgType);
                            }
                        });

                    } else {
                        send_message_2_svr(vItem, userId, groupId, msgType);
                    }

                    break;

                case 2002:
                    send_message_2_svr(vItem, userId, groupId, msgType);
                    break;

            }
        }
    }

    public void InitService() {
        // The emotion download and both session cleanups run as one task off the main thread, in
        // this order.
        Auto_TaskManager.getInstance().getSingleThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                Auto_SmallEmotionUtils.downloadSmallEmotion(getApplicationContext());
                Auto_MessageDao.DelSessionTimeoutEX(getApplicationContext());
                Auto_c_db_help_user_info.DelSessionTimeoutEX(getApplicationContext());
            }
        });

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;

    }
    //onCreate---------onStartCommand
    //onCreate---------onBind
    @Override
    public void onCreate() {


        super.onCreate();
        // Must precede registerBroadcast, which reads the static instance to obtain the
        // LocalBroadcastManager.
        mAuto_ChatService = this;
        InitService();
        registerBroadcast();

    }

    @Override
    public void onDestroy() {

        unRegisterBroadcast();
        // Cleared after unregistering so a late static call finds no instance rather than a
        // destroyed one.
        mAuto_ChatService = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void requestUserInfoById(final String userId) {
        HashMap mapParams = new HashMap<String, Object>();
        // The request fields are mid 1006, the requested user as friendcode, and the current user,
        // game id and inner-account flag from Auto_UserHelper.
        mapParams.put("mid", 1006);
        mapParams.put("friendcode", userId);
        mapParams.put("usercode", Auto_UserHelper.getUserid(mAuto_ChatService));
        mapParams.put("gameid", Auto_UserHelper.getGameId(this));
        mapParams.put("use_inner_account", Auto_UserHelper.getUse_inner_account(this));

        Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), mapParams,
                new Auto_IHttpClientPost() {

                    @Override
                    public void hcpoOk(String jsonResult) {
                        // The user's downloading entry is cleared on success and on error alike,
                        // so a later request for the same user is not left blocked behind this
                        // one.
                        Auto_CacheUserInfoListHelper.getInstance().removeDownloadingInfo(userId);
                        // A reply that arrives after onDestroy is dropped, because the cache
                        // update and broadcast need the live instance as context.
                        if (mAuto_ChatService != null) {
                            try {
                                Object[] parsed = Auto_JsonParseHelper.parse(jsonResult);
                                // The parse helper puts either an error bean or the response
                                // JSONObject in slot 0; only the latter leads to the cache update.
                                if (parsed[0] instanceof Auto_BeanHttpError) {
                                    AUTODEBUG.e(TAG, "parse userinfo failed:json description:" + ((Auto_BeanHttpError) parsed[0]).description + ",userid=" + userId);
                                } else {
                                    JSONObject jsondis = (JSONObject) parsed[0];
                                    if (jsondis != null) {
                                        Auto_BeanUserInfoOneItem userInfo = new Auto_BeanUserInfoOneItem(jsondis.getString("user_detail"));
                                        Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(mAuto_ChatService, userInfo, true);
                                        // Listeners learn of the new info only after the cache has
                                        // been updated, so they can read it from there.
                                        Auto_BroadcastHelper.userInfoDownloaded(mAuto_ChatService, userId);
                                    } else {
                                        AUTODEBUG.e(TAG, "parse userinfo failed==json user_detail is null ,userid=" + userId);
                                    }

                                }
                            } catch (Exception e) {
                                AUTODEBUG.e(TAG, "parse userinfo failed==userid = " + userId);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void hcpoError(String err) {
                        AUTODEBUG.e(TAG, "getUserInfo failed:" + err + "userid = " + userId);
                        Auto_CacheUserInfoListHelper.getInstance().removeDownloadingInfo(userId);
                    }


                });
    }

    /**
     * Holds a reference to the service, which getService returns unchanged.
     */
    public static class ServiceBinder extends Binder {
        final Auto_DiscussionService service;

        public ServiceBinder(Auto_DiscussionService discussionservice) {
            service = discussionservice;
        }

        public Auto_DiscussionService getService() {
            return service;
        }
    }
}
