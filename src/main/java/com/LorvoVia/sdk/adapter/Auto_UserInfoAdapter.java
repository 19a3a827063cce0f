/*
 * Renders user rows whose features are switched on by showType bits. 0x10 shows the add-friend
 * button, 4 the state text, 8 the level and popularity lines, and 0x80 a contact-list style with
 * letter headers, a bottom line, a relation icon and long-press. makeView configures a ViewHolder
 * once per new view, then on every bind refreshes the item click, the user data (preferring a
 * cached copy by userid) and the friend-specific parts. Tapping the button or long-pressing a row
 * sends an add or delete request, and AttentHttpCallback stores the returned relation, redraws the
 * list and broadcasts the change.
 */
package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.db.dao.Auto_FriendDao;
import com.LorvoVia.sdk.dialog.Auto_CustomDialog;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Auto_UserInfoAdapter extends Auto_UserAdapter {



    private static final String TAG = Auto_UserInfoAdapter.class.getSimpleName();

    public static final int ENTRY_CHAT = 1;
    public static final int ENTRY_FRIENDS = 2;

    /**
     * TYPE_AT's value 3 equals TYPE_RECOMMEND | TYPE_TOP_FRIENDS, so it carries both of those
     * bits.
     */
    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_TOP_FRIENDS = 1 << 1;
    public static final int TYPE_AT = 3;

    private Context mContext;

    /**
     * Receives row taps with the bound position; while null, taps on the row do nothing.
     */
    ItemOnClickLister itemOnClickListener = null;
    public Auto_UserInfoAdapter(Context context, List list, int showType) {
        super(context, list, showType);
        mContext = context;
    }

    @Override
    public View makeView(final Context context, final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // View lookups happen only when a view is first inflated and are cached in the holder kept
        // as its tag; the showType checks below that hide unused parts also run only at this
        // point.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(Auto_ResourceUtils.getLayoutResId(mContext,"auto_user_item"), null);

            holder = new ViewHolder(this);
            holder.friendAlphaLayout = convertView.findViewById(Auto_ResourceUtils.getIdsResId(context, "auto_contact_alpha_layout"));
            holder.friendLine = convertView.findViewById(Auto_ResourceUtils.getIdsResId(context, "auto_contact_item_line"));
            holder.friendAlphaTex = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context, "auto_contact_alpha_tex"));
            holder.friendItemLayout = (RelativeLayout) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context, "auto_contact_item_layout"));
            holder.friendStatuImg = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context, "auto_contact_attent_type_img"));
            holder.headImg = (ImageView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context, "auto_user_head_img"));
            holder.nicknameTex = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context, "auto_user_nickname_tex"));
            holder.extra1 = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context, "auto_user_extra1"));
            holder.extra2 = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context, "auto_user_extra2"));
            holder.stateTex = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context, "auto_online_status_tex"));

            holder.attentLayout = convertView.findViewById(Auto_ResourceUtils.getIdsResId(context, "auto_user_attent_layout"));
            holder.attentTex = (TextView) convertView.findViewById(Auto_ResourceUtils.getIdsResId(context, "auto_user_attent_tex"));
            // The holder itself handles button taps and, in contact mode, long-presses, reading
            // holder.position to find the item.
            holder.attentLayout.setOnClickListener(holder);

            // Each feature is tested by masking one bit; a zero result means the feature is off
            // and its view is hidden. Example: showType 0x14 keeps the button and state text but
            // hides both extra lines.
            if((showType & 0x10) <= 0){
                holder.attentLayout.setVisibility(View.GONE);
            }
            if((showType & 4) <= 0){
                holder.stateTex.setVisibility(View.GONE);
            }
            if((showType & 8) <= 0){
                holder.extra1.setVisibility(View.GONE);
                holder.extra2.setVisibility(View.GONE);
            }

            // Contact mode adds the right index view's width to the row's right padding, tints the
            // row and enables long-press; otherwise the header, line and relation icon are hidden
            // and long-press is cleared.
            if((showType & 0x80) > 0){
                holder.friendItemLayout.setPadding(holder.friendItemLayout.getPaddingLeft(), holder.friendItemLayout.getPaddingTop(), holder.friendItemLayout.getPaddingRight() + convertView.getResources().getDimensionPixelSize(Auto_ResourceUtils.getDimensResId(mContext,"auto_contact_right_index_view_width")), holder.friendItemLayout.getPaddingBottom());
                holder.friendItemLayout.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext,"auto_inner_color"));
                holder.friendItemLayout.setOnLongClickListener(holder);
            }else{
                holder.friendItemLayout.setOnLongClickListener(null);
                holder.friendAlphaLayout.setVisibility(View.GONE);
                holder.friendLine.setVisibility(View.GONE);
                holder.friendStatuImg.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A fresh listener is set on every bind because it captures position, which changes when
        // the view is recycled.
        holder.friendItemLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemOnClickListener != null){
                    itemOnClickListener.onItemOnClick(position);
                }
            }
        });

        final Auto_BeanUserInfoOneItem bean = getItem(position);
        holder.position = position;
        // A cached profile with the same userid wins over the list item for the name, avatar and
        // stats; the list item is the fallback. The relation data below always comes from the list
        // item.
        Auto_BeanUserInfoOneItem friendBean = Auto_CacheUserInfoListHelper.getInstance().getUserInfo(context, bean.getUserid());
        if(friendBean == null){
            friendBean = bean;
        }

        updateUserInfo(holder, friendBean);


        // Both branches set the background, text size and text so a recycled view never keeps the
        // other state. Only RELATION_FRIEND gets the already-added label; every other flag offers
        // the add-friend label.
        if((showType & 0x10) > 0 && bean instanceof Auto_BeanFriend){
            holder.attentLayout.setVisibility(View.VISIBLE);
            Auto_BeanFriend friend = (Auto_BeanFriend)bean;
            if(friend.getRelationFlag() == Auto_BeanFriend.RELATION_FRIEND){
                holder.attentLayout.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(mContext,"auto_contact_disable_bg"));
                holder.attentTex.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(Auto_ResourceUtils.getDimensResId(mContext,"autoFontSizeSecond")));
                holder.attentTex.setText("已添加");
            }else{
                holder.attentLayout.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(mContext,"auto_window_comm_btn_shape"));
                holder.attentTex.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(Auto_ResourceUtils.getDimensResId(mContext,"autoFontSizeSecond")));
                holder.attentTex.setText("加好友");
            }

            int color = context.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_default_text_color"));
            holder.attentTex.setTextColor(color);
        }

        // Shows a letter header when the previous item's alpha differs, and the previous item is
        // cast to Auto_BeanFriend as well. Example: alphas A, A, B give headers on rows 0 and 2
        // only; row 0 compares with " " and so shows its header unless its alpha is exactly one
        // space.
        if((showType & 0x80) > 0 && bean instanceof Auto_BeanFriend){
            Auto_BeanFriend friend = (Auto_BeanFriend)bean;
            String alpha = friend.getAlpha();
            String preAlpha = " ";
            if(position - 1 >= 0){
                preAlpha = ((Auto_BeanFriend)getItem(position - 1)).getAlpha();
            }
            if(!preAlpha.equals(alpha)){
                holder.friendAlphaLayout.setVisibility(View.VISIBLE);
                holder.friendAlphaTex.setText(alpha);
            }else{
                holder.friendAlphaLayout.setVisibility(View.GONE);
            }
            // Only the last row shows the bottom line.
            if(position == getCount() - 1){
                holder.friendLine.setVisibility(View.VISIBLE);
            }else{
                holder.friendLine.setVisibility(View.GONE);
            }
            // Relation flags 3 and 2 choose different icons; any other flag clears the image so a
            // recycled view shows none.
            if(friend.getRelationFlag() == 3){
                holder.friendStatuImg.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext,"auto_focus_on_each_other"));//互相关注
            }else if(friend.getRelationFlag() == 2){
                holder.friendStatuImg.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext,"auto_friend_attent_status"));//关注了你
            }else{
                holder.friendStatuImg.setImageDrawable(null);
            }
        }

        return convertView;
    }

    public void setItemOnClickListener(ItemOnClickLister listener){
        itemOnClickListener = listener;
    }

    /**
     * Asks before removing a friend: cancel only dismisses, while the positive button dismisses
     * and sends DelFriend for the current user and this friend. Its callback shows full-screen
     * loading and is flagged as a cancel, so failures report a deletion error.
     */
    final void showCancelAttentDialog(final Auto_BeanFriend friend){
        Auto_CustomDialog.Builder builder = new Auto_CustomDialog.Builder(context);

        int dialog_title_id =Auto_ResourceUtils.getStringResId(mContext,"auto_str_user_info_space_dialog_title");
        int dialog_content_id = Auto_ResourceUtils.getStringResId(mContext,"auto_str_user_info_space_tips_content");
        int dialog_delete_id =  Auto_ResourceUtils.getStringResId(mContext,"auto_str_user_info_space_dialog_title");
        builder.setTitle(dialog_title_id);
        builder.setMessage(dialog_content_id).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(dialog_delete_id, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Auto_AccountHttphelper.DelFriend(context, Auto_UserHelper.getUserid(context), friend.getUserid(), new AttentHttpCallback(Auto_UserInfoAdapter.this, context, true, true, friend));
            }
        }).create().show();
    }

    @Override
    protected void updateUserInfo(UserViewHolder holder, Auto_BeanUserInfoOneItem friend) {

        // Skips missing data and holders not built by this adapter, since the fields used below
        // exist only on this ViewHolder.
        if(friend == null || !(holder instanceof ViewHolder)){
            return;
        }
        ViewHolder viewHolder = (ViewHolder)holder;
        String url = Auto_CharHelper.AvatarUrl(context, friend.getPicforuseravatar());

        // The head image's tag remembers the last URL loaded into it, so rebinding the same user
        // does not reload; a null URL leaves the current image in place.
        if(url != null && !url.equals(viewHolder.headImg.getTag())){
            viewHolder.headImg.setTag(url);
            ImageLoader.getInstance().displayImage(url,viewHolder.headImg , Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_RIDIUS));
        }

        String nick = friend.getNickname();
        // The nickname passes through Auto_CharHelper.convertSymbol before display; extra1 and
        // extra2 get the level and popularity behind their labels.
        viewHolder.nicknameTex.setText(Auto_CharHelper.convertSymbol(nick));
        viewHolder.extra1.setText("等级："+friend.getGamelevel());
        viewHolder.extra2.setText("人气："+friend.getPopularity());
    }

    static class ViewHolder extends UserViewHolder implements View.OnClickListener,View.OnLongClickListener{
        View friendAlphaLayout;
        View friendLine;
        TextView friendAlphaTex;
        RelativeLayout friendItemLayout;
        ImageView friendStatuImg;
        ImageView headImg;
        TextView nicknameTex;
        TextView extra1;
        TextView extra2;
        TextView stateTex;
        View attentLayout;
        TextView attentTex;
        /**
         * Rewritten on every bind so the click handlers act on the row now shown, not the one the
         * view was first made for.
         */
        int position;
        final Auto_UserInfoAdapter adapter;
   
        ViewHolder(Auto_UserInfoAdapter adapter) {
            super(adapter);
            this.adapter = adapter;
        }
   
        @Override
        public void onClick(View v) {
            AUTODEBUG.i("Auto_UserInfoAdapter", "CLASS_NAME:" + this.position);
            // Items that are not Auto_BeanFriend ignore the tap.
            if(this.adapter.getItem(this.position) instanceof Auto_BeanFriend) {
                Auto_BeanFriend bean = (Auto_BeanFriend)this.adapter.getItem(this.position);
                // Flag 0 and flag 2 (they follow you, the button offers "加好友") send an add request.
                // Any other flag just shows "已是好友".
                if(bean.getRelationFlag() == Auto_BeanFriend.RELATION_NO || bean.getRelationFlag() == 2) {
                    Auto_AccountHttphelper.addFriends(this.adapter.context, Auto_UserHelper.getUserid(this.adapter.context), bean.getUserid(), new AttentHttpCallback(this.adapter, this.adapter.context, true, false, bean));
                } else {
                    Auto_WindowHelper.showTips(this.adapter.context, "已是好友");
                }
            }
      
        }
   
        @Override
        public boolean onLongClick(View v) {
            // Wired only in contact mode; returning true consumes the press, so no normal click
            // follows it.
            this.adapter.showCancelAttentDialog((Auto_BeanFriend)this.adapter.getItem(this.position));
            return true;
        }
    }

    /**
     * Shared result handler for add and delete requests; isCancel only picks which failure message
     * to show.
     */
    public static class AttentHttpCallback extends Auto_HttpSimpleAsyncCallback {
        private boolean isCancel;
        private Auto_BeanFriend friend;
        final Auto_UserInfoAdapter adapter;
   
        public AttentHttpCallback(Auto_UserInfoAdapter adapter, Context context, boolean isFullScreenLoading, boolean isCancel, Auto_BeanFriend friend) {
            super(context, isFullScreenLoading);
            this.adapter = adapter;
            this.isCancel = isCancel;
            this.friend = friend;
        }
   
        @Override
        public void onFailure(Object[] errpack) {
            super.onFailure(errpack);
            // A server error's description is shown when present; otherwise a generic message
            // matches the kind of request.
            if(errpack[0] instanceof Auto_BeanHttpError) {
                Auto_WindowHelper.showTips(this.adapter.context, ((Auto_BeanHttpError)errpack[0]).description);
            } else if(this.isCancel) {
                Auto_WindowHelper.showTips(this.adapter.context, "删除好友失败");
            } else {
                Auto_WindowHelper.showTips(this.adapter.context, "添加好友失败");
            }
        }
   
        @Override
        public void onSuccess(Object[] datapack) {
            super.onSuccess(datapack);
            // datapack[0] must be an Integer holding the new relation flag. It is saved to the friend DB
            // under the current user, the list redraws, and local receivers of LORVOVIA_FRIEND_UPDATE
            // get the userid and relation.
            int relation = ((Integer)datapack[0]).intValue();
            this.friend.setRelationFlag(relation);
            Auto_FriendDao.saveToDB(this.adapter.context, Auto_UserHelper.getUserid(this.adapter.context), this.friend);
            this.adapter.notifyDataSetChanged();
            LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast((new Intent("LORVOVIA_FRIEND_UPDATE")).putExtra("userid", this.friend.getUserid()).putExtra("relation", this.friend.getRelationFlag()));
        }
    }

    /**
     * Implemented by the host screen to react to row taps.
     */
    public interface ItemOnClickLister {
        void onItemOnClick(int pos);
    }
}
