/*
 * Base adapter for user lists. It keeps rows in step with two local broadcasts, chosen by bits of
 * showType. A friend update changes the relation flag on matching Auto_BeanFriend items and
 * refreshes the list. A finished user-info download updates the visible rows whose holder has the
 * same user id, through the subclass's updateUserInfo. getView stamps each row's holder with its
 * user id and remembers the parent, so those rows can be found later. The receiver stays
 * registered until removeAutoUpdateInfoReceiver runs, which finalize also calls.
 */
package com.LorvoVia.sdk.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.LorvoVia.sdk.bean.discussion.Auto_BroadcastData;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;

import java.util.List;

/**
 * 
 * @Description: 用户基础适配器
 */
public abstract class Auto_UserAdapter extends BaseAdapter {
    private static final String TAG = Auto_UserAdapter.class.getSimpleName();

    protected Context context;
    /**
     * Bit flags: 0x40 adds the server-to-self action and 0x20 adds the friend update, so 0x60
     * listens to both.
     */
    protected int showType;
    List datas;

    /**
     * 动态获取组中人信息的广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {

            // A friend update changes the relation of every friend with that user id and then
            // refreshes the list; a missing id, a relation of -1 or null data does nothing.
            if (intent.getAction()
                    .equals("LORVOVIA_FRIEND_UPDATE")) {
                // 更新好友关系
                String userid = intent.getStringExtra("userid");
                int relationFlag = intent.getIntExtra("relation", -1);
                if (!TextUtils.isEmpty(userid) && relationFlag != -1
                        && datas != null) {
                    for (final Object item : datas) {
                        if (item instanceof Auto_BeanFriend) {
                            Auto_BeanFriend friend = (Auto_BeanFriend) item;
                            if (userid.equals(friend.getUserid())) {
                                friend.setRelationFlag(relationFlag);
                            }
                        } else {
                            // The loop returns on the first item that is not an Auto_BeanFriend,
                            // skipping notifyDataSetChanged; changes already made to earlier
                            // friends stay but are not shown yet.
                            return;
                        }
                    }
                    notifyDataSetChanged();
                }
                // Friend updates end here, so they never reach the content handling below.
                return;
            }
            Parcelable content = intent.getParcelableExtra("content");

            if (content != null
                    && content instanceof Auto_BroadcastData) {
                Auto_BroadcastData broadcastData = (Auto_BroadcastData) content;
                if (broadcastData != null) {
                    // Only the download-finished type triggers a refresh; other content is
                    // ignored.
                    if (broadcastData.getType() == Auto_BroadcastData.Type.DOWNLOAD_USER_INFO_OK) {
                        updateListviewUserInfo(broadcastData.getUserId());
                        return;
                    }
                }
            }

        }

    };

    /**
     * 构造
     * @param context 上下文对象
     * @param dataList 组人列表
     * @param showType 显示状态
     */
    public Auto_UserAdapter(Context context, List dataList, int showType) {
        datas = dataList;
        this.context = context;
        this.showType = showType;
        IntentFilter intentFilter = new IntentFilter();
        // Only actions whose bits are set are added, so with neither bit the receiver is
        // registered with an empty filter and gets nothing.
        if ((showType & 0x40) > 0) {
            intentFilter
                    .addAction(Auto_AppDefine.addPrefix(context, "define_activity_broadcast_action_svr_2_myself"));
        }
        if ((showType & 0x20) > 0) {
            intentFilter.addAction("LORVOVIA_FRIEND_UPDATE");
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                intentFilter);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Auto_BeanUserInfoOneItem getItem(int position) {
        // Items must be Auto_BeanUserInfoOneItem, or this cast throws.
        return datas == null ? null : (Auto_BeanUserInfoOneItem) datas
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first parent seen is kept so updateListviewUserInfo can walk the visible rows
        // without a reference to the list.
        if (viewGroup == null)
            viewGroup = parent;

        View view = makeView(context, position, convertView, parent);
        // Only rows whose tag is a UserViewHolder get a user id, and only those rows can be
        // refreshed by updateListviewUserInfo.
        if (view != null && view.getTag() instanceof UserViewHolder) {
            ((UserViewHolder) view.getTag()).userId = getItem(
                    position).getUserid();
        }

        return view;
    }

    public abstract View makeView(Context context, int index, View view,
            ViewGroup parent);

    public void setDatas(List datas) {
        // Does not refresh the list; call notifyDataSetChanged afterwards.
        this.datas = datas;
    }

    /**
     * 移除注册的广播
     */
    public void removeAutoUpdateInfoReceiver() {
        // Unregisters from the same LocalBroadcastManager instance, keyed by the context used in
        // the constructor.
        if (receiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(
                    receiver);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        removeAutoUpdateInfoReceiver();
        super.finalize();
    }

    /**
     *  若存在相同的userid 信息，则刷新
     */
    public void updateListviewUserInfo(String userid) {
        // Only rows currently attached to the list are updated; off-screen rows get the new data
        // when they are bound again. The user info is read once from the cache before the loop,
        // and nothing changes if it is null.
        if (viewGroup != null) {
            int count = viewGroup.getChildCount();
            Auto_BeanUserInfoOneItem userInfo = Auto_CacheUserInfoListHelper.getInstance()
                    .getUserInfo(context, userid);
            for (int i = 0; i < count; i++) {
                View view = viewGroup.getChildAt(i);
                if (view != null
                        && (view.getTag() instanceof UserViewHolder)) {
                    UserViewHolder viewHolder = (UserViewHolder) view
                            .getTag();
                    if (viewHolder != null
                            && viewHolder.userId.equals(userid)
                            && userInfo != null) {
                        updateUserInfo(viewHolder, userInfo);
                    }
                }
            }
        }
    }

    /**
     * 修改组中人信息显示
     */
    protected abstract void updateUserInfo(UserViewHolder viewHolder,
            Auto_BeanUserInfoOneItem userInfo);

    /**
     * Set by the first getView call; null until then, so updateListviewUserInfo does nothing
     * before any row is shown.
     */
    protected ViewGroup viewGroup;

    /**
     * 
     * @Description: 组人界面管理对象
     */
    public static class UserViewHolder {
        /**
         * Base row holder for subclasses; putting it in a row's tag lets that row be matched by
         * user id for refreshes.
         */
        final Auto_UserAdapter adapter;

        protected UserViewHolder(Auto_UserAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Set by getView on each bind, so it follows the user now shown in a recycled row.
         */
        String userId;

    }
}
