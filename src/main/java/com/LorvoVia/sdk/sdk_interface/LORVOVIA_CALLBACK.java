package com.LorvoVia.sdk.sdk_interface;

/**
 * @Description 定义sdk对外api回调接口
 */
public interface LORVOVIA_CALLBACK {

    /**
     * Fired by openLORVOVIA when no user is logged in, from the main thread.
     */
    void onOpenLORVOVIAWithNoLogin();

    void onUpdateLORVOVIAUserInfo(String exparam);

    void onUpdateLORVOVIAUserInfoFail();

    void onRedBGReceive(String value);

}
