/*
 * Drives each JavaScript-to-Java bridge entry point on XAiConchJs after launching MainActivity
 * with storage granted, then checks the effect where it lands. Values returned to JS are read from
 * ExportJavaFunction.results, and scripts sent back to the engine from ConchJNI.scripts. SDK
 * traffic is read from sdk.calls and XaiChannelSdk's callMap, and toasts, dialogs, intents,
 * clipboard and preferences through Robolectric shadows. Every test relies on GameTestBase having
 * reset those shared statics first, so lastScript() and the call lists hold only this test's
 * output.
 */
package sshg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.lorvelin.lib.sdk.XaiChannelSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import xai.XAiConchJs;

public class BridgeTest extends GameTestBase {
    /**
     * True only when the recorded call list holds this exact string; partial matches need a stream
     * with startsWith or contains, as the purchase and pay assertions do.
     */
    private boolean called(String call) {
        return sdk.calls.contains(call);
    }

    @Test
    public void appInfoAndChannelNameAnswerJs() throws Exception {
        launch(true);
        XAiConchJs.getAppInfo();
        JSONObject info = new JSONObject((String) ExportJavaFunction.results.get("XAiConchJs.getAppInfo"));
        // The JSON answer must carry exactly 26 keys, so adding or dropping any field in
        // getAppInfo fails here even while the checked fields still match.
        assertEquals(26, info.length());
        assertEquals("1001", info.getString("appId"));
        // clientDomain equals the server URL because freshApp wrote that URL into XAIDomain's
        // domain info before the launch.
        assertEquals(server.url(), info.getString("clientDomain"));
        assertEquals("1", info.getString("versionCode"));
        assertEquals("USD", info.getString("currencyCode"));
        XAiConchJs.getChannelName();
        assertEquals("quickgame", ExportJavaFunction.results.get("XAiConchJs.getChannelName"));
    }

    @Test
    public void exitAsksForConfirmation() {
        launch(true);
        XAiConchJs.exit();
        assertEquals("退出確認", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void androidBridgeCalls() {
        MainActivity activity = launch(true);
        XAiConchJs.showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        XAiConchJs.logmsg("from js");
        // logmsg output is read back from the LAYA_CONSOLE log tag; index 0 assumes nothing else
        // was logged under that tag earlier in this test.
        assertEquals("from js", ShadowLog.getLogsForTag("LAYA_CONSOLE").get(0).msg);
        XAiConchJs.openBrowerBySrc("https://example.com/news");
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://example.com/news", browse.getDataString());
        XAiConchJs.copyString("code1");
        assertEquals("code1", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("複製成功", ShadowToast.getTextOfLatestToast());
        // saveData is expected to write the string under the mhyx_cutimage key of the preferences
        // file named after the package, and after it the activity is expected to be finishing.
        XAiConchJs.saveData("img");
        assertEquals("img", app.getSharedPreferences(app.getPackageName(), 0).getString("mhyx_cutimage", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelBridgeCallsReachTheSdk() throws Exception {
        launch(true);
        XAiConchJs.verifyRealName();
        // verifyRealName is counted in XaiChannelSdk's callMap rather than in sdk.calls, and must
        // be counted exactly once.
        assertEquals(1, (int) XaiChannelSdk.get().callMap.get("verifyRealName"));
        XAiConchJs.persionCenter();
        XAiConchJs.showFloat(false);
        assertTrue(called("enterUserCenter") && called("closeFloatView"));
        // The TUTORIAL_COMP name is expected to map to dedicated tutorial calls, not to the
        // generic custom-event calls checked below.
        XAiConchJs.logEvent("TUTORIAL_COMP");
        assertTrue(called("completeTutorial true") && called("logCompleteTutorialEvent true"));
        // logEvent2 fans one event out to three calls, prefixing the name with rf_, af_ and fb_
        // and carrying the value as value=5 in each.
        XAiConchJs.logEvent2("level", "5");
        assertTrue(called("logCustomEvent rf_level Bundle[{value=5}]") && called("appsFlyerEvent af_level {value=5}")
                && called("logEvent fb_level Bundle[{value=5}]"));
        // Without a value the same three calls are expected, with null parameters for the rf_ and
        // af_ calls and no bundle at all for fb_open.
        XAiConchJs.logEvent("open");
        assertTrue(called("logCustomEvent rf_open null") && called("appsFlyerEvent af_open null") && called("logEvent fb_open"));
        // The amount is in cents: 650 / 100 = 6.5, expected as af_revenue=6.5 in the AppsFlyer
        // purchase and as 6.5 USD in the Facebook purchase.
        XAiConchJs.appsFlyerPushCharge("{\"cpOrderId\":\"o1\",\"amount\":650,\"CurrencyType\":\"USD\"}");
        assertTrue(sdk.calls.stream().anyMatch(c -> c.startsWith("appsFlyerEvent af_purchase") && c.contains("af_revenue=6.5")));
        assertTrue(called("logFbPurchase 6.5 USD null"));
        XAiConchJs.bindUserInfo(1.0);
        assertTrue(called("setUserBindCallback"));
    }

    @Test
    public void googleSkuQueryAnswersJsAndBadJsonOnlyPrints() {
        launch(true);
        // The title holds an apostrophe so the test can check that it is escaped with a backslash
        // inside the single-quoted argument of the JS callback.
        sdk.skuTitles.put("gem_1", "Knight's gems");
        XAiConchJs.queryGoogleSku("[\"gem_1\"]");
        assertEquals("if(xinaisdk.AndroidConch && xinaisdk.AndroidConch.queryGoogleSkuCb){xinaisdk.AndroidConch.queryGoogleSkuCb("
                + "'{\"gem_1\":{\"productId\":\"gem_1\",\"type\":\"inapp\",\"title\":\"Knight\\'s gems\"}}');}", lastScript());
        // Scripts are cleared so the next check can show that a non-array argument produces no
        // callback script at all.
        ConchJNI.scripts.clear();
        XAiConchJs.queryGoogleSku("gem_1");
        assertTrue(ConchJNI.scripts.isEmpty());
    }

    @Test
    public void facebookShareSendsTheScreenshotOrThePost() throws Exception {
        launch(true);
        // Puts a small 4x4 PNG named share.png in the cache directory before the screenshot share
        // with isScreenshot true is requested.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "share.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        XAiConchJs.share("facebook", "", "{\"isScreenshot\":true}");
        assertTrue(lastScript().startsWith("if(xinaisdk.AndroidConch && xinaisdk.AndroidConch.ShareCb){xinaisdk.AndroidConch.ShareCb("));
        // Without isScreenshot the share is expected to go to the post call, carrying serId s1 and
        // roleId r1.
        XAiConchJs.share("facebook", "", "{\"serId\":\"s1\",\"roleId\":\"r1\"}");
        assertTrue(called("callFacebookSharePost s1 r1"));
    }

    @Test
    public void zipsAreExtractedAndJsIsToldUnderTheCallingName() throws Exception {
        // A one-entry archive with a nested path, so extraction must also create the dir
        // subfolder.
        File zip = new File(app.getCacheDir(), "res.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("dir/a.txt"));
            out.write("A".getBytes("UTF-8"));
        }
        String target = app.getFilesDir() + "/res";
        // Each of the three entry points extracts to its own numbered target and reports
        // asynchronously, so the test waits for the result key named after the calling method
        // before the next call.
        XAiConchJs.unzip(zip.getPath(), target + "1");
        waitFor(() -> ExportJavaFunction.results.containsKey("XAiConchJs.unzip"));
        XAiConchJs.unzip2(zip.getPath(), target + "2");
        waitFor(() -> ExportJavaFunction.results.containsKey("XAiConchJs.unzip2"));
        XAiConchJs.onGetLayaStrHash(zip.getPath(), target + "3");
        waitFor(() -> ExportJavaFunction.results.containsKey("XAiConchJs.onGetLayaStrHash"));
        for (int i = 1; i <= 3; i++) {
            assertEquals("A", new String(Files.readAllBytes(new File(target + i, "dir/a.txt").toPath()), "UTF-8"));
        }
        // XAiConchJs.map is expected to hold nothing once all three extractions have reported.
        assertTrue(XAiConchJs.map.isEmpty());
        assertTrue(new JSONObject((String) ExportJavaFunction.results.get("XAiConchJs.unzip")).getBoolean("result"));
        // A missing archive still reports under the unzip key, with result false; the wait looks
        // for the path text because that key already exists from the first call.
        XAiConchJs.unzip("/missing.zip", target + "4");
        waitFor(() -> ExportJavaFunction.results.get("XAiConchJs.unzip").toString().contains("missing"));
        assertTrue(ExportJavaFunction.results.get("XAiConchJs.unzip").toString().contains("\"result\":false"));
    }

    @Test
    public void backKeyGoesToTheGame() {
        MainActivity activity = launch(true);
        // The back key must be consumed, so onKeyDown returns true, and handed to JS as a script
        // that calls gotoBack only when both WindowMgr members it checks are defined.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("xinai.WindowMgr['_oldGotoBack'] != null && xinai.WindowMgr.gotoBack != null && xinai.WindowMgr.gotoBack();", lastScript());
    }
}
