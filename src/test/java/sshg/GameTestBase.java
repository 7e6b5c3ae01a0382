/*
 * Shared Robolectric fixture for the game tests. Before each test it nulls singletons and flags
 * held in static fields, clears the static script, result and map collections, and starts a new
 * GameServer on a fresh temporary directory. That server's URL becomes the domain XAIDomain
 * reports. Tests then place files with serve or serveAppConfig, start MainActivity with launch or
 * launchAndLogin, and poll asynchronous work with waitFor; stopServer shuts the server after each
 * test.
 */
package sshg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.quickgame.android.sdk.QuickGameManager;

import gameserver.GameServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import layaair.game.browser.ConchEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xai.XAIDomain;
import xai.XAiConchJs;

/** Starts every test from a fresh app, with the game server stand-in that the domain points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected Application app;
    protected GameServer server;
    protected File serverRoot;
    protected QuickGameManager sdk;

    @Before
    public void freshApp() throws Exception {
        // The reset goes through reflection because these fields are private statics; without it a
        // singleton built in an earlier test would be reused by the next one.
        setStatic("xai.XAiSdkHelper", "_instance", null);
        setStatic("com.lorvelin.lib.sdk.XaiChannelSdk", "instance", null);
        setStatic("com.quickgame.android.sdk.QuickGameManager", "instance", null);
        setStatic("xai.XAIDomain", "instance", null);
        setStatic("com.sdk.SdkProxy", "isLogout", false);
        setStatic("com.sdk.SdkProxy", "switchLoginCallBackinfo", null);
        ConchJNI.scripts.clear();
        ExportJavaFunction.results.clear();
        ConchEngine.gameUrl = null;
        XAiConchJs.map.clear();
        app = RuntimeEnvironment.getApplication();
        serverRoot = Files.createTempDirectory("server").toFile();
        server = new GameServer(serverRoot);
        // The domain is set after the XAIDomain reset above, so the new instance points at this
        // test's server URL.
        XAIDomain.get().getDomainInfo(app).domain = server.url();
        // Taken after the reset, so sdk is the new QuickGameManager instance and its call list
        // holds only this test's calls.
        sdk = QuickGameManager.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Sets a static field by class and field name, private ones included; the null target in set
     * works only because the field is static.
     */
    private static void setStatic(String className, String name, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Serves content at path from the game server stand-in. */
    protected void serve(String path, String content) throws Exception {
        // path is joined under serverRoot, so a leading slash as in /appcommon/appconfig.txt still
        // lands inside the root; missing parent directories are created first.
        File file = new File(serverRoot, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
    }

    /** Serves an appconfig.txt whose entry for the shipped appid is the given JSON. */
    protected void serveAppConfig(String entry) throws Exception {
        // Example: the entry {} is served as {"1001":{}}, the key 1001 being the appId that
        // getAppInfo reports.
        serve("/appcommon/appconfig.txt", "{\"1001\":" + entry + "}");
    }

    protected void noNetwork() {
        // Removes every network from the shadow ConnectivityManager, so the app sees no
        // connection.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).clearAllNetworks();
    }

    protected MainActivity launch(boolean storageGranted) {
        // When false no grant is given, so the activity is expected to request the permission and
        // hold init back, as StartTest checks.
        if (storageGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup() runs create, start, resume and visible before the activity is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches with a served app config, waits for the engine and logs in as the game's JS does. */
    protected MainActivity launchAndLogin() throws Exception {
        // gameId 7 gives a config the engine starts from; the wait below ends once
        // ConchEngine.gameUrl has been set from it.
        serveAppConfig("{\"gameId\":\"7\"}");
        MainActivity activity = launch(true);
        waitFor(() -> ConchEngine.gameUrl != null);
        // The JS calls come in the game's order: the video reported done (empty path, not played),
        // the splash hidden, then login, which the tests show goes ahead only after the first two.
        XAiConchJs.playAppVideo("", false);
        JSBridge.hideSplash();
        XAiConchJs.login();
        return activity;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling the main looper and sleeping 20 ms, 500 × 20 ms giving the
        // ten seconds; the sleep lets background threads progress between idles.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition met on the last round still passes and
        // a miss fails with timed out.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Returns the most recent script passed to ConchJNI, or null when none has been passed since
     * the reset.
     */
    protected static String lastScript() {
        return ConchJNI.scripts.isEmpty() ? null : ConchJNI.scripts.get(ConchJNI.scripts.size() - 1);
    }
}
