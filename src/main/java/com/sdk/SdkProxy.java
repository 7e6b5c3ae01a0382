/*
 * Connects the game's Java side to the XaiChannelSdk singleton and back to JavaScript running in
 * the Conch engine. Game-facing methods and Activity lifecycle events pass straight through to
 * XaiChannelSdk.get(). The listener installed by setListener turns SDK callbacks into
 * ConchJNI.RunJS calls, a game reload, an exit dialog or process exit. sdkInit stores the activity
 * in mActivity and starts channel init only once the storage permission is held; otherwise
 * onRequestPermissionsResult starts it. A successful account switch parks its login data in static
 * fields so the next login call hands it to the game without another channel login.
 */
package com.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorvelin.lib.sdk.XaiChannelSdk;
import com.xh.xaisdk.XaiSdkListener;
import com.xh.xaisdk.model.LoginCallbackInfo;
import com.xh.xaisdk.model.PayInfo;
import com.xh.xaisdk.model.SubmitInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xai.XAiConchJs;
import xai.XAiSdkHelper;

public class SdkProxy {
    public static final String TAG = "XAISDK";
    /**
     * Set by both sdkInit and onCreate and null until one of them runs; used for the permission
     * request, deferred init and finishing the game on exit.
     */
    public static Activity mActivity;
    /**
     * Set together with switchLoginCallBackinfo only by a successful onSwitchAccount, and both are
     * cleared only by login.
     */
    private static boolean isLogout = false;
    private static LoginCallbackInfo switchLoginCallBackinfo = null;
    /**
     * Ties the request made in sdkInit to the check in onRequestPermissionsResult; results with
     * other codes only reach the channel SDK.
     */
    public static final int RequestPermissionCode = 4865;

    /*
     * 设置sdk回调监听器，处理初始化、登录、注销、支付、退出、切换账号和实名制的回调
     */
    public static void setListener() {

        XaiChannelSdk.get().setListener(new XaiSdkListener() {

            // 初始化回调
            // logType: 0成功，其他为失败，(失败情况下提示用户退出游戏)
            @Override
            public void onInit(int logType, String desc) {
                if (logType == 0){
                    Log.d(TAG,"onInitSuccess: ");
                    XAiSdkHelper.getInstance().onInitPlaformSdkSucc();
                }
                else {
                    Log.e(TAG,desc);
                    // The failure dialog is built inside runOnUiThread because Android views must
                    // be created on the UI thread.
                    XAiSdkHelper.getInstance().mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            new AlertDialog
                                    .Builder(XAiSdkHelper.getInstance().mainActivity)
                                    .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Finishes mActivity, not the mainActivity that owns
                                            // the dialog, then ends the VM.
                                            mActivity.finish();
                                            System.exit(0);
                                        }
                                    })
                                    .setMessage("初始化失败，请退出游戏再试!")
                                    .create().show();
                        }
                    });

                }
            }

            // 登录回调
            // logType: 0 成功
            // loginCallbackInfo.getChannelLoginResult() 平台登录返回的信息
            // loginCallbackInfo.getChannelLoginData() 平台登录返回的参数,key、value形式
            @Override
            public void onLogin(int logType, LoginCallbackInfo loginCallbackInfo) {
                if (logType == 0) {
                    Log.d(TAG, "onLoginSuccess: " + loginCallbackInfo.getChannelLoginResult());
                    // The game only hears about successful logins; other logType values are
                    // ignored.
                    SdkProxy.loginCallbackTogame(loginCallbackInfo);
                }
            }

            // 注销
            // logType: 0成功
            @Override
            public void onLogout(int logType) {
                if (logType == 0) {
                    // Only the reload happens here; no login data is kept, so the reloaded game's
                    // login call goes to the channel SDK.
                    XAiConchJs.logoutReloadGame();
                }
            }

            // 支付回调
            // logType 支付结果
            // logType 0:成功,-1:失败,1:取消
            // code: 回调描述，失败时为错误描述
            @Override
            public void onPay(int logType, String code) {
                // Pay results are only logged here; nothing is sent back to the game.
                switch (logType) {
                    case 0:
                        Log.d(TAG, "onPaySuccess");
                        break;
                    case 1:
                        Log.i(TAG,"sdk返回支付取消");
                        break;
                    case -1:
                        Log.i(TAG,"sdk返回支付失败," + code);
                    default:
                        break;
                }
            }

            // 退出游戏
            @Override
            public void onQuit() {
                Log.d(TAG, "onQuit: ");
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            // 切换账号
            // @param type      0: 切换成功
            // @param info  登录数据，下次调用login时直接回传给游戏
            @Override
            public void onSwitchAccount(int type, LoginCallbackInfo info) {
                if (type == 0) {
                    Log.d(TAG, "onSwitchAccountSuccess: ");
                    // The info is kept so that the login call made after the reload replays it
                    // instead of opening a new channel login.
                    switchLoginCallBackinfo = info;
                    isLogout = true;
                    XAiConchJs.logoutReloadGame();
                }
            }

            // 实名制
            // @param status 回调状态（0：成功）
            //参考loginBack 方法调用
            @Override
            public void onVerifyRealName(int status, String uid) {
                if (status != 0) {
                    return;
                }
                Log.d(TAG, "onVerifyRealNameSuccess: ");
                // uid is escaped for a single-quoted JS literal; a null uid becomes the text null
                // inside the quotes, so JS receives the string 'null'.
                ConchJNI.RunJS( "xinaisdk.AndroidConch && xinaisdk.AndroidConch.verifyRealNameBack && xinaisdk.AndroidConch.verifyRealNameBack('" + escapeJs(uid) + "');");
            }
        });
    }

    // sdk的主要接口调用

    // 在sdk使用前需要调用的初始化方法
    public static void sdkInit(Activity activity) {
        // Stored before the permission check so onRequestPermissionsResult can later init with
        // this activity.
        mActivity = activity;

        try {
            // With the permission already held, init runs at once; otherwise it waits for the
            // permission result.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        mActivity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        RequestPermissionCode);
            } else {
                XaiChannelSdk.get().sdkInit(activity, false);
            }
        } catch (Exception e) {
            ActivityCompat.requestPermissions(
                    mActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    RequestPermissionCode);
        }
    }

    /**
     * 渠道名
     */
    public static String getChannelName() {
        return XaiChannelSdk.get().getChannelName();
    }

    /**
     * 渠道SDK版本
     */
    public static String getChannelVersion() {
        return XaiChannelSdk.get().getChannelVersion();
    }

    /**
     * 是否平台自带退出弹窗，没有则返回false
     */
    public static boolean hadPlatformQuitUI() {
        return XaiChannelSdk.get().hadPlatformQuitUI();
    }

    /**
     * 登陆接口，切换账号后直接回传已保存的登录数据
     */
    public static void login() {
        Log.e(TAG, "call login");
        // Example: after onSwitchAccount stores info and sets isLogout, the first login sends that
        // info to JS and clears both fields, so a second login goes to the channel SDK.
        if (isLogout && switchLoginCallBackinfo != null) {
            loginCallbackTogame(switchLoginCallBackinfo);
            isLogout = false;
            switchLoginCallBackinfo = null;
        } else {
            XaiChannelSdk.get().login();
        }
    }

    /**
     * 注销接口
     */
    public static void logout() {
        XaiChannelSdk.get().logout();
    }

    /**
     * 切换账号接口
     */
    public static void changeAccount() {
        XaiChannelSdk.get().changeAccount();
    }

    /**
     * 上报角色信息接口
     */
    public static void submitUserInfo(SubmitInfo info) {
        XaiChannelSdk.get().submitUserInfo(info);
    }

    /**
     * 支付接口
     */
    public static void pay(PayInfo payInfo) {
        XaiChannelSdk.get().pay(payInfo);
    }

    /**
     * 退出接口
     */
    public static void quit() {
        XaiChannelSdk.get().quit();
    }

    /**
     * 实名制接口
     */
    public static void verifyRealName() {
        XaiChannelSdk.get().verifyRealName();
    }

    /**
     * 用户中心
     */
    public static void persionCenter() {
        XaiChannelSdk.get().persionCenter();
    }

    /**
     * 显示悬浮球 true 显示悬浮球 false 关闭悬浮球
     */
    public static void showFloat(boolean isShow) {
        XaiChannelSdk.get().showFloat(isShow);
    }


    // 登录成功处理
    private static void loginCallbackTogame(LoginCallbackInfo loginCallbackInfo) {
        // 参数组装
        JSONObject jsonObj = new JSONObject();
        try {
            // The channel's data keys are copied in afterwards, so a data key named
            // channelLoginResult would overwrite this value.
            jsonObj.put("channelLoginResult", loginCallbackInfo.getChannelLoginResult()); //返回sdk需要的数据
            //这里加上厂商需要的数据
            JSONObject dataObj = loginCallbackInfo.getChannelLoginData();
            if (dataObj != null) {
                Iterator<String> keys = dataObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    jsonObj.put(key, dataObj.opt(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON text is escaped so its quotes and backslashes cannot end the
        // single-quoted JS argument early.
        ConchJNI.RunJS("xinaisdk.AndroidConch && xinaisdk.AndroidConch.loginBack && xinaisdk.AndroidConch.loginBack('" + escapeJs(jsonObj.toString()) + "');");
    }

    // 转义后放入JS单引号字符串
    public static String escapeJs(String value) {
        // A null value turns into the text null, which callers wrap in quotes.
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again; example: it's becomes it\'s.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    public static void queryGoogleSku(String jsonArray){
        try {
            // The argument must be a JSON array text, e.g. ["a","b"] becomes the list [a, b]; on a
            // parse error only a message is printed and no query is made.
            JSONArray useArray = new JSONArray(jsonArray);
            int len = useArray.length();
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < len; i++){
                list.add(useArray.getString(i));
            }
            XaiChannelSdk.get().queryGoogleSku(list);
        } catch (JSONException e) {
            System.out.println("google queryGoogleSku json parse fail");
        }
    }

    // Activity 生命周期转发给渠道sdk
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // mActivity is also set here, so later callbacks can use the activity even before sdkInit
        // runs.
        mActivity = activity;
        XaiChannelSdk.get().onCreate(activity, savedInstanceState);
    }

    public static void onStart() {
        XaiChannelSdk.get().onStart();
    }

    public static void onResume() {
        XaiChannelSdk.get().onResume();
    }

    public static void onPause() {
        XaiChannelSdk.get().onPause();
    }

    public static void onStop() {
        XaiChannelSdk.get().onStop();
    }

    public static void onRestart() {
        XaiChannelSdk.get().onRestart();
    }

    public static void onDestroy() {
        XaiChannelSdk.get().onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        XaiChannelSdk.get().onNewIntent(intent);
    }

    public static void onSaveInstanceState(Bundle outState) {
        XaiChannelSdk.get().onSaveInstanceState(outState);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The channel SDK sees every permission result first, whatever its request code.
        XaiChannelSdk.get().onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == RequestPermissionCode) {
            // Init starts whether the permission was granted, denied or the request was cancelled
            // with empty results, so the channel SDK is initialised once the user answers.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                XaiChannelSdk.get().sdkInit(mActivity,false);
            } else {
                XaiChannelSdk.get().sdkInit(mActivity,false);
            }
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        XaiChannelSdk.get().onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        XaiChannelSdk.get().onConfigurationChanged(newConfig);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        XaiChannelSdk.get().onWindowFocusChanged(hasFocus);
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        XaiChannelSdk.get().onRestoreInstanceState(savedInstanceState);
    }

    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns the channel SDK's answer as to whether it consumed the key event.
        return XaiChannelSdk.get().onKeyDown(keyCode, event);
    }


    /**
     * 上报 AppsFlyer 购买事件
     */
    public static void appsFlyerCharge( HashMap<String, Object> param){
        // The event name is fixed and the map is handed over as given.
        XaiChannelSdk.get().appsFlyerEvent("af_purchase",param);
    }


    public static void share(String title, String des, String path){
        // All three arguments go to the channel SDK unchanged.
        XaiChannelSdk.get().share(title, des, path);
    }


    /**
     * 上报自定义事件给渠道
     */
    public static void logEvent(String eventName, String eventValue) {
        // Name and value go to the channel SDK unchanged.
        XaiChannelSdk.get().logEvent(eventName, eventValue);
    }
}
