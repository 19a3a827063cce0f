package com.LorvoVia.sdk.sdk_interface;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description 把sdk的事件转给最后通过LORVOVIA.addCallback注册的LORVOVIA_CALLBACK
 */
public class LORVOVIA_INTERFACE {

    private static final LORVOVIA_INTERFACE instance = new LORVOVIA_INTERFACE();

    private final List<LORVOVIA_CALLBACK> listeners = new CopyOnWriteArrayList<LORVOVIA_CALLBACK>();

    public static LORVOVIA_INTERFACE getInstance() {
        return instance;
    }

    public void addListener(Context context, LORVOVIA_CALLBACK callback) {
        // 接入的游戏只有一个回调:再次注册(MainActivity初始化时注册了两次)换成新的,事件不会重复转发
        if (callback != null) {
            listeners.clear();
            listeners.add(callback);
        }
    }

    public void onOpenLORVOVIAWithNoLogin() {
        for (LORVOVIA_CALLBACK callback : listeners) {
            callback.onOpenLORVOVIAWithNoLogin();
        }
    }

    public void onUpdateLORVOVIAUserInfo(Context context, String exparam) {
        for (LORVOVIA_CALLBACK callback : listeners) {
            callback.onUpdateLORVOVIAUserInfo(exparam);
        }
    }

    public void onUpdateLORVOVIAUserInfoFail() {
        for (LORVOVIA_CALLBACK callback : listeners) {
            callback.onUpdateLORVOVIAUserInfoFail();
        }
    }

    public void onRedBGReceive(Context context, String value) {
        for (LORVOVIA_CALLBACK callback : listeners) {
            callback.onRedBGReceive(value);
        }
    }
}
