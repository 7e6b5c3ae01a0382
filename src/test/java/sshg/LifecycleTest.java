/*
 * Checks that MainActivity forwards Android callbacks and messages outward. Lifecycle and result
 * callbacks go to both the channel SDK and QuickGameManager, a push message becomes a
 * notification, and app messages are posted under the configured upInfoPath on the server. Each
 * test starts from GameTestBase's reset, so the call maps and lists it inspects hold only this
 * test's traffic.
 */
package sshg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.lorvelin.lib.sdk.XaiChannelSdk;

import layaair.game.browser.ConchEngine;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import xai.XAiConchJs;
import xai.XAiSdkHelper;

public class LifecycleTest extends GameTestBase {
    @Test
    public void activityEventsReachTheChannelAndTheSdkAndTheDeepLinkIsKept() throws Exception {
        // Storage is granted here rather than through launch because this test builds the activity
        // itself, with a deep-link intent and a saved-state Bundle; passing the Bundle to setup is
        // what makes onRestoreInstanceState run.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sshg://invite?code=9"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup(new Bundle());
        MainActivity activity = controller.get();
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // This chain reaches onConfigurationChanged, onWindowFocusChanged, onNewIntent, onPause
        // and onSaveInstanceState; the stop-restart chain below adds onRestart and onDestroy.
        controller.configurationChange(landscape).windowFocusChanged(true).newIntent(new Intent()).pause().saveInstanceState(new Bundle());
        activity.onActivityResult(1, 0, null);
        activity.onRequestPermissionsResult(2, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        // getAppInfo runs after onNewIntent with an empty Intent, yet the deep link checked at the
        // end must still be the one from launch.
        XAiConchJs.getAppInfo();
        controller.stop().restart().start().resume().pause().stop().destroy();

        // The channel SDK must see all fourteen callbacks, checked by name only.
        for (String event : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy", "onNewIntent",
                "onSaveInstanceState", "onRestoreInstanceState", "onRequestPermissionsResult", "onActivityResult",
                "onConfigurationChanged", "onWindowFocusChanged"}) {
            assertTrue(event, XaiChannelSdk.get().callMap.containsKey(event));
        }
        // QuickGameManager gets a smaller set, and its result callbacks record their codes:
        // request 1 with result 0, and request 2 with an empty permission array.
        for (String event : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy",
                "onActivityResult 1 0", "onRequestPermissionsResult 2 []"}) {
            assertTrue(event, sdk.calls.contains(event));
        }
        JSONObject info = new JSONObject((String) ExportJavaFunction.results.get("XAiConchJs.getAppInfo"));
        assertEquals("sshg://invite?code=9", info.getString("deeplink"));
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheGame() {
        launch(true);
        // The second message has neither title nor body and is expected to post nothing, which is
        // why exactly one notification exists.
        sdk.deliverMessage(new RemoteMessage("News", "A new event"));
        sdk.deliverMessage(new RemoteMessage());
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        // The tap target is checked through the PendingIntent's saved Intent, which must name
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void appMessagesArePostedUnderUpInfoPath() throws Exception {
        // upInfoPath points at the server's /up path, so sendAppMessage("/online") should arrive
        // as a POST to /up/online.
        serveAppConfig("{\"upInfoPath\":\"" + server.url() + "/up\"}");
        launch(true);
        // The message is sent only after gameUrl is set, that is after the config holding
        // upInfoPath has been read.
        waitFor(() -> ConchEngine.gameUrl != null);
        XAiSdkHelper.getInstance().sendAppMessage("/online");
        waitFor(() -> server.posts.contains("/up/online"));
    }
}
