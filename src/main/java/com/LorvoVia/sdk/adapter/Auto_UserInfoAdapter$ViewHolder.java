package com.LorvoVia.sdk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;

/**
 * A single holder serves as click handler for the add-friend button and long-click handler for the
 * row. makeView updates position on every bind, so both act on the item shown now.
 */
class Auto_UserInfoAdapter$ViewHolder extends Auto_UserAdapter$UserViewHolder implements View.OnClickListener,View.OnLongClickListener{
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
   int position;
   final Auto_UserInfoAdapter adapter;
   
   Auto_UserInfoAdapter$ViewHolder(Auto_UserInfoAdapter adapter) {
      super(adapter);
      this.adapter = adapter;
   }
   
   @Override
   public void onClick(View v) {
      AUTODEBUG.i("Auto_UserInfoAdapter", "CLASS_NAME:" + this.position);
      if(this.adapter.getItem(this.position) instanceof Auto_BeanFriend) {
         Auto_BeanFriend bean = (Auto_BeanFriend)this.adapter.getItem(this.position);
         // Flag 0 and flag 2 (they follow you, the button offers "加好友") send an add request.
         // Any other flag just shows "已是好友".
         if(bean.getRelationFlag() == 0 || bean.getRelationFlag() == 2) {
            Auto_AccountHttphelper.addFriends(this.adapter.context, Auto_UserHelper.getUserid(this.adapter.context), bean.getUserid(), new Auto_UserInfoAdapter$AttentHttpCallback(this.adapter, this.adapter.context, true, false, bean));
         } else {
            Auto_WindowHelper.showTips(this.adapter.context, "已是好友");
         }
      }
      
   }
   
   /**
    * This is registered only in contact-list mode (0x80), where items are cast to Auto_BeanFriend.
    * Returning true consumes the press so no click follows.
    */
   @Override
   public boolean onLongClick(View v) {
      this.adapter.showCancelAttentDialog((Auto_BeanFriend)this.adapter.getItem(this.position));
      return true;
   }
}
