/*
 * The game's activity. On create it wires the SDK proxy and the helper, covers the screen with the
 * splash, watches the network and starts channel init; XAiSdkHelper later starts the engine here
 * (initEngine) or an APK update (checkApkUpdate). Every activity event goes on to SdkProxy.
 */
package sshg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;

import com.sdk.SdkProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import layaair.game.browser.ConchEngine;

import xai.XANetWorkStateReceiver;
import xai.XAiSdkHelper;

/**
 * The splash sits in a static field so JSBridge and VideoPlayMgr can reach it without holding the
 * activity; each run of onCreate replaces it.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    public static SplashDialog mSplashDialog;
    public VideoPlayMgr videoPlayMgr;
    private XANetWorkStateReceiver netWorkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that JSBridge.setTips has an activity to post to as soon as JS can call it.
        JSBridge.mMainActivity = this;
        // VideoPlayMgr.playEnd reads mSplashDialog, which is only created a few steps later, so
        // playVideo01 must not be called before the splash below exists.
        videoPlayMgr = new VideoPlayMgr(this);
        XAiSdkHelper.getInstance().init(this);
        SdkProxy.setListener();
        SdkProxy.onCreate(this, savedInstanceState);
        mSplashDialog = new SplashDialog(this);
        // The splash is shown while the activity still has no content view; only initEngine sets
        // one.
        mSplashDialog.show();
        netWorkStateReceiver = new XANetWorkStateReceiver();
        // Registered here and unregistered in onDestroy; the two must stay paired, since
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered.
        registerReceiver(netWorkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        SdkProxy.sdkInit(this);
    }

    /** Starts the engine on the game's URL and shows it. */
    public void initEngine() {
        // setContentView must run on the UI thread, so initEngine has to be called there; the
        // engine view replaces whatever content was set before.
        setContentView(ConchEngine.start(this, XAiSdkHelper.getInstance().getGameUrl()));
    }

    /** Downloads the new APK and hands it to the system installer. */
    public void checkApkUpdate(final Context context) {
        // The URL is read on the caller's thread before the download starts, so a later change to
        // newApkUrl does not affect this download.
        final String apkUrl = XAiSdkHelper.getInstance().newApkUrl;
        new Thread() {
            @Override
            public void run() {
                // A fixed name in the cache folder, so each download overwrites the previous
                // update.apk.
                final File apk = new File(context.getCacheDir(), "update.apk");
                // try-with-resources closes both streams on every path; after a failure the partly
                // written file stays and no install is started.
                try (InputStream in = new URL(apkUrl).openStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "apk download failed: " + apkUrl, e);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The authority is the package name plus ".fileprovider"; it must match a
                        // provider declared for the app that can serve the cache folder, or
                        // getUriForFile throws IllegalArgumentException.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(uri, "application/vnd.android.package-archive");
                        // The read grant lets the installer open the content URI, and
                        // FLAG_ACTIVITY_NEW_TASK is needed because the given context need not be
                        // an activity.
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(install);
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkProxy.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkProxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkProxy.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkProxy.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkProxy.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in the reverse of onCreate's order: the receiver goes first, then
        // SdkProxy, then the platform's onDestroy.
        unregisterReceiver(netWorkStateReceiver);
        SdkProxy.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkProxy.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SdkProxy.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SdkProxy.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SdkProxy.onWindowFocusChanged(hasFocus);
    }

    /** Back goes to the game; the channel consumes every other key. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            XAiSdkHelper.getInstance().onBackPressed(this);
            // Returning true keeps the platform's default back handling, which would finish the
            // activity, from running.
            return true;
        }
        // super.onKeyDown is never called here, so for any other key the result is whatever
        // SdkProxy.onKeyDown returns.
        return SdkProxy.onKeyDown(keyCode, event);
    }
}
