/*
 * Login callback whose two outcomes each print a fixed line to standard output and do nothing
 * else.
 */
package com.jallatro.moto3d2_new;

import com.LorvoVia.sdk.sdk_interface.AUTOTHINKLOGIN_CB;

final class LoginResultLogger implements AUTOTHINKLOGIN_CB {
    @Override
    public final void onLoginFailed() {
        System.out.println("DJN登陆失败。。。。。。。。。。。。");
    }

    @Override
    public final void onLoginSucceed() {
        System.out.println("DJN登陆成功。。。。。。。。。。。。");
    }
}
