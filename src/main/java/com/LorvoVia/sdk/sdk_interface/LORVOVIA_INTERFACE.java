/*
 * Singleton that keeps registered LORVOVIA_CALLBACK objects in a copy-on-write list and relays
 * each SDK event to all of them in registration order.
 */
package com.LorvoVia.sdk.sdk_interface;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description 把sdk的事件转给每个通过LORVOVIA.addCallback注册的LORVOVIA_CALLBACK
 */
public class LORVOVIA_INTERFACE {

    private static final LORVOVIA_INTERFACE instance = new LORVOVIA_INTERFACE();

    private final List<LORVOVIA_CALLBACK> listeners = new CopyOnWriteArrayList<LORVOVIA_CALLBACK>();

    public static LORVOVIA_INTERFACE getInstance() {
        return instance;
    }

    public void addListener(Context context, LORVOVIA_CALLBACK callback) {
        // 同一个类的回调只留最后注册的一个(MainActivity初始化时注册了两次),事件不会重复转发
        if (callback != null) {
            // Iteration runs over a snapshot, so removing inside the loop is allowed. Any earlier
            // callback of the same class is dropped, and the new one is appended at the end.
            for (LORVOVIA_CALLBACK registered : listeners) {
                if (registered.getClass() == callback.getClass()) {
                    listeners.remove(registered);
                }
            }
            listeners.add(callback);
        }
    }

    public void onOpenLORVOVIAWithNoLogin() {
        // Callbacks added or removed during a dispatch do not affect the current round.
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
