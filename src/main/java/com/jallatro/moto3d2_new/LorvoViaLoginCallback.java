/*
 * Login callback created by LorvoViaCallback.onOpenLORVOVIAWithNoLogin. Both outcomes print a
 * fixed line, and only a success goes on to call LORVOVIA.openLORVOVIA on MainActivity.instance.
 */
package com.jallatro.moto3d2_new;

import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.sdk_interface.AUTOTHINKLOGIN_CB;

final class LorvoViaLoginCallback implements AUTOTHINKLOGIN_CB {
    final LorvoViaCallback callback;

    LorvoViaLoginCallback(LorvoViaCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onLoginFailed() {
        System.out.println("DJN登陆失败。。。。。。。。。。。。");
    }

    @Override
    public final void onLoginSucceed() {
        System.out.println("DJN登陆成功。。。。。。。。。。。。");
        LORVOVIA.openLORVOVIA(MainActivity.instance);
    }
}
