/*
 * Shows another user's profile and lets the viewer add that user as a friend or open the message
 * composer. Every resume rebinds the views and requests the profile from the server; on a network
 * error, a JSON error or a missing detail object it falls back to cached user info merged with the
 * stored friend record. Three shared fields drive the buttons: the relation flag, whether data has
 * loaded, and whether the profile is the viewer's own. A successful add updates the bean, saves it
 * and sends a local broadcast with the user id and new relation.
 */
package com.LorvoVia.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_FriendDao;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class Auto_FriendActivity extends Auto_ActionbarBaseActivity {

    final static String TAG = Auto_FriendActivity.class.getSimpleName();
    /**
     * Profile bean of the viewed user, set either from the server response or from the stored
     * friend record in the fallback path; the add-friend click reads its relation flag and user
     * id.
     */
    Auto_BeanFriend check_out_one;
    private ImageView userHeadImg;
    private TextView userId_tv;
    private TextView userName_tv;
    private TextView userLevel_tv;
    private TextView userSign_tv;
    private TextView userPop_tv;
    private Button send_email_btn;
    private Button friend_add_btn;
    Context mContext;
    String user_id;
    String friend_id, friend_name;
    Dialog progressDialog;
    private String game_id;
    /**
     * Relation to the viewed user; setEnableBtnView treats 0 as "not a friend" and any other value
     * as added.
     */
    int friend_relation = 0;
    /**
     * Set to true in onResume when the viewed id equals the logged-in user's id; it disables both
     * buttons.
     */
    private boolean isMySelf = false;
    /**
     * Becomes true only when profile data has been applied, together with check_out_one; until
     * then the add button stays disabled.
     */
    boolean isLoaded = false;

    /**
     * Fallback when the server gives no usable profile. Only when the cache holds this user is the
     * stored friend record loaded, refreshed from the cached fields and used for the relation. The
     * views are then filled from the cached info itself, not from the friend bean; otherwise only
     * a failure tip is shown.
     */
    final void getFriendInfoFailure(String friend_id) {
        Auto_BeanUserInfoOneItem userInfo = Auto_CacheUserInfoListHelper
                .getInstance().getUserInfo(mContext, friend_id);
        if (userInfo != null) {
            check_out_one = Auto_FriendDao
                    .friend_get_info(mContext, friend_id);
            check_out_one.updateBeanFriendByUserInfo(userInfo);
            friend_relation = check_out_one.getRelationFlag();
            isLoaded = true;
            setData(userInfo);
        } else {
            Auto_WindowHelper.showTips(mContext, "获取数据失败！");
        }
    }

    /**
     * Request 1006 carries the game id, the viewer's id, the target id and the inner-account flag.
     * The spinner is shown only once initView has created it and only if it is not already
     * showing.
     */
    private void getFriendInfoFromServer() {
        HashMap<String, Object> hashMap = new HashMap();
        hashMap.put("mid", Integer.valueOf(1006));
        hashMap.put("gameid", game_id);
        hashMap.put("usercode", user_id);
        hashMap.put("friendcode", friend_id);
        hashMap.put("use_inner_account", Auto_UserHelper.getUse_inner_account(mContext));
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), hashMap, new Auto_IHttpClientPost() {
            // The cached fallback runs before the spinner is dismissed.
            public void hcpoError(String error) {
                AUTODEBUG.d(TAG, "hcpoError paramString=" + error);
                getFriendInfoFailure(friend_id);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void hcpoOk(String result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // The parsed result's first element must be a JSONObject; the profile sits
                    // under its "user_detail" key.
                    JSONObject userDetail = ((JSONObject) Auto_JsonParseHelper.parse(result)[0])
                            .getJSONObject("user_detail");
                    if (userDetail != null) {
                        // The relation is copied before setData so the button state it computes
                        // reflects the response. Afterwards the user cache is refreshed and the
                        // friend row is saved under the viewer's id.
                        check_out_one = new Auto_BeanFriend(userDetail);
                        friend_relation = check_out_one.getRelationFlag();
                        isLoaded = true;
                        setData(check_out_one);
                        Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(mContext, check_out_one, false);
                        Auto_FriendDao.saveToDB(mContext, user_id, check_out_one);
                    } else {
                        getFriendInfoFailure(friend_id);
                    }
                } catch (JSONException e) {
                    AUTODEBUG.d(TAG, "hcpoOk paramString=" + result);
                    e.printStackTrace();
                    getFriendInfoFailure(friend_id);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Runs on every onResume, so listeners are reattached; the spinner dialog is created on the
     * first run only, so a spinner still showing is the one a later request dismisses.
     */
    private void initView() {
        userHeadImg = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_img"));
        userId_tv = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_id"));
        userName_tv = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_name"));
        userLevel_tv = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_level"));
        userSign_tv = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_sign"));
        userPop_tv = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_pop"));
        send_email_btn = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_send_btn"));
        friend_add_btn = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_friend_add_btn"));

        // The composer reads these "name" and "id" extras. friend_name is set only by setData, so
        // it carries the nickname once the profile has loaded.
        send_email_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Auto_EmailSendActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("name", friend_name);
                intent.putExtra("id", friend_id);
                mContext.startActivity(intent);
            }
        });

        friend_add_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only a user with no relation can be added; any other flag shows the "already
                // friends" tip.
                if (check_out_one.getRelationFlag() == Auto_BeanFriend.RELATION_NO) {
                    Auto_AccountHttphelper.addFriends(mContext, Auto_UserHelper.getUserid(mContext), check_out_one.getUserid(),
                            new Auto_HttpSimpleAsyncCallback(mContext, true) {

                                public void onFailure(Object[] result) {
                                    super.onFailure(result);
                                    // A structured HTTP error shows the server's description; any
                                    // other failure shows a generic tip.
                                    if ((result[0] instanceof Auto_BeanHttpError)) {
                                        Auto_WindowHelper.showTips(mContext,
                                                ((Auto_BeanHttpError) result[0]).description);
                                        return;
                                    }
                                    Auto_WindowHelper.showTips(mContext, "添加好友失败");
                                }

                                public void onSuccess(Object[] result) {
                                    super.onSuccess(result);
                                    // result[0] is the new relation value. It is stored in both
                                    // the field and the bean, so the buttons and the saved row
                                    // agree.
                                    int relation = ((Integer) result[0]).intValue();
                                    friend_relation = relation;
                                    check_out_one.setRelationFlag(relation);
                                    Auto_FriendDao.saveToDB(mContext, Auto_UserHelper.getUserid(mContext), check_out_one);
                                    setEnableBtnView();
                                    // The local broadcast tells other parts of the app in this
                                    // process which user changed and what the relation now is.
                                    Intent intent = new Intent("LORVOVIA_FRIEND_UPDATE")
                                            .putExtra("userid", check_out_one.getUserid())
                                            .putExtra("relation", check_out_one.getRelationFlag());
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                }
                            });
                } else {
                    Auto_WindowHelper.showTips(mContext, "已是好友");
                }
            }

        });
        // Called before any response arrives. On the first resume the relation is 0 and nothing is
        // loaded, so both buttons are disabled unless this is the viewer's own profile. Later
        // resumes keep the previous state until the new response replaces it.
        setEnableBtnView();
        if (progressDialog == null) {
            progressDialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
        }
    }

    final void setData(Auto_BeanUserInfoOneItem userInfo) {
        // The avatar field is turned into a full URL by the helper and loaded with
        // rounded-rectangle display options.
        String avatarString = Auto_CharHelper.AvatarUrl(mContext, userInfo.getPicforuseravatar());
        ImageLoader.getInstance().displayImage(avatarString, userHeadImg, Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_ROUNDRECT));
        userId_tv.setText(userInfo.getUserid());
        // Kept in a field because the message button passes it to the composer.
        friend_name = userInfo.getNickname();
        userName_tv.setText(friend_name);
        userLevel_tv.setText(userInfo.getGamelevel());
        userPop_tv.setText(userInfo.getPopularity());
        // A placeholder text is shown when the signature is null or empty.
        if (TextUtils.isEmpty(userInfo.getSignature())) {
            userSign_tv.setText("这个人很懒，什么也没留下！");
        } else {
            userSign_tv.setText(userInfo.getSignature());

        }
        // Users flagged "1" as managers get no message button.
        if (userInfo.getUserIsManage().equals("1")) {
            send_email_btn.setVisibility(View.GONE);
        }
        setEnableBtnView();
    }

    /**
     * Decides the button state from three fields. For example, own profile gives both disabled;
     * relation 2 enables messaging and disables the add button labeled as added. Relation 0 with
     * data loaded enables the add button, and relation 0 before loading leaves it disabled.
     */
    final void setEnableBtnView() {
        if (isMySelf) {
            friend_add_btn.setEnabled(false);
            send_email_btn.setEnabled(false);
        } else {
            if (friend_relation != 0) {
                send_email_btn.setEnabled(true);
                friend_add_btn.setEnabled(false);
                friend_add_btn.setText("已添加");
            } else {
                send_email_btn.setEnabled(false);
                if (isLoaded) {
                    friend_add_btn.setEnabled(true);
                    friend_add_btn.setText("加好友");
                } else {
                    friend_add_btn.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected View inflateMenuView() {
        setTitlebarTitle(getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_friend_info")));
        hideTitlebarTitle(false);
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_friend_activity"));
        // The target id is read once here, while the viewer's id and game id are re-read on every
        // resume.
        friend_id = getIntent().getStringExtra("user_id");
    }

    @Override
    protected void onResume() {
        // Re-read each time the screen resumes so the request uses the current logged-in user,
        // then the profile is fetched again to refresh the relation.
        user_id = Auto_PreferencesUtils.getStringValue(mContext, "user_id", "0");
        game_id = Auto_UserHelper.getGameId(mContext);
        if (!TextUtils.isEmpty(friend_id) && friend_id.equals(Auto_UserHelper.getUserid(mContext))) {
            isMySelf = true;
        }
        initView();
        getFriendInfoFromServer();
        super.onResume();
    }

    @Override
    protected void onTitlebarBackIconClick(View v) {
        finish();
    }
}
