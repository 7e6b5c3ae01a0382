/*
 * Stand-in for the QuickGame SDK's Firebase push callback.
 */
package com.quickgame.android.sdk.firebase;

import com.google.firebase.messaging.RemoteMessage;

public interface HWFirebaseCallback {
    void onGetToken(boolean isSuccess, String token);

    void onNewToken(String token);

    void onMessageReceived(RemoteMessage remoteMessage);
}
