/*
 * Covers the login flow gated by the splash dialog, and the account, payment and role calls that
 * follow it. Login reaches QuickGameManager only after the intro video has ended, JS has hidden
 * the splash and login has been asked for. The result then goes back to JS as a ConchJNI script.
 * The count helper tallies exact call strings in sdk.calls, so repeats of one call can be checked.
 */
package sshg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.lorvelin.lib.sdk.XaiChannelSdk;
import com.quickgame.android.sdk.bean.QGUserData;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xai.XAiConchJs;

public class LoginTest extends GameTestBase {
    private long count(String call) {
        return sdk.calls.stream().filter(c -> c.equals(call)).count();
    }

    @Test
    public void splashGoesOnceVideoGameAndLoginAreReadyThenLoginReachesJs() {
        launch(true);
        // A video path with play true opens a player dialog whose content view's first child is
        // the VideoView; its completion listener is fired by hand below.
        XAiConchJs.playAppVideo("/sdcard/intro.mp4", true);
        Dialog player = ShadowDialog.getLatestDialog();
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        JSBridge.hideSplash();
        // Login is asked and the splash hidden, but the video has not finished, so the splash
        // stays up and no login call is made yet.
        XAiConchJs.login();
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertEquals(0, count("login"));

        // Completing the video is the last missing condition: the player and splash close, and
        // login proceeds and answers JS with the SDK user's uid and token.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertFalse(player.isShowing());
        assertFalse(MainActivity.mSplashDialog.isShowing());
        QGUserData user = sdk.getUser();
        assertTrue(ConchJNI.scripts.get(0), ConchJNI.scripts.get(0).startsWith("xinaisdk.AndroidConch && xinaisdk.AndroidConch.loginBack"
                + " && xinaisdk.AndroidConch.loginBack('{\"channelLoginResult\":\"uid=" + user.getUid() + "&token=" + user.getToken()
                + "\",\"uid\":\"" + user.getUid() + "\""));
        // Another hideSplash after login must not start a second login, so the count stays at one.
        JSBridge.hideSplash();
        assertEquals(1, count("login"));
    }

    @Test
    public void loginBeforeInitShowsTheRetryDialog() {
        // With no network init fails, so login shows the failure dialog; its positive button
        // retries, giving two login calls and still no script to JS.
        noNetwork();
        launch(true);
        XAiConchJs.playAppVideo("", false);
        JSBridge.hideSplash();
        XAiConchJs.login();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登錄失敗", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count("login"));
        assertTrue(ConchJNI.scripts.isEmpty());
    }

    @Test
    public void logoutAndChangeAccountReloadTheGame() throws Exception {
        launchAndLogin();
        // logout clears the splash's canLogin, playEndCom and loadCom flags and the SDK user, and
        // asks JS to reload the game, so the login gating starts over.
        XAiConchJs.logout();
        SplashDialog splash = MainActivity.mSplashDialog;
        assertFalse(splash.canLogin || splash.playEndCom || splash.loadCom);
        assertNull(sdk.getUser());
        assertEquals("xinaisdk.Sdk.reloadGame();", lastScript());
        ConchJNI.scripts.clear();
        // changeAccount logs out again, giving two logout calls, and also ends with the reload
        // script.
        XAiConchJs.changeAccount();
        assertEquals(2, count("logout"));
        assertEquals("xinaisdk.Sdk.reloadGame();", lastScript());
    }

    @Test
    public void payReachesTheSdkAndIsAnsweredUnpaid() throws Exception {
        launch(true);
        // amount 499 is in cents: 499 / 100 = 4.99, both in the checkout event and in the order
        // passed to pay; with no billing service the failure toast is expected, and the channel
        // SDK counts pay once.
        XAiConchJs.pay("{\"cpOrderId\":\"o1\",\"amount\":499,\"productId\":\"gem\",\"goodsName\":\"Gems\",\"CurrencyType\":\"USD\"}");
        assertEquals(1, count("logInitiateCheckoutEvent Gems gem defalut 1 true USD 4.99"));
        assertTrue(sdk.calls.stream().anyMatch(c -> c.startsWith("pay QGOrderInfo{orderSubject=Gems, productOrderId=o1, amount=4.99")));
        assertEquals("pay fail：no billing service on this device", ShadowToast.getTextOfLatestToast());
        assertEquals(1, (int) XaiChannelSdk.get().callMap.get("pay"));
    }

    @Test
    public void roleReportFollowsItsPoint() throws Exception {
        launchAndLogin();
        String uid = sdk.getUser().getUid();
        // point 1 is role creation: a create-role event with the uid and role name, a role info
        // submit, and a role update marked true.
        XAiConchJs.submitUserInfo("{\"point\":1,\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"1\"}");
        assertEquals(1, count("logCreateRoleEvent " + uid + " Hero"));
        assertTrue(sdk.calls.stream().anyMatch(c -> c.startsWith("submitRoleInfo " + uid + " QGRoleInfo{roleId=r1, roleName=Hero")));
        assertTrue(sdk.calls.stream().anyMatch(c -> c.startsWith("updateRoleInfo true")));
        // point 2 is a level-up: an achieve-level event for roleLevel 9 and a role update marked
        // false.
        XAiConchJs.submitUserInfo("{\"point\":2,\"roleLevel\":\"9\"}");
        assertEquals(1, count("logAchieveLevelEvent 9"));
        assertTrue(sdk.calls.stream().anyMatch(c -> c.startsWith("updateRoleInfo false")));
        // Any other point, here 7, must add no SDK call; a missing point throws JSONException
        // before any call, shown by the unchanged size.
        int calls = sdk.calls.size();
        XAiConchJs.submitUserInfo("{\"point\":7}");
        assertEquals(calls, sdk.calls.size());
        try {
            XAiConchJs.submitUserInfo("{}");
            fail();
        } catch (JSONException expected) {
            assertEquals(calls, sdk.calls.size());
        }
    }
}
