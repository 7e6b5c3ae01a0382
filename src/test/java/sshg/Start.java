/*
 * Walks the whole start path in one run. A launcher intent opens SplashActivity, and the main
 * looper runs through SPLASH_TIME so the splash starts the next activity. MainActivity is built
 * from that intent, its permission request is answered as granted, and the engine URL is awaited.
 * The JS calls then follow in the game's order, and each script the engine received is printed.
 */
package sshg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.lorvelin.lib.sdk.XaiSplashActivity;
import com.sdk.SdkProxy;
import com.sdk.SplashActivity;

import java.time.Duration;

import layaair.game.browser.ConchEngine;
import layaair.game.browser.ConchJNI;

import org.junit.Test;
import org.robolectric.Robolectric;

import xai.XAiConchJs;

/**
 * The program's start (README): the launcher opened as a device opens it, then the game's JS side
 * played by hand, printing what reaches the engine stand-in. Surefire's test run leaves it out.
 */
public class Start extends GameTestBase {
    @Test
    public void start() throws Exception {
        serveAppConfig("{\"gameId\":\"1\",\"enterFile\":\"/index.html\",\"appDesc\":\"demo\"}");
        System.out.println("game server stand-in at " + server.url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Idling for exactly SPLASH_TIME lets the splash's delayed step run, so
        // getNextStartedActivity returns the intent for the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(XaiSplashActivity.SPLASH_TIME));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash done (finishing: " + splash.isFinishing() + "), opens " + next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        System.out.println("asks for " + asked[0] + "; the user allows it");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Answers with the request code and the permissions that were asked, which lets init and
        // the config fetch go ahead before the wait for gameUrl.
        main.onRequestPermissionsResult(SdkProxy.RequestPermissionCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ConchEngine.gameUrl != null);
        System.out.println("engine started on " + ConchEngine.gameUrl);

        System.out.println("the game's JS: playAppVideo, hideSplash, login");
        XAiConchJs.playAppVideo("", false);
        JSBridge.hideSplash();
        XAiConchJs.login();
        System.out.println("splash showing: " + MainActivity.mSplashDialog.isShowing());
        for (String script : ConchJNI.scripts) {
            System.out.println("RunJS " + script);
        }
    }
}
