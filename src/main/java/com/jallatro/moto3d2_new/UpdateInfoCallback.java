/*
 * Update listener that logs its six arguments at verbose level under a one-space tag, then stores
 * them in MyLogo static fields.
 */
package com.jallatro.moto3d2_new;

import android.util.Log;

import com.jallatro.mypay.util.update.UpdateListener;

final class UpdateInfoCallback implements UpdateListener {
    final MyLogo logo;

    UpdateInfoCallback(MyLogo logo) {
        this.logo = logo;
    }

    @Override
    public final void onUpdate(boolean up, String apkUrl, String type, String title, String items, String fileName) {
        Log.v(" ", "arg0=" + up + ",arg1=" + apkUrl + ",arg2=" + type + ",arg3=" + title + ",arg4=" + items + ",arg5=" + fileName);
        // Everything is stored in MyLogo statics. The update button later reads apkUrl and
        // apkFileName from there.
        MyLogo.updateAvailable = up;
        MyLogo.apkUrl = apkUrl;
        MyLogo.updateType = type;
        MyLogo.updateTitle = title;
        // Every "br" in the text becomes a newline, so "a<br>b" becomes "a<", a newline, then
        // ">b". If items is null this throws after the first four fields are set, leaving
        // updateInfo and apkFileName unset.
        MyLogo.updateInfo = items.replace("br", "\n");
        MyLogo.apkFileName = fileName;
    }
}
