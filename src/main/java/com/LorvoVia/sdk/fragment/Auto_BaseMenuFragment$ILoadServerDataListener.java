package com.LorvoVia.sdk.fragment;

/**
 * Result of loadServerData; each callback sets the owning fragment's initFlag.
 */
public interface Auto_BaseMenuFragment$ILoadServerDataListener {
    void onSucceed();

    void onFailed();
}
