package com.LorvoVia.sdk.adapter;

/**
 * 
 * @Description: 组人界面管理对象
 */
public class Auto_UserAdapter$UserViewHolder {
    final Auto_UserAdapter adapter;

    protected Auto_UserAdapter$UserViewHolder(Auto_UserAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Set in getView; updateListviewUserInfo matches rows by it.
     */
    String userId;

}
