/*
 * Callback with one method for a successful login and one for a failed login.
 */
package com.LorvoVia.sdk.sdk_interface;

/**
 * @Description 登录结果回调
 */
public interface AUTOTHINKLOGIN_CB {

    void onLoginSucceed();

    void onLoginFailed();

}
