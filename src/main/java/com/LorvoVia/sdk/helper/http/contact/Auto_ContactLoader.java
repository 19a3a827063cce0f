/*
 * Loads a user's friend list for the contact screen and reports it through a LoaderCallback along
 * with a type code. loadAllFriends first reads the local friend table and hands it back at once as
 * TYPE_LOCAL; only when that table is empty does it call loadServerFriends, which requests the
 * friends over HTTP. On success the server list is returned as TYPE_SUCCEED. Meanwhile a
 * worker-pool task saves each friend to the database and the user-info cache, and deletes local
 * friends missing from the server list. On failure the list handed back is the still-empty result
 * list, with TYPE_FAIL.
 */
package com.LorvoVia.sdk.helper.http.contact;

import android.app.Activity;
import android.content.Context;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.db.dao.Auto_FriendDao;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_TaskManager;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.Auto_ConnectionHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 当进入通信录界面的时候，
 * 使用加载接口loadAllFriends(Activity activity, String userId, LoaderCallback
 * callback) 加载朋友：先从数据库中获取所有的朋友，若没有则从服务器一次性加载，
 * 并通过callback 将数据进行回调；服务器数据会保存到数据库并且在内存中缓存相关数据
 */

public class Auto_ContactLoader {

	private static final String tag = "ContactLoader";
	private static Auto_ContactLoader instance;

	public static final int TYPE_LOCAL = 1;
	public static final int TYPE_FAIL = 2;
	public static final int TYPE_SUCCEED = 3;
	public static final int TYPE_NET_FAIL = -1;

	public interface LoaderCallback {
		void loaderFriend(List friends, int type);
	}

	/**
	 * Lazily creates the single instance on the first call and returns that same object on later
	 * calls.
	 */
	public static Auto_ContactLoader getInstance() {
		if (instance == null)
			instance = new Auto_ContactLoader();
		return instance;
	}

	/**
	 * For each friend, refreshes the cached user info first (isBitmap is passed straight through),
	 * then saves the friend under the given userId; a null or empty list does nothing.
	 */
	final void updateDb(Context context, List list, String userId,
			boolean isBitmap) {
		if (list != null && list.size() > 0) {
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				Auto_BeanFriend friend = (Auto_BeanFriend) iterator.next();
				Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(
						context, friend, isBitmap);
				Auto_FriendDao.saveToDB(context, userId, friend);
			}
		}
	}

	/**
	 * Unlike updateDb, saves under the logged-in user's id taken from Auto_UserHelper and leaves
	 * the user-info cache untouched.
	 */
	private void updateToDB(Context context, List list) {
		if (list != null && list.size() > 0) {
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				Auto_BeanFriend friend = (Auto_BeanFriend) iterator.next();
				Auto_FriendDao.saveToDB(context, Auto_UserHelper.getUserid(context), friend);
			}
		}
	}

	/**
	 * The list must not be null, since there is no check; each friend is removed by its user id
	 * from the current user's friend table.
	 */
	final void deleteDb(Context context, List list) {
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			Auto_BeanFriend friend = (Auto_BeanFriend) iterator.next();
			Auto_FriendDao.deleteFriend(context, Auto_UserHelper.getUserid(context),
					friend.getUserid());
		}
	}

	/**
	 * Returns true when local data was delivered synchronously; false means any answer comes later
	 * from the server request, and none comes if that request is skipped.
	 */
	public boolean loadAllFriends(Activity activity, String userId,
			LoaderCallback callback) {
		boolean finish = true;//表示是否已通过本地数据完成回调
		List list = Auto_FriendDao.queryAllFriends(activity, userId);
		if (list == null || list.size() == 0) {
			finish = false;
			loadServerFriends(activity, userId, list, callback);
		} else {
			callback.loaderFriend(list, TYPE_LOCAL);
		}
		return finish;
	}

	public void loadLoaclFriends(Context context, String userId,
			LoaderCallback callback) {
		List list = Auto_FriendDao.queryAllFriends(context, userId);
		callback.loaderFriend(list, TYPE_LOCAL);
	}

	public void loadServerFriends(final Context context, final String userId,
			final List locData, final LoaderCallback callback) {

		final List data = new ArrayList();
		boolean isLocEmty = locData == null || locData.isEmpty();
		// && binds tighter than ||, so this returns when the context is null, or when there is no
		// local data and the network check fails; with local data present the request goes ahead
		// regardless of the network check.
		if (context == null || isLocEmty
				&& !Auto_ConnectionHelper.getInstance().checkNetwork(true)) {
			return;
		}
		Auto_HttpSimpleAsyncCallback httpCallback = new Auto_HttpSimpleAsyncCallback(
				context, isLocEmty) {

			@Override
			public void onSuccess(Object[] objects) {
				super.onSuccess(objects);
				// The first result element is expected to be a List of Auto_BeanFriend.
				List list = (List) objects[0];
				data.addAll(list);

				List<Auto_BeanFriend> delBeans = null;
				// Each local friend whose userid matches no server friend is marked for deletion;
				// e.g. local A,B,C and server A,C give delBeans = [B]. When called from
				// loadAllFriends, locData is empty, so delBeans stays null.
				if (locData != null && !locData.isEmpty()) {
					delBeans = new ArrayList<Auto_BeanFriend>();
					for (Auto_BeanFriend bLoc : (List<Auto_BeanFriend>) locData) {
						boolean isDel = true;
						for (Auto_BeanFriend bServer : (List<Auto_BeanFriend>) data) {
							if (bLoc.getUserid().equals(bServer.getUserid())) {
								isDel = false;
								break;
							}
						}
						if (isDel) {
							delBeans.add(bLoc);
						}
					}
				}

				// delete and update
				final List updateBeans =  new ArrayList();
				if(data!=null)
				    updateBeans.addAll(data);
					
				final List<Auto_BeanFriend> delBeans_f = delBeans;
				// Database writes run on the worker pool so the callback below is not held up; the
				// callback may therefore see the data before the writes finish.
				Auto_TaskManager.getInstance().getworkThreadPool()
						.execute(new Runnable() {

							@Override
							public void run() {
								if (updateBeans != null
										&& !updateBeans.isEmpty()) {
									updateDb(context, updateBeans, userId, true);
								}
								if (delBeans_f != null && !delBeans_f.isEmpty()) {
									deleteDb(context, delBeans_f);
								}
							}
						});

				callback.loaderFriend(data, TYPE_SUCCEED);
			}

			@Override
			public void onFailure(Object[] objects) {
				super.onFailure(objects);
				Auto_BeanHttpError err = (Auto_BeanHttpError) objects[0];
				AUTODEBUG.i(tag, "loader fail requestFriends :" + err.id + ","
						+ err.description);
				// data is only filled in onSuccess, so on failure the callback receives an empty
				// list.
				callback.loaderFriend(data, TYPE_FAIL);
			}
		};
		Auto_AccountHttphelper.requestFriends(context, userId, httpCallback);
	}
}
