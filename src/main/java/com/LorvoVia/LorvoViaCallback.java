/*
 * Handles SDK events after login. User-info updates and failures are printed to standard output,
 * and opening the SDK without a login shows a tip. Received data is written to the SDK debug log.
 */
package com.LorvoVia;

import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_CALLBACK;
import com.LorvoVia.sdk.utils.AUTODEBUG;

final class LorvoViaCallback implements LORVOVIA_CALLBACK {

    final LoginClickListener clickListener;

    LorvoViaCallback(LoginClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public final void onUpdateLORVOVIAUserInfo(String exparam) {
        System.out.println("DevLog::updateInfo = " + exparam);
    }

    @Override
    public final void onUpdateLORVOVIAUserInfoFail() {
        System.out.println("DevLog::updateInfoFail");
    }

    @Override
    public final void onOpenLORVOVIAWithNoLogin() {
        // The tip text is a fixed Chinese message meaning "not logged in".
        Auto_WindowHelper.showTips(clickListener.activity.getApplicationContext(),
                "没有登录");
    }

    @Override
    public final void onRedBGReceive(final String data) {
        AUTODEBUG.w("红包", data);
    }

}
