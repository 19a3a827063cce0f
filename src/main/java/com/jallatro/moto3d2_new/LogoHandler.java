/*
 * Handler tied to the Looper of the thread that constructs it. handleMessage ignores every
 * message, so only runnables posted to it have an effect.
 */
package com.jallatro.moto3d2_new;

import android.os.Handler;
import android.os.Message;

final class LogoHandler extends Handler {
    final MyLogo logo;

    LogoHandler(MyLogo logo) {
        super();
        this.logo = logo;
    }

    @Override
    public final void handleMessage(Message message) {
        // intentionally empty
    }
}
