/*
 * Sends account and friend requests: each method fills a parameter map tagged with a fixed "mid"
 * message number and posts it to Auto_UrlHelper.GetServerUrl() through Auto_HttpClientEx.hcPost.
 * Successful replies are parsed by Auto_AccountJsonParse. A result whose first element is an
 * Auto_BeanHttpError goes to the callback's onFailure, and anything else goes to onSuccess. Login
 * and profile update also write the user to Auto_UserHelper before calling back. Profile update
 * then refreshes the cached user list as well. Friend and profile methods read the user id, game
 * id and inner-account flag from Auto_UserHelper instead of taking them as arguments.
 */
package com.LorvoVia.sdk.helper.http.account;

import android.content.Context;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.util.HashMap;

public class Auto_AccountHttphelper {
	
	private static final String Tag = Auto_AccountHttphelper.class
			.getSimpleName();

	/**
	 * 向服务器发送获取用户身份标识信息请求
	 * 
	 * @param callback
	 *            回调接口
	 */
	public static void loginOrRegister(Context context, String gameid,
			String mac, boolean use_inner_account, String userinfo,
			final Auto_IAsyncCallback callback) {

		// mid 1000 marks login or register. userinfo is sent only when non-empty, so null and ""
		// both leave the key out.
		HashMap<String, Object> params = new HashMap<String, Object>();
		//判断消息类型 此消息类型固定
		params.put("mid", 1000);
		params.put("gameid", gameid);
		// 添加手机设备的MAC地址
		params.put("MAC", mac);
		
		params.put("use_inner_account",use_inner_account);
		//添加userinfo
		if (!TextUtils.isEmpty(userinfo)) {
			params.put("userinfo", userinfo);
		}
		
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params,
				new Auto_IHttpClientPost() {

					@Override
					public void hcpoOk(String value) {
						Object[] result = Auto_AccountJsonParse
								.userParse(value);

						// The callback is null-checked here, so login may be called without one,
						// unlike the friend methods.
						if (result[0] instanceof Auto_BeanHttpError) {
							if (callback != null) {

								callback.onFailure(result);
							}
						} else {
							// The user is saved before onSuccess runs, so the callback already
							// sees the stored login. A non-error result is cast to
							// Auto_BeanSimpleUser.
							Auto_UserHelper.saveLoginSuccess(context, (Auto_BeanSimpleUser) result[0]);
							if (callback != null)
								callback.onSuccess(result);
						}
					}

					@Override
					public void hcpoError(String value) {
						// Whatever the error body says, the callback always gets the generic
						// request-failure path.
						@SuppressWarnings("unused")
						Object[] result = Auto_JsonParseHelper.parse(value);
						
						Auto_HttpSimpleAsyncCallback.callbackRequestHttpError(callback);
					}
				});
	}

	/**
	 * 获取好友列表
	 * **/
	public static void requestFriends(final Context context, String gameid,
			final Auto_IAsyncCallback callback) {
		// Uses mid 1012. This request sends the key "gameId", while login sends "gameid"; the
		// server keys differ in case.
		HashMap<String, Object> params = new HashMap<String, Object>();
		// 判断消息类型 此消息类型固定
		params.put("mid", 1012);
		// 将用户唯一标识添加到http请求参数中
		params.put("usercode", Auto_UserHelper.getUserid(context));
		// 第三方游戏标识关联的id
		params.put("gameId", Auto_UserHelper.getGameId(context));

		params.put("use_inner_account",
				Auto_UserHelper.getUse_inner_account(context));

		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params,
				new Auto_IHttpClientPost() {

					@Override
					public void hcpoOk(String value) {
						AUTODEBUG.d("requestFriends", value);
						Object[] result = Auto_AccountJsonParse.friendsParse(
								value, 205);
						// The callback is used without a null check, so callers must pass one.
						if (result[0] instanceof Auto_BeanHttpError) {
							callback.onFailure(result);
						} else {
							callback.onSuccess(result);
						}
					}

					@Override
					public void hcpoError(String value) {
						Auto_HttpSimpleAsyncCallback
								.callbackRequestHttpError(callback);
					}
				});
	}
	
	/**加好友*/
	public static void addFriends(Context context, String useridMyself,String useridOther,
			final Auto_IAsyncCallback callback){
		// Uses mid 1013. The caller supplies both user ids; only the game id comes from storage.
		HashMap<String, Object> params = new HashMap<String, Object>();
		//判断消息类型 此消息类型固定
		params.put("mid",1013);
		params.put("gameId", Auto_UserHelper.getGameId(context));
		params.put("userid_myself", useridMyself);
		params.put("userid_other", useridOther);
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params, new Auto_IHttpClientPost() {
			
			@Override
			public void hcpoOk(String value) {
				Object[] result = Auto_AccountJsonParse.operationFriendsParse(value);
				
				if (result[0] instanceof Auto_BeanHttpError) {
					callback.onFailure(result);
				} else {
					
					callback.onSuccess(result);
				}	
			}
			
			@Override
			public void hcpoError(String value) {
				// On a transport error the body is still parsed. A nonzero status or a malformed
				// body yields an error bean (the server code, or 102), which goes to onFailure.
				// Only a status-0 body falls to the generic request error.
				Object[] result = Auto_JsonParseHelper.parse(value);
				if (result[0] instanceof Auto_BeanHttpError) {
					callback.onFailure(result);
				} else {
					Auto_HttpSimpleAsyncCallback
					.callbackRequestHttpError(callback);
				}
			}
		});
	}
	
	/**删好友*/
	public static void DelFriend(Context context, String useridMyself,
			String useridOther,final Auto_IAsyncCallback callback){
		// Same flow as addFriends, but with mid 1014.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mid",1014);
		params.put("userid_myself", useridMyself);
		params.put("userid_other", useridOther);
		params.put("gameId", Auto_UserHelper.getGameId(context));
		
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params, new Auto_IHttpClientPost() {
			
			@Override
			public void hcpoOk(String value) {
				Object[] result = Auto_AccountJsonParse.operationFriendsParse(value);
				
				if (result[0] instanceof Auto_BeanHttpError) {
					callback.onFailure(result);
				} else {
					
					callback.onSuccess(result);
				}	
			}
			
			@Override
			public void hcpoError(String value) {
				Object[] result = Auto_JsonParseHelper.parse(value);
				if (result[0] instanceof Auto_BeanHttpError) {
					callback.onFailure(result);
				} else {
					Auto_HttpSimpleAsyncCallback
					.callbackRequestHttpError(callback);
				}
			}
		});
	}

	/**
	 * 修改个人信息
	 * 
	 * @param nickName
	 *            昵称
	 * @param avatarImg
	 *            头像URL
	 * @param sex
	 *            "1"或"0",其他值时使用已保存的性别
	 * */
	public static void updateUserInfo(final Context context, String gameid,
			String nickName, String avatarImg, String sex, String gameLevel,
			String mood, String expandinfo, final Auto_IAsyncCallback callback) {
		// Uses mid 1007. Optional fields are sent only when non-empty. nickName, avatarImg and
		// expandinfo are trimmed, but mood and gameLevel are sent as given.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mid", 1007);
		params.put("usercode", Auto_UserHelper.getUserid(context));
		if (!TextUtils.isEmpty(nickName)) {
			params.put("nickName", nickName.trim());
		}

		if (!TextUtils.isEmpty(avatarImg)) {
			params.put("avatarImg", avatarImg.trim());
		}
		if (!TextUtils.isEmpty(expandinfo)) {
			params.put("expandInfo", expandinfo.trim());
		}
		if (!TextUtils.isEmpty(mood)) {
			params.put("mood", mood);
		}
		if (!TextUtils.isEmpty(gameLevel)) {
			params.put("gameLevel", gameLevel);
		}

		// An empty or null gameid falls back to the stored game id.
		if (TextUtils.isEmpty(gameid)) {
			gameid = Auto_UserHelper.getGameId(context);
		}

		// Any sex other than "1" or "0", e.g. "2" or null, is replaced by the stored gender, so
		// "sex" is always sent.
		if (!("1".equals(sex) || "0".equals(sex))) {
			sex = Auto_UserHelper.getGender(context);
		}

		params.put("sex", sex);

		// 游戏id设置
		params.put("gameid", gameid);

		params.put("use_inner_account",
				Auto_UserHelper.getUse_inner_account(context));

		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params,
				new Auto_IHttpClientPost() {
					@Override
					public void hcpoOk(String value) {
						Object[] result = Auto_AccountJsonParse
								.updateUserInfoParse(context, value);
						// Only an Auto_BeanSimpleUser result counts as success. Every other
						// result, error beans included, goes to onFailure.
						if(result[0] instanceof Auto_BeanSimpleUser){
						Auto_BeanUserInfoOneItem target = (Auto_BeanUserInfoOneItem) result[0];
						
						Auto_BeanSimpleUser source = Auto_UserHelper.getUser(context);
						
						
						// Fields are merged only when the returned user id matches the stored one.
						// Each field is copied only if non-empty, and expandInfo is also skipped
						// when it is the literal string "null".
						if(source.getUserId().equals(target.getUserid())){
							if (!TextUtils.isEmpty(target.getNickname())) {
								source.setNickname(target.getNickname());
							}
						
							if (!TextUtils.isEmpty(target.getPicforuseravatar())) {
								source.setHeadUrl(target.getPicforuseravatar());
							}
						
			
							if (!TextUtils.isEmpty(target.getGender())) {
								source.setGender(target.getGender());
							}
							
							if (!TextUtils.isEmpty(target.getExpandInfo())
									&& !target.getExpandInfo().equals("null")) {
								source.setExpandInfo(target.getExpandInfo());
							}
						}
						
						// Saving and the cache update run even when the ids differ, writing back
						// the unchanged stored user. The order is save, then cache, then callback.
						Auto_UserHelper.saveLoginSuccess(context, source);
						
						//更新userList此缓存
						
						Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(context, source.toUserInfoOneItem());
						
						// 如果callback不为空,则回调
						if (callback != null) {
							callback.onSuccess(result);
						}
					} else {
						// 如果callback不为空,则回调
						if (callback != null) {
							callback.onFailure(result);
						}
					}
					}

					@Override
					public void hcpoError(String value) {
						// Transport errors always give the generic request failure, without
						// parsing the body.
						Auto_HttpSimpleAsyncCallback
								.callbackRequestHttpError(callback);

					}
				});

	}
}
