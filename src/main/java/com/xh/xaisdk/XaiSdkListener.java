/*
 * Callbacks through which a channel reports its results to the game side (SdkProxy).
 */
package com.xh.xaisdk;

import com.xh.xaisdk.model.LoginCallbackInfo;

public interface XaiSdkListener {
    void onInit(int logType, String desc);

    void onLogin(int logType, LoginCallbackInfo loginCallbackInfo);

    void onLogout(int logType);

    void onPay(int logType, String code);

    void onQuit();

    void onSwitchAccount(int type, LoginCallbackInfo info);

    void onVerifyRealName(int status, String uid);
}
