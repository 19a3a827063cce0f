/*
 * Click handler that starts the SDK login with a fixed id and registers the SDK event callback.
 * Both callbacks reach the activity through this listener.
 */
package com.LorvoVia;

import android.view.View;

import com.jallatro.moto3d2_new.MainActivity;

import com.LorvoVia.sdk.sdk_interface.LORVOVIA;

final class LoginClickListener implements View.OnClickListener {
    final MainActivity activity;

    LoginClickListener(MainActivity activity){
        this.activity = activity;
    }

    /**
     * Each click creates and passes a new login callback and a new event callback.
     */
    public final void onClick(View view) {
        // 登录AUTOTHINK
        LORVOVIA.loginLORVOVIA(activity, "1033", new LoginCallback(this));
        // 设置AUTOTHINK回调接口
        LORVOVIA.addCallback(activity.getApplicationContext(), new LorvoViaCallback(this));
    }
}
