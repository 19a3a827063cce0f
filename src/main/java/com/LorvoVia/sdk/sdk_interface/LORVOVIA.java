/*
 * Static entry points let a host app register a listener, log a user in, open the SDK home screen
 * and push profile updates. Both public loginLORVOVIA overloads lead into the private login. It
 * checks the context and the network, stores the game id and the inner-account flag in
 * Auto_UserHelper, then calls loginOrRegister with the device id. On success it sets the
 * "socket_reconnectable" preference and starts Auto_DiscussionService before notifying the caller.
 * openLORVOVIA relies on the login flag that Auto_UserHelper holds. Results reach the host through
 * the per-call AUTOTHINKLOGIN_CB, through events on the LORVOVIA_INTERFACE singleton, or through a
 * local broadcast.
 */
package com.LorvoVia.sdk.sdk_interface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.service.Auto_DiscussionService;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;

public class LORVOVIA {

    private static final String TAG = LORVOVIA.class.getSimpleName();

    /**
     * Listeners are kept by the LORVOVIA_INTERFACE singleton, which later raises events such as
     * the no-login open and the failed profile update.
     */
    public static final void addCallback(Context context, LORVOVIA_CALLBACK callback) {
        LORVOVIA_INTERFACE.getInstance().addListener(context, callback);
    }

    /**
     * The callback may be null, and then each failure path ends with only log output.
     */
    private static final void login(final Context context, String gameId, boolean isInnerLogin, String userLoginBeanJson, final AUTOTHINKLOGIN_CB callback) {
        if (context == null) {
            AUTODEBUG.e(TAG, "login LORVOVIA fail, param context is null");
            System.out.println("login LORVOVIA fail, param context is null");
            if (callback != null) {
                callback.onLoginFailed();
            }
            return;
        }

        AUTODEBUG.d("density", "density = "+Auto_PhoneHelper.getDensityDpi(context));

        // No request is made without a network, and checkNetworkAndPrompts may itself prompt the
        // user.
        if (!Auto_PhoneHelper.checkNetworkAndPrompts(context)) {
            if (callback != null) {
                AUTODEBUG.e(TAG, "login LORVOVIA fail, NETWORK is not ok");
                System.out.println("login LORVOVIA fail, NETWORK is not ok");
                callback.onLoginFailed();
            }
            return;
        }
        final String deviceId = Auto_PhoneHelper.getDeviceId(context);
        AUTODEBUG.e(TAG, "login LORVOVIA,IMEI = " + deviceId);
        System.out.println("login LORVOVIA,IMEI = " + deviceId);
        // The game id is stored first and then read back through Auto_UserHelper, so the request
        // carries the stored value.
        Auto_UserHelper.setGameId(context, gameId);
        Auto_UserHelper.setUse_inner_account(context, isInnerLogin);
        Auto_AccountHttphelper.loginOrRegister(context, Auto_UserHelper.getGameId(context), deviceId, isInnerLogin, userLoginBeanJson, new Auto_HttpSimpleAsyncCallback(context, true) {
            @Override
            public void onFailure(Object[] objects) {
                super.onFailure(objects);
                // The login flag is cleared and a tip shown only when an error object is present,
                // and the cast expects that first element to be an Auto_BeanHttpError.
                if (objects != null && objects.length > 0) {
                    Auto_BeanHttpError beanHttpError = (Auto_BeanHttpError) objects[0];
                    Auto_UserHelper.setIsLogin(context, false);
                    Auto_WindowHelper.showTips(context, beanHttpError.description);
                }
                if (callback != null) {
                    callback.onLoginFailed();
                }
            }

            @Override
            public void onSuccess(Object[] objects) {
                super.onSuccess(objects);
                // On every successful login the reconnect flag is set and the service started,
                // both before the caller's onLoginSucceed.
                Auto_PreferencesUtils.setBoolean(context, "socket_reconnectable", true);
                Intent intent = new Intent(context, Auto_DiscussionService.class);
                context.startService(intent);
                if (callback != null) {
                    callback.onLoginSucceed();
                }
            }
        });
    }

    public static final void loginLORVOVIA(final Context context, String gameId, final AUTOTHINKLOGIN_CB callback) {
        loginLORVOVIA(context, gameId, null, callback);
    }

    public static final void loginLORVOVIA(final Context context, String gameId, LORVOVIA_LOGINBEAN userLoginBean, final AUTOTHINKLOGIN_CB callback) {
        // A null bean selects the SDK's inner account. Otherwise the bean is sent as JSON from
        // toJsonString. For example, loginLORVOVIA(ctx, "g1", cb) passes isInnerLogin true and a
        // null JSON string.
        boolean isInnerLogin = userLoginBean == null;
        String userLoginBeanJson = null;
        if (!isInnerLogin) {
            userLoginBeanJson = userLoginBean.toJsonString();
        }
        login(context, gameId, isInnerLogin, userLoginBeanJson, callback);
    }


    public static final void openLORVOVIA(Activity activity) {
        if (Auto_UserHelper.isLogin(activity)) {
            Auto_WindowHelper.enterNextActivity(activity, new Intent(activity, Auto_HomeActivity.class));
        } else {
            // The listener event fires only when this runs on a thread named "main", so a call
            // from any other thread gets no feedback.
            if (Thread.currentThread().getName().equals("main")) {
                LORVOVIA_INTERFACE.getInstance().onOpenLORVOVIAWithNoLogin();
            }
        }
    }


    public static final void updateUserInfo(final Context context, String userId, LORVOVIA_LOGINBEAN userLoginBean, String marker) {
        // A null context or bean returns silently. The bean's nickName, headUrl, gender, gamelevel
        // and exparams go along with userId and marker.
        if (context == null || userLoginBean == null) return;
        Auto_AccountHttphelper.updateUserInfo(context, userId,
                userLoginBean.nickName, userLoginBean.headUrl, userLoginBean.gender, userLoginBean.gamelevel, marker, userLoginBean.exparams, new Auto_HttpSimpleAsyncCallback(context, false) {
                    @Override
                    public void onFailure(Object[] objects) {
                        super.onFailure(objects);
                        // The tip and the failure event are given only when this callback runs on
                        // the main thread.
                        if (Thread.currentThread().getName().equals("main")) {
                            Auto_BeanHttpError beanHttpError = (Auto_BeanHttpError) objects[0];
                            Auto_WindowHelper.showTips(context, beanHttpError.description);
                            LORVOVIA_INTERFACE.getInstance().onUpdateLORVOVIAUserInfoFail();
                        }
                    }

                    @Override
                    public void onSuccess(Object[] objects) {
                        super.onSuccess(objects);
                        // Success is announced as a local broadcast rather than a
                        // LORVOVIA_INTERFACE event, so receivers must register with
                        // LocalBroadcastManager for this action.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("WEME_UPDATE_USER_INFO"));
                    }
                });
    }


}
