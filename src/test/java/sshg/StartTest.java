/*
 * Checks start-up from the launcher to the engine. This covers the splash hand-off, and how
 * MainActivity wires itself and inits the SDK with and without storage permission or a network. It
 * also covers how the served appconfig.txt becomes the game URL or an update prompt, and how
 * network changes are reported. Tests set up the case before launch with serveAppConfig, serve or
 * noNetwork. They then wait on ConchEngine.gameUrl or other static state, since the config step
 * completes asynchronously.
 */
package sshg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.lorvelin.sshg.R;
import com.sdk.SdkProxy;
import com.sdk.SplashActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import layaair.game.browser.ConchEngine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import xai.XANetWorkStateReceiver;
import xai.XAiSdkHelper;

public class StartTest extends GameTestBase {
    @Test
    public void launcherShowsSplashThenOpensMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        // Two seconds of looper time is enough for the splash to start MainActivity and finish
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startUpWiresTheAppAndInitsTheChannel() {
        MainActivity activity = launch(true);
        // Launch is expected to hand the activity to JSBridge and XAiSdkHelper, register an
        // XANetWorkStateReceiver, and init the SDK with the sdk_product_code string.
        assertEquals(activity, JSBridge.mMainActivity);
        assertEquals(activity, XAiSdkHelper.getInstance().mainActivity);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof XANetWorkStateReceiver));
        assertTrue(sdk.calls.contains("init " + app.getString(R.string.sdk_product_code)));
        assertTrue(XAiSdkHelper.getInstance().isInitPlaformSdk);
    }

    @Test
    public void withoutStoragePermissionInitWaitsForTheAnswer() {
        MainActivity activity = launch(false);
        // Without the grant, init is held back until onRequestPermissionsResult, and even a denial
        // lets init proceed.
        assertEquals(SdkProxy.RequestPermissionCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(sdk.calls.stream().anyMatch(c -> c.startsWith("init")));
        activity.onRequestPermissionsResult(SdkProxy.RequestPermissionCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(XAiSdkHelper.getInstance().isInitPlaformSdk);
    }

    @Test
    public void failedInitRetriesThenShowsTheFailureDialog() {
        // With no network, init fails at launch and is retried each second: the first toast reads
        // try init times:1, and six seconds of looper time give 1 + 6 = 7 init calls before the
        // final failure toast and dialog.
        noNetwork();
        launch(true);
        assertEquals("try init times:1", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(7, sdk.calls.stream().filter(c -> c.startsWith("init")).count());
        assertEquals("init fail", ShadowToast.getTextOfLatestToast());
        assertEquals("初始化失败，请退出游戏再试!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(XAiSdkHelper.getInstance().isInitPlaformSdk);
    }

    @Test
    public void appConfigStartsTheEngineOnTheGameUrl() throws Exception {
        // resdomain plus enterFile gives the URL base, followed by gameId as xaGameid and appid
        // 1001; appDesc is kept on XAiSdkHelper, and a newApkUrl with version 1 still lets the
        // engine start.
        serveAppConfig("{\"gameId\":\"7\",\"resdomain\":\"http://res\",\"enterFile\":\"/game.html\","
                + "\"appDesc\":\"d\",\"upInfoPath\":\"http://up\",\"newApkUrl\":\"http://apk|1|1.0.0\"}");
        launch(true);
        waitFor(() -> ConchEngine.gameUrl != null);
        assertTrue(ConchEngine.gameUrl, ConchEngine.gameUrl.startsWith("http://res/game.html?xaGameid=7&appid=1001&version="));
        assertEquals("d", XAiSdkHelper.getInstance().appDesc);
    }

    @Test
    public void appConfigDefaultsToTheDomainAndIndexForApp() throws Exception {
        // An empty entry falls back to the domain, here the server URL, with /indexForApp.html and
        // an empty xaGameid.
        serveAppConfig("{}");
        launch(true);
        waitFor(() -> ConchEngine.gameUrl != null);
        assertTrue(ConchEngine.gameUrl.startsWith(server.url() + "/indexForApp.html?xaGameid=&appid=1001"));
    }

    @Test
    public void appConfigWithoutOurEntryIsFetchedAgainOnTheNextStart() throws Exception {
        // A config keyed only for another appid leaves gameUrl null once the request is no longer
        // pending; the second launch fetches again and starts with the entry for 1001.
        serve("/appcommon/appconfig.txt", "{\"2002\":{}}");
        launch(true);
        waitFor(() -> !XAiSdkHelper.getInstance().isSendGetAppConfig);
        assertNull(ConchEngine.gameUrl);
        serveAppConfig("{}");
        launch(true);
        waitFor(() -> ConchEngine.gameUrl != null);
    }

    @Test
    public void newerApkIsFetchedAndHandedToTheInstaller() throws Exception {
        serve("/new.apk", "APK");
        // Version 2 in newApkUrl is above the app's versionCode 1, so the update path runs instead
        // of the engine, which is why gameUrl stays null at the end.
        serveAppConfig("{\"newApkUrl\":\"" + server.url() + "/new.apk|2|1.0.1\"}");
        MainActivity activity = launch(true);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("安装应用需要打开未知来源权限，请去设置中开启权限!", shadowOf(confirm).getMessage().toString());
        // The positive button opens the unknown-sources settings screen; once the package manager
        // allows installs, the negative button leads to the download saved as update.apk in the
        // cache and opened through the file provider URI.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.lorvelin.sshg.fileprovider/apk/update.apk", install.getData().toString());
        assertEquals("APK", new String(Files.readAllBytes(new File(app.getCacheDir(), "update.apk").toPath()), "UTF-8"));
        assertNull(ConchEngine.gameUrl);
    }

    @Test
    public void lostNetworkShowsTheTipAndReconnectInitsAgain() {
        noNetwork();
        MainActivity activity = launch(true);
        // Connectivity broadcasts are sent by hand and the looper is idled so the registered
        // receiver runs; with no network the splash tip shows the expected text.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        TextView tips = MainActivity.mSplashDialog.findViewById(R.id.splash_tips);
        assertEquals("當前檢測不到網路，請先連接網路!", tips.getText().toString());

        // Adding a connected Wi-Fi network and broadcasting again is expected to init the SDK and
        // empty the tip.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).addNetwork(ShadowNetwork.newInstance(1),
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(XAiSdkHelper.getInstance().isInitPlaformSdk);
        assertEquals("", tips.getText().toString());
    }

    @Test
    public void wifiOnlyDeviceBelowApi21SeesItsWifi() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        int sdkInt = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 19 to exercise the receiver below API 21, with Wi-Fi connected and
        // mobile info null, and restored in finally so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            new XANetWorkStateReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
        }
        assertEquals("WIFI已連接,移動數據已斷開", ShadowToast.getTextOfLatestToast());
    }
}
