/*
 * Stand-in for the QuickGame SDK (sign-in, billing and analytics services), which can't be had
 * here. Init needs a network and a product code; login signs in a local guest user of this
 * device; pay always answers unpaid; every other call is recorded in calls and the log, so that a
 * run can read what the game sent.
 */
package com.quickgame.android.sdk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.firebase.messaging.RemoteMessage;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserBindInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.firebase.HWFirebaseCallback;
import com.quickgame.android.sdk.listener.GooglePreRegisterListener;
import com.quickgame.android.sdk.listener.QueryGoogleSkuListener;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickGameManager {
    private static final String TAG = "QuickGameManager";
    private static QuickGameManager instance;

    /** Every call this stand-in received, as "name arg arg ...", oldest first. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private SDKCallback callback;
    /** The store's product titles by product id; a product with none has no title. */
    public final Map<String, String> skuTitles = Collections.synchronizedMap(new HashMap<String, String>());
    private boolean initialized;
    private QGUserData user;
    private HWFirebaseCallback firebaseCallback;
    private final FirebaseManager firebaseManager = new FirebaseManager();

    public static synchronized QuickGameManager getInstance() {
        if (instance == null) {
            instance = new QuickGameManager();
        }
        return instance;
    }

    public interface SDKCallback {
        void onInitFinished(boolean isSuccess);

        void onLoginFinished(QGUserData user, QGUserHolder holder);

        void onLogout();

        void onGooglePlaySub(String sdkOrderNo, String cpOrderNo, boolean isSuccess, boolean isPending);
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String orderNo, String cpOrderNo, String goodsId, String tips);

        void onPayFailed(String orderNo, String cpOrderNo, String tips);

        void onPayCancel(String orderNo, String cpOrderNo, String tips);
    }

    public interface QGUserBindCallback {
        void onBindInfoChanged(String method, boolean bindSuccess, QGUserBindInfo bindInfo);
    }

    private void record(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            line.append(line.length() == 0 ? "" : " ").append(part);
        }
        calls.add(line.toString());
        Log.i(TAG, line.toString());
    }

    /** Succeeds when the device lists a network and the product code is not empty. */
    public void init(Activity activity, String productCode, SDKCallback callback) {
        record("init", productCode);
        this.callback = callback;
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        initialized = manager.getAllNetworks().length > 0 && productCode != null && !productCode.isEmpty();
        callback.onInitFinished(initialized);
    }

    public String getChannelId() {
        return System.getProperty("quickgame.channelId", "0");
    }

    public void login(Activity activity) {
        record("login");
        signIn(activity);
    }

    public void freeLogin(Activity activity) {
        record("freeLogin");
        signIn(activity);
    }

    /** Signs in this device's guest user with a fresh token; before a successful init it fails. */
    private void signIn(Activity activity) {
        if (callback == null) {
            return;
        }
        if (!initialized) {
            callback.onLoginFinished(null, new QGUserHolder(QGUserHolder.LOGIN_FAILED));
            return;
        }
        // Fixed guest account: the uid is the device id's hash masked to a non-negative int, so it
        // stays the same on one device, and the token is a new random UUID on every sign-in; the
        // QuickGame SDK gets both from its own account service.
        String uid = String.valueOf(String.valueOf(getDeviceId(activity)).hashCode() & 0x7fffffff);
        user = new QGUserData(uid, UUID.randomUUID().toString());
        callback.onLoginFinished(user, new QGUserHolder(QGUserHolder.LOGIN_SUCCEED));
    }

    public void logout(Activity activity) {
        record("logout");
        user = null;
        if (callback != null) {
            callback.onLogout();
        }
    }

    public QGUserData getUser() {
        return user;
    }

    public QGUserBindInfo getUserBindInfo() {
        return user == null ? null : user.getBindInfo();
    }

    /**
     * The listener is ignored, so no binding change is ever reported, unlike the QuickGame SDK,
     * which calls it when an account binding changes.
     */
    public void setUserBindCallback(QGUserBindCallback userBindCallback) {
        record("setUserBindCallback");
    }

    /** No billing service is here: every order is answered unpaid. */
    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback paymentCallback) {
        record("pay", orderInfo, roleInfo);
        // Fixed answer: every order fails at once, with an empty SDK order number, and no store
        // purchase is started as in the QuickGame SDK.
        paymentCallback.onPayFailed("", orderInfo.getProductOrderId(), "no billing service on this device");
    }

    /** Answers one product per asked id, described by that id alone. */
    public void queryGoogleSku(List<String> skuIds, QueryGoogleSkuListener listener) {
        record("queryGoogleSku", skuIds);
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String id : skuIds) {
                // Each product is built from its id, the type "inapp" and the title from skuTitles
                // (left out when absent), with no price, instead of being asked of Google Play.
                details.add(new SkuDetails(new JSONObject().put("productId", id).put("type", "inapp").putOpt("title", skuTitles.get(id)).toString()));
            }
        } catch (JSONException e) {
            Log.e(TAG, "sku", e);
        }
        listener.onResult(details);
    }

    public void facebookShareBitmap(Activity activity, Bitmap bitmap, FacebookCallback<Sharer.Result> shareCallback) {
        record("facebookShareBitmap", bitmap);
        if (bitmap == null) {
            shareCallback.onError(new FacebookException("no picture to share"));
        } else {
            // Nothing is posted to Facebook; the post id is only the current time in milliseconds.
            shareCallback.onSuccess(new Sharer.Result(String.valueOf(System.currentTimeMillis())));
        }
    }

    public void callFacebookSharePost(Activity activity, String serverId, String roleId) {
        record("callFacebookSharePost", serverId, roleId);
    }

    public void logCreateRoleEvent(String uid, String roleName) {
        record("logCreateRoleEvent", uid, roleName);
    }

    public void logAchieveLevelEvent(String level) {
        record("logAchieveLevelEvent", level);
    }

    public void submitRoleInfo(String uid, QGRoleInfo roleInfo) {
        record("submitRoleInfo", uid, roleInfo);
    }

    public void updateRoleInfo(boolean isCreated, QGRoleInfo roleInfo) {
        record("updateRoleInfo", isCreated, roleInfo);
    }

    public void logInitiateCheckoutEvent(String name, String id, String type, int count, boolean paymentInfo, String currency, double amount) {
        record("logInitiateCheckoutEvent", name, id, type, count, paymentInfo, currency, amount);
    }

    public void logFbPurchase(double amount, String currency, Bundle params) {
        record("logFbPurchase", amount, currency, params);
    }

    public void logPurchaseEvent(String goodsId, String currency, double amount) {
        record("logPurchaseEvent", goodsId, currency, amount);
    }

    public void completeTutorial(boolean success) {
        record("completeTutorial", success);
    }

    public void logCompleteTutorialEvent(boolean success) {
        record("logCompleteTutorialEvent", success);
    }

    public void appsFlyerEvent(String name, Map<String, Object> values) {
        record("appsFlyerEvent", name, values);
    }

    public void logEvent(String name, Bundle params) {
        record("logEvent", name, params);
    }

    public void logEvent(String name) {
        record("logEvent", name);
    }

    public void enterUserCenter(Activity activity) {
        record("enterUserCenter");
    }

    public void showFloatView(Activity activity) {
        record("showFloatView");
    }

    public void closeFloatView(Activity activity) {
        record("closeFloatView");
    }

    public void setGooglePreRegisterListener(GooglePreRegisterListener listener) {
        record("setGooglePreRegisterListener");
    }

    public void setFirbMsgCallback(Activity activity, HWFirebaseCallback firebaseCallback) {
        this.firebaseCallback = firebaseCallback;
    }

    /** A push token made on this device; no push server is here. */
    public void getFirebaseToken(Activity activity) {
        // The token is a random UUID, not one issued by Firebase.
        firebaseCallback.onGetToken(true, UUID.randomUUID().toString());
    }

    /** Hands a push message to the game, as the push service does when one arrives. */
    public void deliverMessage(RemoteMessage message) {
        firebaseCallback.onMessageReceived(message);
    }

    public FirebaseManager getFirebaseManager(Activity activity) {
        return firebaseManager;
    }

    public String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getCountryInfo() {
        return Locale.getDefault().getCountry();
    }

    public void onCreate(Activity activity) {
        // Lifecycle calls are only recorded; no SDK work is done on them here.
        record("onCreate");
    }

    public void onStart(Activity activity) {
        record("onStart");
    }

    public void onResume(Activity activity) {
        record("onResume");
    }

    public void onPause(Activity activity) {
        record("onPause");
    }

    public void onStop(Activity activity) {
        record("onStop");
    }

    public void onDestroy(Activity activity) {
        record("onDestroy");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult", requestCode, Arrays.toString(permissions));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult", requestCode, resultCode);
    }

    public class FirebaseManager {
        public void logCustomEvent(String name, Bundle params) {
            record("logCustomEvent", name, params);
        }

        /** Posts a notification that opens the given intent when tapped. */
        public void sendNotification(Activity activity, String title, String body, Intent intent) {
            record("sendNotification", title, body);
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(activity, "push");
            } else {
                builder = new Notification.Builder(activity);
            }
            PendingIntent open = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(body)
                    .setContentIntent(open).setAutoCancel(true);
            manager.notify((int) System.currentTimeMillis(), builder.build());
        }
    }
}
