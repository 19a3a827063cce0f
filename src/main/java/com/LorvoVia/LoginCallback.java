/*
 * Receives the login result: on success it opens the SDK screen on the click listener's activity,
 * and a failed login does nothing.
 */
package com.LorvoVia;

import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.sdk_interface.AUTOTHINKLOGIN_CB;

final class LoginCallback implements AUTOTHINKLOGIN_CB {

    final LoginClickListener clickListener;

    LoginCallback(LoginClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public final void onLoginSucceed() {
        LORVOVIA.openLORVOVIA(clickListener.activity);
    }

    @Override
    public final void onLoginFailed() {

    }
}
