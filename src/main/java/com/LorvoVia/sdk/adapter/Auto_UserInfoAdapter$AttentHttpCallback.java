package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.db.dao.Auto_FriendDao;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;

/**
 * Handles the result of add-friend and delete-friend requests. isCancel only chooses which generic
 * failure text to show.
 */
public class Auto_UserInfoAdapter$AttentHttpCallback extends Auto_HttpSimpleAsyncCallback {
   private boolean isCancel;
   private Auto_BeanFriend friend;
   final Auto_UserInfoAdapter adapter;
   
   public Auto_UserInfoAdapter$AttentHttpCallback(Auto_UserInfoAdapter adapter, Context context, boolean isFullScreenLoading, boolean isCancel, Auto_BeanFriend friend) {
      super(context, isFullScreenLoading);
      this.adapter = adapter;
      this.isCancel = isCancel;
      this.friend = friend;
   }
   
   @Override
   public void onFailure(Object[] errpack) {
      super.onFailure(errpack);
      // A server error description, if present in errpack[0], is shown instead of the generic
      // text.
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
