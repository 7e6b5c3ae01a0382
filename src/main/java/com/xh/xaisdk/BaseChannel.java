/*
 * The base of a channel: keeps the listener, the activity and the channel config that ships in
 * the app's assets (xaisdk.properties), and counts every call it receives in callMap. A channel
 * subclass adds the real work and calls super so that each call is counted.
 */
package com.xh.xaisdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.xh.xaisdk.model.PayInfo;
import com.xh.xaisdk.model.SubmitInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each public hook counts its own name through incrCallMap before any other step, and only
 * getChannelName, getChannelVersion and hadPlatformQuitUI return a value; the rest return nothing
 * at this level.
 */
public abstract class BaseChannel {
    private static final String TAG = "BaseChannel";
    /**
     * The properties file that sdkInit opens from the app's assets on each call.
     */
    public static final String CONFIG_FILE = "xaisdk.properties";

    /**
     * Set only by setListener; nothing in this class reads it, so it stays null until a caller
     * sets it.
     */
    protected XaiSdkListener xailistener;
    /**
     * Written by both sdkInit and onCreate, so it holds whichever activity was passed last.
     */
    protected Activity mActivity;
    /** Null until sdkInit has read the config file. */
    protected XaiSDKConfigInfo xaiSDKConfigInfo;
    /** How often each method has been called, by name. */
    public final Map<String, Integer> callMap = new ConcurrentHashMap<>();

    /** The config keys that this channel reads besides "channel". */
    public abstract String[] getConfigKeys();

    public void setListener(XaiSdkListener listener) {
        this.xailistener = listener;
    }

    /**
     * The call is counted before the config is read, so a call that fails to load the file still
     * appears in callMap; isProtocol is not read here.
     */
    public void sdkInit(Activity activity, boolean isProtocol) {
        incrCallMap("sdkInit");
        this.mActivity = activity;
        Properties config = new Properties();
        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            config.load(in);
        } catch (IOException e) {
            Log.e(TAG, "no channel config " + CONFIG_FILE, e);
            // On a missing or unreadable file the config stays as it was (null on a first call),
            // so getChannelName goes on returning "".
            return;
        }
        // A key that is absent from the file is still put in the map, with a null value, because
        // getProperty returns null for it.
        Map<String, String> map = new HashMap<>();
        map.put("channel", config.getProperty("channel"));
        // getConfigKeys must not return null, or the loop throws NullPointerException; a key
        // repeated, or equal to "channel", just overwrites the same entry with the same value.
        for (String key : getConfigKeys()) {
            map.put(key, config.getProperty(key));
        }
        xaiSDKConfigInfo = new XaiSDKConfigInfo(map);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        incrCallMap("onCreate");
        this.mActivity = activity;
    }

    protected void incrCallMap(String name) {
        // merge stores 1 for a name not seen yet and otherwise adds 1, as one step per key on the
        // ConcurrentHashMap; three calls to login leave "login" at 3, and a count past
        // Integer.MAX_VALUE wraps to a negative number.
        callMap.merge(name, 1, Integer::sum);
    }

    public String getChannelName() {
        incrCallMap("getChannelName");
        // Gives "" before a successful sdkInit; after it, the file's "channel" value, which is
        // null if the file lacks that key.
        return xaiSDKConfigInfo == null ? "" : xaiSDKConfigInfo.getSdkConfigMap().get("channel");
    }

    public String getChannelVersion() {
        incrCallMap("getChannelVersion");
        // The base has no version to report and gives "" for a channel that does not override
        // this.
        return "";
    }

    public boolean hadPlatformQuitUI() {
        incrCallMap("hadPlatformQuitUI");
        // The base default is false for a channel that does not override this.
        return false;
    }

    public void login() {
        incrCallMap("login");
    }

    public void logout() {
        incrCallMap("logout");
    }

    public void submitUserInfo(SubmitInfo submitInfo) {
        incrCallMap("submitUserInfo");
    }

    public void pay(PayInfo payInfo) {
        incrCallMap("pay");
    }

    public void quit() {
        incrCallMap("quit");
    }

    public void verifyRealName() {
        incrCallMap("verifyRealName");
    }

    public void onStart() {
        incrCallMap("onStart");
    }

    public void onResume() {
        incrCallMap("onResume");
    }

    public void onPause() {
        incrCallMap("onPause");
    }

    public void onStop() {
        incrCallMap("onStop");
    }

    public void onRestart() {
        incrCallMap("onRestart");
    }

    public void onDestroy() {
        incrCallMap("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        incrCallMap("onNewIntent");
    }

    public void onSaveInstanceState(Bundle outState) {
        incrCallMap("onSaveInstanceState");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        incrCallMap("onRequestPermissionsResult");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        incrCallMap("onActivityResult");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        incrCallMap("onConfigurationChanged");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        incrCallMap("onWindowFocusChanged");
    }

    /** The channel config: "channel" and the channel's config keys, with their values. */
    public static class XaiSDKConfigInfo {
        private final Map<String, String> sdkConfigMap;

        public XaiSDKConfigInfo(Map<String, String> sdkConfigMap) {
            // The map is kept as passed, not copied, so changes made later through getSdkConfigMap
            // or by the caller are seen by every reader.
            this.sdkConfigMap = sdkConfigMap;
        }

        public Map<String, String> getSdkConfigMap() {
            return sdkConfigMap;
        }
    }
}
