package com.LorvoVia.sdk.adapter;

/**
 * Called when a row is tapped. pos is that row's adapter position.
 */
public interface Auto_UserInfoAdapter$ItemOnClickLister {
   void onItemOnClick(int pos);
}
