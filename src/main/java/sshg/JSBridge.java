/*
 * Calls from the game's JavaScript about the splash screen: the tips to show on it, and the word
 * that the game has loaded. They arrive on the engine's thread.
 */
package sshg;

import org.json.JSONArray;

public class JSBridge {
    public static MainActivity mMainActivity;

    /** Shows the tips, one a line, on the splash screen. */
    public static void setTips(final JSONArray tips) {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTips(tips);
            }
        });
    }

    /** The game has loaded: the splash may go once the video has ended and login is allowed. */
    public static void hideSplash() {
        MainActivity.mSplashDialog.loadCom = true;
        MainActivity.mSplashDialog.dismissSplash();
    }
}
