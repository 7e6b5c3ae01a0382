/*
 * Stand-in for the QuickGame SDK's login state: LOGIN_SUCCEED or LOGIN_FAILED.
 */
package com.quickgame.android.sdk.model;

public class QGUserHolder {
    public static final int LOGIN_SUCCEED = 1;
    public static final int LOGIN_FAILED = -1;
    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
