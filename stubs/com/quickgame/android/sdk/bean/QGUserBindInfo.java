/*
 * Stand-in for the QuickGame SDK's account bindings of a user; a new guest has none bound.
 */
package com.quickgame.android.sdk.bean;

public class QGUserBindInfo {
    public boolean isBindGoogle() {
        return false;
    }

    public boolean isBindFacebook() {
        return false;
    }

    public boolean isBindTwitter() {
        return false;
    }

    public boolean isBindLine() {
        return false;
    }

    public boolean isBindPlay() {
        return false;
    }

    public boolean isBindEmail() {
        return false;
    }
}
