package com.jallatro.moto3d2_new;

import android.util.Log;

import com.jallatro.mypay.util.update.UpdateListener;

final class UpdateInfoCallback implements UpdateListener {
    final MyLogo logo;

    UpdateInfoCallback(MyLogo logo) {
        this.logo = logo;
    }

    @Override
    public final void onUpdate(boolean logoShown, String gameVersion, String serverUrl, String gameId, String appInfo, String channelInfo) {
        Log.v(" ", "arg0=" + logoShown + ",arg1=" + gameVersion + ",arg2=" + serverUrl + ",arg3=" + gameId + ",arg4=" + appInfo + ",arg5=" + channelInfo);
        // Everything is stored in MyLogo statics. The update button later reads gameVersion and
        // gameChannel from there.
        MyLogo.logoShown = logoShown;
        MyLogo.gameVersion = gameVersion;
        MyLogo.serverUrl = serverUrl;
        MyLogo.appKey = gameId;
        // Turns every "br" into a newline, even inside a word, e.g. "abrc" becomes "a\nc".
        MyLogo.appSecret = appInfo.replace("br", "\n");
        MyLogo.gameChannel = channelInfo;
    }
}
