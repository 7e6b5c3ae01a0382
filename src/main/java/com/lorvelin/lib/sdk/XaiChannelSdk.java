/*
 * Adapts the BaseChannel contract to the QuickGameManager SDK by forwarding init, login, logout,
 * role reporting, payment, sharing, analytics and activity lifecycle calls to the SDK singleton.
 * Results come back through xailistener, through toasts, or through JavaScript run with ConchJNI.
 * sdkInit(Activity, boolean) must run first: it registers the pre-register listener, installs the
 * SDK callback that delivers login and logout results, and then forwards onCreate. The uid
 * captured on a successful login is shared state that submitUserInfo reads later, and the
 * lifecycle overrides pass each event to the SDK as well as to the base class.
 */
package com.lorvelin.lib.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.android.billingclient.api.SkuDetails;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.firebase.messaging.RemoteMessage;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.firebase.HWFirebaseCallback;
import com.quickgame.android.sdk.listener.GooglePreRegisterListener;
import com.quickgame.android.sdk.listener.QueryGoogleSkuListener;
import com.quickgame.android.sdk.model.QGUserHolder;
import com.sdk.SdkProxy;
import com.xh.xaisdk.BaseChannel;
import com.xh.xaisdk.model.LoginCallbackInfo;
import com.xh.xaisdk.model.PayInfo;
import com.xh.xaisdk.model.SubmitInfo;

import java.io.File;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

import sshg.MainActivity;

import xai.XAiConchJs;
import xai.XAiSdkHelper;

public class XaiChannelSdk extends BaseChannel
{
    private static final String TAG = "XAISDK";

    /**
     * Shared instance handed out by get(); login callbacks write uid through it, so every caller
     * must reach this class via get().
     */
    private static XaiChannelSdk instance;
    private static final Object LOCK = new Object();

    private Object sdkPlatformConstant;
    private XaiChannelSdk sdkPlatform;

    /**
     * Platform user id from the last successful login; it stays null until then, so role reports
     * sent before login pass a null uid.
     */
    private String uid;

    /**
     * Counts failed init attempts. With the tryNum <= 5 check, failures at counts 0 to 5 each
     * schedule a retry, so up to six retries follow the first call (seven attempts in all) before
     * onInit(-1) is reported.
     */
    private int tryNum = 0;

    private Object facebookCallback;

    /**
     * Set only by the pre-register listener; a login counts as pre-registered only after that
     * check has succeeded.
     */
    private boolean checkSucc = false;

    private XaiChannelSdk()
    {

    }
    /**
     * Lazily creates the shared instance on first call and returns the same object afterwards.
     */
    public static XaiChannelSdk get()
    {
        if (instance != null)
        {
            return instance;
        }
        synchronized (LOCK)
        {
            instance = new XaiChannelSdk();
        }
        return instance;
    }

    @Override
    public String[] getConfigKeys() {
        return new String[] {"gameId","gameKey"};
    }

    /**
     * Falls back to "southeastasia" only when no config info is loaded; otherwise the value is
     * whatever the config map holds under "channel".
     */
    @Override
    public String getChannelName() {
        String channel = "southeastasia";
        if (xaiSDKConfigInfo != null) {
            channel = (String) xaiSDKConfigInfo.getSdkConfigMap().get("channel");
        }
        return channel;
    }

    /**
     * Runs the base initialisation, then registers the pre-register listener, then runs the SDK
     * init, and only after that forwards onCreate to the SDK.
     */
    @Override
    public void sdkInit(final Activity activity, boolean isProtocol) {
        super.sdkInit(activity,isProtocol);
        final QuickGameManager sdk = getSdkInstance();
        sdk.setGooglePreRegisterListener(new GooglePreRegisterListener() {

            @Override
            public void onCheckSuccess() {
                checkSucc = true;
            }
        });
        sdkInit();
        sdk.onCreate(activity);
    }

    private QuickGameManager getSdkInstance(){
        return QuickGameManager.getInstance();
    }

    /**
     * Reads mActivity and xailistener, so it must run after the public sdkInit has passed through
     * super.sdkInit. The failure path calls it again, so each retry re-registers both callbacks
     * and requests a Firebase token again.
     */
    private void sdkInit() {
        final QuickGameManager sdk = getSdkInstance();
        //字符串资源 sdk_product_code 中存放产品ID
        int resId = mActivity.getResources().getIdentifier("sdk_product_code", "string", mActivity.getPackageName());
        String productCode = mActivity.getString(resId);
        sdk.init(mActivity, productCode, new QuickGameManager.SDKCallback() {

            @Override
            public void onInitFinished(boolean isSuccess) {
                // Success is reported as code 0 with an empty message; failure is reported only
                // after the retries run out.
                if (isSuccess) {
                    Log.d(TAG,"channelId:" + getSdkInstance().getChannelId() + "init success->");
                    xailistener.onInit(0,"");
                } else {
                    if (tryNum <= 5) {
                        tryNum++;
                        XAiConchJs.showToast("try init times:" + tryNum);
                        // new Handler() binds to the calling thread's Looper, and after one second
                        // it re-runs the whole init rather than only the SDK call.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sdkInit();
                            }
                        },1000);
                    } else {
                        XAiConchJs.showToast("init fail");
                        xailistener.onInit(-1,"init fail");
                    }
                }
            }

            @Override
            public void onLoginFinished(QGUserData user, QGUserHolder holder) {
                QuickGameManager sdk = getSdkInstance();
                // State code 1 is the success path; any other code goes to the retry dialog.
                if (holder.getStateCode() == 1) {
                    sdk.showFloatView(mActivity);
                    //登录成功
                    Log.d(TAG,"login success,uid:" + user.getUid() + " displayUid>:" + user.getdisplayUid());
                    XAiConchJs.showToast("login success,uid:" + user.getdisplayUid());

                    String uid = user.getUid();
                    // Stores the uid on the shared instance so that submitUserInfo can attach it
                    // to role events later.
                    XaiChannelSdk.get().uid = uid;
                    String token = user.getToken();
                    // Both conditions must hold: the SDK must flag the user, and this session's
                    // pre-register check must have succeeded.
                    boolean isPreReg = checkSucc && user.isPreReg();//是否预注册用户
                    String openType = user.getOpenType();
                    boolean isGuest = user.isGuest();

                    LoginCallbackInfo loginCallbackInfo = Util.createLoginCallBackInfo(uid,token);
                    // Channel-specific login data handed to the game, e.g.
                    // {"uid":"…","token":"…","loginType":"…","isGuest":false,"isPreReg":true}; a
                    // JSON error only drops the remaining keys.
                    JSONObject extendData = new JSONObject();
                    try{
                        extendData.put("uid",uid);
                        extendData.put("token",token);
                        extendData.put("loginType",openType);
                        extendData.put("isGuest",isGuest);
                        extendData.put("isPreReg",isPreReg);
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                    loginCallbackInfo.setChannelLoginData(extendData);
                    xailistener.onLogin(0,loginCallbackInfo);
                } else {
                    XAiConchJs.showToast("login fail");
                    // The dialog is built on the UI thread because the SDK callback may arrive on
                    // another thread. "登錄" calls login() again, while "取消" closes the activity.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle("登錄失敗");
                            builder.setMessage("是否重新登錄？");
                            builder.setPositiveButton("登錄", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    login();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mActivity.finish();
                                }
                            });
                            builder.show();
                        }
                    });
                }
            }

            @Override
            public void onLogout() {
                // Switches to the UI thread before the toast and before reporting logout with code
                // 0 to the game.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        XAiConchJs.showToast("logout");
                        xailistener.onLogout(0);
                    }
                });
            }

            @Override
            public void onGooglePlaySub(String sdkOrderNo, String cpOrderNo, boolean isSuccess, boolean isPending) {
                Log.d(TAG,"goodsId="+sdkOrderNo+"&&"+ "sdkOrder="+cpOrderNo);
            }
        });
        sdk.setFirbMsgCallback(mActivity,new HWFirebaseCallback() {
            @Override
            public void onGetToken(boolean isSuccess, String token) {
                Log.e("quickgame","令牌："+isSuccess + " token:" +token);
            }

            @Override
            public void onNewToken(String s) {
                Log.e("quickgame","newtoken:"+s);
            }

            @Override
            public void onMessageReceived(RemoteMessage remoteMessage) {
                // A notification tap opens MainActivity; the push's notification title and body
                // are reposted through the SDK's Firebase manager. A data-only push has none to show.
                if (remoteMessage.getNotification() == null) {
                    return;
                }
                Intent intent=new Intent(mActivity, MainActivity.class);
                sdk.getFirebaseManager(mActivity).sendNotification(mActivity,remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody(),intent);
            }
        });
        // Requests the push token; the result arrives later in onGetToken above.
        sdk.getFirebaseToken(mActivity);
    }

    /**
     * 登录接口
     */
    @Override
    public void login() {
        // Starts the SDK login flow; the outcome comes back asynchronously in onLoginFinished, not
        // from this call.
        super.login();
        QuickGameManager sdk = getSdkInstance();
        sdk.login(mActivity);
    }

    @Override
    public void logout() {
        super.logout();
        QuickGameManager sdk = getSdkInstance();
        sdk.logout(mActivity);
    }

    /**
     * Only logs out; the SDK then reports through onLogout, and the game is expected to call login
     * again itself.
     */
    public void changeAccount(){
        logout();
    }

    /**
     * Action 1 additionally logs a create-role event and marks the role as newly created; action 2
     * logs an achieved-level event; every action, including any others, then submits and updates
     * the role info.
     */
    @Override
    public void submitUserInfo(SubmitInfo submitInfo) {
        super.submitUserInfo(submitInfo);
        QuickGameManager sdk = getSdkInstance();
        boolean isCreated = false;
        switch (submitInfo.getSubmitAction()){
            case 1 : {
                isCreated = true;
                sdk.logCreateRoleEvent(uid,submitInfo.getRoleName());
                break;
            }
            case 2 : {
                sdk.logAchieveLevelEvent(submitInfo.getRoleLevel());
                break;
            }
            default:
                break;
        }
        QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.setRoleId(submitInfo.getRoleId());
        roleInfo.setRoleName(submitInfo.getRoleName());
        roleInfo.setRoleLevel(submitInfo.getRoleLevel());
        roleInfo.setServerId(submitInfo.getServerId());
        roleInfo.setServerName(submitInfo.getServerName());
        roleInfo.setVipLevel(submitInfo.getVipLevel());

        // Uses the uid from the last successful login, so a call before login sends null.
        sdk.submitRoleInfo(get().uid,roleInfo);
        // isCreated is true only when the action was 1, which tells the SDK whether this role
        // update is a creation.
        sdk.updateRoleInfo(isCreated,roleInfo);
    }

    /**
     * 支付接口
     * @param info 支付参数
     */
    @Override
    public void pay(final PayInfo info) {
        super.pay(info);
        Log.d(TAG,"支付参数：" + info.toString());
        QGOrderInfo orderInfo = new QGOrderInfo();
        orderInfo.setOrderSubject(info.getProductName());
        orderInfo.setProductOrderId(info.getCpOrderId());
        // The game passes the amount in hundredths, e.g. 499 becomes 4.99, and the same value
        // feeds the checkout event, the order and both purchase logs.
        final double amounts = info.getAmount() / 100.0;
        orderInfo.setAmount(amounts);
        orderInfo.setSuggestCurrency(info.getCurrencyType());
        orderInfo.setGoodsId(info.getProductId());
        orderInfo.setExtrasParams(info.getExtraData());
        QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.setRoleId(info.getRoleId());
        // Numeric role fields are converted to strings because QGRoleInfo takes them as strings
        // here.
        roleInfo.setRoleLevel(String.valueOf(info.getRoleLevel()));
        roleInfo.setRoleName(info.getRoleName());
        roleInfo.setServerName(info.getServerName());
        roleInfo.setVipLevel(String.valueOf(info.getVipLevel()));
        roleInfo.setRoleBalance(String.valueOf(info.getBalance()));
        QuickGameManager sdk = getSdkInstance();
        // The checkout event is logged before the payment UI opens, so it is recorded even when
        // the payment later fails or is cancelled.
        sdk.logInitiateCheckoutEvent(info.getProductName(),info.getProductId(),"defalut",1,true,info.getCurrencyType(), amounts);

        // Payment outcomes are shown only as toasts, and only success logs the Facebook and
        // purchase events; nothing is reported to xailistener from these callbacks.
        sdk.pay(mActivity, orderInfo, roleInfo, new QuickGameManager.QGPaymentCallback() {

            @Override
            public void onPaySuccess(String orderNo, String cpOrderNo, String goodsId, String tips) {
                XAiConchJs.showToast("pay success");
                getSdkInstance().logFbPurchase(amounts, info.getCurrencyType(), null);
                getSdkInstance().logPurchaseEvent(goodsId, info.getCurrencyType(), amounts);
            }

            @Override
            public void onPayFailed(String orderNo, String cpOrderNo, String tips) {
                XAiConchJs.showToast("pay fail：" + tips);
            }

            @Override
            public void onPayCancel(String orderNo, String cpOrderNo, String tips) {
                XAiConchJs.showToast("pay cancel");
            }
        });
    }

    /**
     * 退出接口
     */
    @Override
    public void quit() {
        super.quit();
    }

    @Override
    public void verifyRealName(){
        super.verifyRealName();
    }

    /**
     * Reports that this channel brings no quit screen of its own.
     */
    @Override
    public boolean hadPlatformQuitUI() {
        return false;
    }

    public void showFloat(boolean show){
        QuickGameManager sdk = getSdkInstance();
        if(show){
            sdk.showFloatView(mActivity);
        }else{
            sdk.closeFloatView(mActivity);
        }
    }

    public void freeLogin(){
        QuickGameManager sdk = getSdkInstance();
        sdk.freeLogin(mActivity);
    }

    public QGUserData getUser(){
        QuickGameManager sdk = getSdkInstance();
        return sdk.getUser();
    }

    public void persionCenter(){
        QuickGameManager sdk = getSdkInstance();
        sdk.enterUserCenter(mActivity);
    }

    public String getDeviceId(){
        QuickGameManager sdk = getSdkInstance();
        return sdk.getDeviceId(mActivity);
    }

    public String getCountryInfo(){
        QuickGameManager sdk = getSdkInstance();
        return sdk.getCountryInfo();
    }

    /**
     * TUTORIAL_COMP marks the tutorial complete and logs its event. Every other name is fanned out
     * to Firebase, AppsFlyer and Facebook with the prefixes rf_, af_ and fb_, e.g. ("level","5")
     * sends rf_level, af_level and fb_level, each carrying value "5".
     */
    public void logEvent(String name,String value){
        final QuickGameManager sdk = getSdkInstance();
        switch (name)
        {
        case "TUTORIAL_COMP":
            sdk.completeTutorial(true);
            sdk.logCompleteTutorialEvent(true);
            break;
        default:
            // A null value takes this branch too, since "".equals(null) is false, so its bundle
            // carries a null value; only an empty string sends the events without parameters.
            if(!"".equals(value)){
                    Bundle bundle = new Bundle();
                    bundle.putString("value",value);
                    sdk.getFirebaseManager(mActivity).logCustomEvent("rf_"+name,bundle);
                    Map<String, Object> params = new HashMap<>();
                    params.put("value", value);
                    sdk.appsFlyerEvent("af_"+name,params);
                    sdk.logEvent("fb_"+name,bundle);
                }else
                {
                    sdk.getFirebaseManager(mActivity).logCustomEvent("rf_"+name,null);
                    sdk.appsFlyerEvent("af_"+name,null);
                    sdk.logEvent("fb_"+name);
                }
            break;
        }
    }



    public void share(String content, String shared_picture, String shared_object)
    {
        Log.d(TAG,"分享:\n调用函数SdkPlatform.share");
        // Without a picture path, the image is read from share.png in the app's cache directory.
        if (shared_picture == null || "".equals(shared_picture))
            shared_picture = mActivity.getCacheDir() + File.separator + "share.png";

        // Only "facebook" is handled; other targets do nothing.
        switch (content){
            case "facebook":{
                if(shared_object!=null){
                    try {
                        // shared_object is JSON: {"isScreenshot":true} shares the picture file as
                        // a bitmap, while otherwise the "serId" and "roleId" values drive a post
                        // share. Malformed JSON is only printed and nothing is shared.
                        JSONObject json = new JSONObject(shared_object);
                        boolean isScreenshot = json.optBoolean("isScreenshot");
                        if (isScreenshot) {
                            Bitmap bitmap = BitmapFactory.decodeFile(shared_picture);
                            getSdkInstance().facebookShareBitmap(mActivity, bitmap, new FacebookCallback<Sharer.Result>() {
                                @Override
                                public void onSuccess(Sharer.Result result) {
                                    // Reports the post id, as an escaped JS string, to the game's
                                    // JavaScript side only if xinaisdk.AndroidConch.ShareCb exists there.
                                    ConchJNI.RunJS("if(xinaisdk.AndroidConch && xinaisdk.AndroidConch.ShareCb){xinaisdk.AndroidConch.ShareCb('"+SdkProxy.escapeJs(result.getPostId())+"');}");
                                }

                                @Override
                                public void onCancel() {
                                    Log.d(TAG, "facebook share cancel");
                                }

                                @Override
                                public void onError(FacebookException error) {
                                    Log.d(TAG, "facebook share onError:"+error.toString());
                                }
                            });
                        } else {
                            String serverId = json.optString("serId");
                            String roleId = json.optString("roleId");
                            getSdkInstance().callFacebookSharePost(mActivity,serverId,roleId);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    public void handlerFbDeepLink(Uri uri){
        if (uri != null) {
            String dataStr = uri.getScheme() + ":" + uri.getSchemeSpecificPart();
            Log.d(TAG,"deepLink :" + dataStr);
            XAiSdkHelper.getInstance().deeplink = dataStr;
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // Only a launch intent that carries both an action and data is treated as a deep link.
        if (activity.getIntent().getAction() != null &&
            activity.getIntent().getData() != null) {
            handlerFbDeepLink(activity.getIntent().getData());
        }
    }

    @Override
    public void onStart() {
        // The start, resume, pause and stop events reach the SDK before the base class.
        getSdkInstance().onStart(mActivity);
        super.onStart();
    }

    @Override
    public void onResume() {
        getSdkInstance().onResume(mActivity);
        super.onResume();
    }

    @Override
    public void onPause() {
        getSdkInstance().onPause(mActivity);
        super.onPause();
    }

    @Override
    public void onStop() {
        getSdkInstance().onStop(mActivity);
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        QuickGameManager sdk = getSdkInstance();
        // The SDK is torn down before the base class handles destroy.
        sdk.onDestroy(mActivity);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only records the call in the base class's call map; the base class's own restore handler
        // is not invoked.
        incrCallMap("onRestoreInstanceState");
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always reports the key as consumed.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        QuickGameManager sdk = getSdkInstance();
        // The SDK sees permission and activity results first so that its own flows, such as login
        // or payment screens, receive them.
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QuickGameManager sdk = getSdkInstance();
        sdk.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Asynchronously queries Google Play product details; the result goes to JavaScript, not back
     * to the caller.
     */
    public void queryGoogleSku(List<String> skuList){
        getSdkInstance().queryGoogleSku(skuList, new QueryGoogleSkuListener() {
            @Override
            public void onResult(List<SkuDetails> skuDetails) {
                JSONObject skuOb = new JSONObject();
                try{

                    // Builds an object keyed by SKU id whose values are the parsed original Play
                    // JSON, e.g. {"gem_1":{...}}; if parsing fails midway, the entries built so
                    // far are still sent.
                    for(SkuDetails data : skuDetails){
                        skuOb.put(data.getSku(),new JSONObject(data.getOriginalJson()));
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                // The JSON text is escaped into a single-quoted JavaScript string, and the
                // callback runs only if queryGoogleSkuCb is defined.
                ConchJNI.RunJS("if(xinaisdk.AndroidConch && xinaisdk.AndroidConch.queryGoogleSkuCb){xinaisdk.AndroidConch.queryGoogleSkuCb('"+SdkProxy.escapeJs(skuOb.toString())+"');}");
            }
        });
    }

    /**
     * Forwards the event, then also logs a Facebook purchase. The map must hold a Double under
     * af_revenue and a currency code under af_currency, since the value is cast and unboxed
     * directly.
     */
    public void appsFlyerEvent(String eventName, HashMap<String,Object> eventValues){
        getSdkInstance().appsFlyerEvent(eventName,eventValues);
        double revenue = (Double)eventValues.get("af_revenue");
        String currencyCode = (String)eventValues.get("af_currency");
        getSdkInstance().logFbPurchase(revenue,currencyCode,null);
    }

    /**
     * Uses the device's default locale, so the result follows the system settings rather than the
     * store account.
     */
    public static Currency getCurrencyInfo() throws Exception {
        return displayCurrencyInfoForLocale(Locale.getDefault());
    }

    /**
     * Prints the locale, code, symbol and fraction digits to standard output; Currency.getInstance
     * throws IllegalArgumentException for a locale whose country is unsupported or missing.
     */
    public static Currency displayCurrencyInfoForLocale(Locale locale) {
        System.out.println("Locale: " + locale.getDisplayName());
        Currency currency = Currency.getInstance(locale);
        System.out.println("Currency Code: " + currency.getCurrencyCode());
        System.out.println("Symbol: " + currency.getSymbol());
        System.out.println("Default Fraction Digits: " + currency.getDefaultFractionDigits());
        return  currency;
    }

    private void initQkNotifiers(Activity activity) {
    }


    @Override
    public String getChannelVersion() {
        return "1.0.5";
    }

}
