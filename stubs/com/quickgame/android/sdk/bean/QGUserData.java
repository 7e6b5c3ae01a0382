/*
 * Stand-in for the QuickGame SDK's signed-in user: a guest of this device, not preregistered.
 */
package com.quickgame.android.sdk.bean;

public class QGUserData {
    private final String uid;
    private final String token;
    private final QGUserBindInfo bindInfo = new QGUserBindInfo();

    public QGUserData(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getdisplayUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /**
     * Fixed values: every user here is a guest who did not preregister, while the QuickGame SDK
     * takes these from the account that signed in.
     */
    public boolean isPreReg() {
        return false;
    }

    public String getOpenType() {
        return "guest";
    }

    public boolean isGuest() {
        return true;
    }

    public QGUserBindInfo getBindInfo() {
        return bindInfo;
    }
}
