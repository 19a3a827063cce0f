/*
 * Looks up user profiles in a memory map first, then in the database table, and finally asks the
 * background service over a local broadcast. The downloading set makes each missing id trigger
 * only one request. After removeDownloadingInfo clears an id, the next miss may ask again. All
 * methods synchronize on the single instance, so the map and set are never touched concurrently.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 用户资料缓存：内存、数据库，都没有时请后台服务向服务器获取
 */
public class Auto_CacheUserInfoListHelper {

	private static final Auto_CacheUserInfoListHelper instance = new Auto_CacheUserInfoListHelper();

	private final HashMap<String, Auto_BeanUserInfoOneItem> users = new HashMap<String, Auto_BeanUserInfoOneItem>();
	/** 正在向服务器获取的用户id */
	private final HashSet<String> downloading = new HashSet<String>();

	public static Auto_CacheUserInfoListHelper getInstance() {
		return instance;
	}

	public synchronized void updateUserInfo(Context context, Auto_BeanUserInfoOneItem item) {
		updateUserInfo(context, item, false);
	}

	/** 更新内存与数据库中的资料（isBitmap：头像是否随之刷新，这里资料一起保存） */
	public synchronized void updateUserInfo(Context context, Auto_BeanUserInfoOneItem item, boolean isBitmap) {
		// Items without a user id are dropped, since the id is both the map key and the table's
		// primary key.
		if (item == null || item.getUserid() == null) {
			return;
		}
		users.put(item.getUserid(), item);
		Auto_c_db_help_user_info.user_save_info(context, item);
	}

	/** 缓存中没有时返回null，并（每个id一次）请后台服务获取 */
	public synchronized Auto_BeanUserInfoOneItem getUserInfo(Context context, String userId) {
		Auto_BeanUserInfoOneItem item = users.get(userId);
		if (item == null) {
			item = Auto_c_db_help_user_info.user_get_info(context, userId);
			if (item != null) {
				users.put(userId, item);
			} else if (userId != null && downloading.add(userId)) {
				Auto_BroadcastHelper.requestUserInfo(context, userId);
			}
		}
		// The first lookup of an unknown user returns null, and the caller has to look again after
		// the profile arrives.
		return item;
	}

	public synchronized void removeDownloadingInfo(String userId) {
		downloading.remove(userId);
	}
}
