/*
 * Stand-in for the QuickGame SDK's Google Play pre-registration check listener.
 */
package com.quickgame.android.sdk.listener;

public interface GooglePreRegisterListener {
    void onCheckSuccess();
}
