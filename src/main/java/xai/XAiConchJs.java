/*
 * Static entry points that the game's JavaScript layer calls through the engine bridge, each
 * forwarding to the SDK proxy, the main activity or an Android service. Results go back to JS
 * either by running script with ConchJNI.RunJS or through ExportJavaFunction.CallBackToJS, keyed
 * by this class and a method name. Most methods reach the activity through the XAiSdkHelper
 * singleton, so they need its mainActivity to be set first, and UI work is posted with
 * runOnUiThread. Login, logout and account switching share state through flags on
 * MainActivity.mSplashDialog. JSON payloads are read with opt getters, so missing keys fall back
 * to defaults instead of throwing.
 */
package xai;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.sdk.SdkProxy;
import com.xh.xaisdk.model.PayInfo;
import com.xh.xaisdk.model.SubmitInfo;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

import sshg.MainActivity;

import unzip.UnZipFiles;

public class XAiConchJs {
    /**
     * Tells the JS side to reload by running a global script call; nothing is returned.
     */
    public static void logoutReloadGame() {
        ConchJNI.RunJS("xinaisdk.Sdk.reloadGame();");
    }

    public static void logmsg(String msg) {
        Log.d("LAYA_CONSOLE", msg);
    }

    /**
     * Posts to the UI thread, so callers on any thread can use it; msg is final so the runnable
     * can capture it.
     */
    public static void showToast(final String msg) {
        XAiSdkHelper.getInstance().mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(XAiSdkHelper.getInstance().mainActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The helper fills an initially empty object; the callback name must match the name the JS
     * side waits on.
     */
    public static void getAppInfo() {
        JSONObject jsonObject = new JSONObject();
        XAiSdkHelper.getInstance().handleLoginJsonObj(jsonObject);
        ExportJavaFunction.CallBackToJS(XAiConchJs.class, "getAppInfo", jsonObject.toString());
    }

    /**
     * Sends the SDK's channel name back under the "getChannelName" callback.
     */
    public static void getChannelName() {
        ExportJavaFunction.CallBackToJS(XAiConchJs.class, "getChannelName", SdkProxy.getChannelName());
    }

    /**
     * Both flags are set before dismissSplash so that the dismissal sees login as allowed and the
     * splash as not yet removed.
     */
    public static void login() {
        MainActivity.mSplashDialog.aleadyRemove = false;
        MainActivity.mSplashDialog.canLogin = true;
        MainActivity.mSplashDialog.dismissSplash();
    }

    /**
     * Clears the same three splash flags that changeAccount clears, and does so before handing off
     * to the SDK.
     */
    public static void logout() {
        MainActivity.mSplashDialog.canLogin = false;
        MainActivity.mSplashDialog.playEndCom = false;
        MainActivity.mSplashDialog.loadCom = false;
        SdkProxy.logout();
    }

    public static void changeAccount() {
        MainActivity.mSplashDialog.canLogin = false;
        MainActivity.mSplashDialog.playEndCom = false;
        MainActivity.mSplashDialog.loadCom = false;
        SdkProxy.changeAccount();
    }

    /**
     * A platform-provided quit screen takes precedence; the local confirmation dialog is shown
     * only when none exists.
     */
    public static void exit() {
        if (SdkProxy.hadPlatformQuitUI()) {
            SdkProxy.quit();
        } else {
            XAiSdkHelper.getInstance().mainActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(XAiSdkHelper.getInstance().mainActivity);
                    builder.setTitle("退出確認");
                    builder.setMessage("現在還早，再玩一會？");
                    builder.setCancelable(true);

                    // The listener does nothing, so this button only closes the dialog and the
                    // game continues.
                    builder.setPositiveButton("好吧",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    // Finishes the activity and then ends the process outright.
                    builder.setNeutralButton("一會再玩",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    XAiSdkHelper.getInstance().mainActivity.finish();
                                    System.exit(0);
                                }
                            });


                    builder.show();

                }
            });
        }
    }

    public static void testJavaCrash() {

    }

    /**
     * Throws JSONException only if args is not valid JSON; missing strings become "" and missing
     * numbers 0, and "others" is null when absent. Several JSON keys differ from the PayInfo
     * fields they fill: goodsName, goodsDes, sociaty, playerCreateTime and the capitalised
     * CurrencyType.
     */
    public static void pay(String args) throws JSONException {
        JSONObject jsonObject = new JSONObject(args);
        String roleName = jsonObject.optString("roleName");
        String roleId = jsonObject.optString("roleId");
        int roleLevel = jsonObject.optInt("roleLevel");
        String serverId = jsonObject.optString("serverId");
        String serverName = jsonObject.optString("serverName");
        int vip = jsonObject.optInt("vipLevel");
        int balance = jsonObject.optInt("balance");
        String cpOrder = jsonObject.optString("cpOrderId");
        int amount = jsonObject.optInt("amount");
        String productId = jsonObject.optString("productId");
        String productName = jsonObject.optString("goodsName");
        String productDes = jsonObject.optString("goodsDes");
        int count = jsonObject.optInt("count");
        String notifyUrl = jsonObject.optString("notifyUrl");
        String extraData = jsonObject.optString("extraData");
        String currencyType = jsonObject.optString("CurrencyType");
        String playerCreateTime = jsonObject.optString("playerCreateTime");
        String sociaty = jsonObject.optString("sociaty");
        JSONObject othObject = jsonObject.optJSONObject("others");
        PayInfo mPayInfo = new PayInfo();
        mPayInfo.setRoleId(roleId);
        mPayInfo.setRoleName(roleName);
        mPayInfo.setRoleLevel(roleLevel);
        mPayInfo.setServerId(serverId);
        mPayInfo.setServerName(serverName);
        mPayInfo.setVipLevel(vip);
        mPayInfo.setBalance(balance);
        mPayInfo.setCpOrderId(cpOrder);
        mPayInfo.setAmount(amount);
        mPayInfo.setProductId(productId);
        mPayInfo.setProductName(productName);
        mPayInfo.setCount(count);
        mPayInfo.setNotifyUrl(notifyUrl);
        mPayInfo.setExtraData(extraData);
        mPayInfo.setCurrencyType(currencyType);
        mPayInfo.setRoleCreateTime(playerCreateTime);
        mPayInfo.setGuildName(sociaty);
        mPayInfo.setProductDesc(productDes);
        mPayInfo.setOthers(othObject);
        SdkProxy.pay(mPayInfo);
    }

    public static void submitUserInfo(String args) throws JSONException {
        JSONObject jsonObject = new JSONObject(args);
        // getInt throws JSONException when "point" is missing or not numeric, unlike the optional
        // fields below.
        int point = jsonObject.getInt("point");
        // The starting value is always overwritten: 0 to 5 pass through unchanged and anything
        // else becomes -1. For example, a point of 7 gives -1 and the method returns without
        // submitting.
        int submitAction = 5;
        if (point == 0) {
            submitAction = 0;
        } else if (point == 1) {
            submitAction = 1;
        } else if (point == 2) {
            submitAction = 2;
        } else if (point == 3) {
            submitAction = 3;
        } else if (point == 4) {
            submitAction = 4;
        } else if (point == 5) {
            submitAction = 5;
        } else {
            submitAction = -1;
        }

        if (submitAction == -1) {
            return;
        }

        // Numeric fields default to "0" and descriptive ones to "无", while role and server
        // identifiers default to ""; levels are passed as strings here, unlike in pay.
        String power = jsonObject.optString("power", "0");
        String professionId = jsonObject.optString("professionId", "0");
        String professionName = jsonObject.optString("professionName", "无");
        String guildId = jsonObject.optString("guildId", "0");
        String guildName = jsonObject.optString("guildName", "无");
        String guildTitleId = jsonObject.optString("guildTitleId", "0");
        String guildTitleName = jsonObject.optString("guildTitleName", "无");
        String roleId = jsonObject.optString("roleId");
        String roleName = jsonObject.optString("roleName");
        String roleLevel = jsonObject.optString("roleLevel", "0");
        String roleGender = jsonObject.optString("roleGender", "无");
        String roleCreateTime = jsonObject.optString("roleCreateTime");
        String serverId = jsonObject.optString("serverId");
        String serverName = jsonObject.optString("serverName");
        String vipLevel = jsonObject.optString("vipLevel", "0");
        JSONObject othObject = jsonObject.optJSONObject("others");
        SubmitInfo submitInfo = new SubmitInfo();
        submitInfo.setPower(power);
        submitInfo.setProfessionId(professionId);
        submitInfo.setProfessionName(professionName);
        submitInfo.setGuildId(guildId);
        submitInfo.setGuildName(guildName);
        submitInfo.setGuildTitleId(guildTitleId);
        submitInfo.setGuildTitleName(guildTitleName);
        submitInfo.setRoleId(roleId);
        submitInfo.setRoleName(roleName);
        submitInfo.setRoleLevel(roleLevel);
        submitInfo.setRoleGender(roleGender);
        submitInfo.setRoleCreateTime(roleCreateTime);
        submitInfo.setServerId(serverId);
        submitInfo.setServerName(serverName);
        submitInfo.setVipLevel(vipLevel);
        submitInfo.setSubmitAction(submitAction);
        submitInfo.setOthers(othObject);
        SdkProxy.submitUserInfo(submitInfo);
    }

    public static void restartApp() {
    }

    public static void handlerMsg(String args) {

    }

    public static void kf() {
    }

    /**
     * Public shared map from string keys to UnZipFiles.ZipFileObj; ConcurrentHashMap lets several
     * threads read and write it without external locking.
     */
    public static ConcurrentHashMap<String, UnZipFiles.ZipFileObj> map = new ConcurrentHashMap<>();

    /**
     * Stores args under a fixed key in preferences named after the package, in private mode.
     * commit writes synchronously, so the value is saved before finish closes the activity.
     */
    public static void saveData(String args) {
        MainActivity mActivity = XAiSdkHelper.getInstance().mainActivity;
        SharedPreferences settings = mActivity.getSharedPreferences(mActivity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("mhyx_cutimage", args);
        editor.commit();
        mActivity.finish();
    }

    public static void verifyRealName() {
        SdkProxy.verifyRealName();
    }

    public static void persionCenter() {
        SdkProxy.persionCenter();
    }

    public static void showFloat(boolean args) {
        SdkProxy.showFloat(args);
    }

    /**
     * The bridge names do not match the helper names: unzip calls unzip, unzip2 calls unzip3, and
     * onGetLayaStrHash calls unzip2, so check the mapping before changing either side.
     */
    public static void unzip(String zipName_, String targetPath_) {
        UnZipFiles.unzip(zipName_, targetPath_);
    }

    public static void unzip2(String zipName_, String targetPath_) {
        UnZipFiles.unzip3(zipName_, targetPath_);
    }

    public static void onGetLayaStrHash(String zipName_, String targetPath_) {
        UnZipFiles.unzip2(zipName_, targetPath_);
    }

    /**
     * Opens the URL with ACTION_VIEW, leaving the choice of handling app to the system.
     */
    public static void openBrowerBySrc(String src) {
        Uri uri = Uri.parse(src);
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        XAiSdkHelper.getInstance().mainActivity.startActivity(intent);
    }

    /**
     * The try only covers getting the activity and posting the runnable; the clipboard work runs
     * later on the UI thread, outside it.
     */
    public static void copyString(final String text) {
        try {
            final MainActivity mActivity = XAiSdkHelper.getInstance().mainActivity;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager mClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (mClipboard != null) {
                        // A null label is passed, so the clip has no description text.
                        ClipData clipdata = ClipData.newPlainText(null, text);
                        mClipboard.setPrimaryClip(clipdata);
                        showToast("複製成功");
                    } else {
                        showToast("複製失敗");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showToast("複製失敗");
        }
    }

    /**
     * Delegates to the activity's video manager and passes both arguments unchanged.
     */
    public static void playAppVideo(String videoName_, boolean isVideo) {
        XAiSdkHelper.getInstance().mainActivity.videoPlayMgr.playVideo01(videoName_, isVideo);
    }

    /**
     * Builds an event map with af_ keys from the same field names that pay reads.
     */
    public static void appsFlyerPushCharge(String args) throws JSONException {
        JSONObject jsonObject = new JSONObject(args);
        String cpOrder = jsonObject.optString("cpOrderId");
        int amount = jsonObject.optInt("amount");
        String productId = jsonObject.optString("productId");
        String productName = jsonObject.optString("goodsName");
        String currencyType = jsonObject.optString("CurrencyType");
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_order_id", cpOrder);
        // The amount is in hundredths, as in pay: 650 gives 6.5, and 99 gives 0.99.
        eventValue.put("af_revenue", amount / 100.0);
        eventValue.put("af_content_type", productName);
        eventValue.put("af_content_id", productId);
        eventValue.put("af_currency", currencyType);
        SdkProxy.appsFlyerCharge(eventValue);
    }

    public static void queryGoogleSku(String skus) {
        SdkProxy.queryGoogleSku(skus);
    }

    public static void share(String shareTitle, String shareContent, String shareImagePath) {
        SdkProxy.share(shareTitle, shareContent, shareImagePath);
    }

    /**
     * Same SDK call as logEvent2, with an empty string as the value.
     */
    public static void logEvent(String eventname) {
        SdkProxy.logEvent(eventname, "");
    }

    public static void logEvent2(String eventname, String value) {
        SdkProxy.logEvent(eventname, value);
    }

    /**
     * JS numbers arrive as double; the cast truncates toward zero (12345.9 becomes 12345), and
     * values outside int range clamp to Integer.MAX_VALUE or MIN_VALUE.
     */
    public static void bindUserInfo(double roleId) {
        int role = (int) roleId;
        XAiSdkHelper.getInstance().bindUserAccount(role);
    }
}
