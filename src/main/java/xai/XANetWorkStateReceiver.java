/*
 * Reacts to connectivity broadcasts by deciding whether any network is available and sending
 * control to one of two private handlers. Below API 21 it checks Wi‑Fi and mobile state separately
 * and shows a toast for each of the four combinations; from API 21 on, it only checks whether any
 * Network object is listed. The networkLost field links the handlers: noNetTips sets it when no
 * network is found, and connetHandler re-runs SDK initialisation only if networkLost is set, then
 * clears it, so repeated connected broadcasts do nothing.
 */
package xai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import com.sdk.SdkProxy;

import org.json.JSONArray;

import sshg.JSBridge;

/**
 * 监听网络变化
 */
public class XANetWorkStateReceiver extends BroadcastReceiver {
    /**
     * True from a no-network event until the next connected event that finds the main activity
     * present; it starts false, so a connected broadcast with no earlier loss never triggers
     * initialisation.
     */
    private boolean networkLost = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("网络状态发生变化");
        // getAllNetworks only exists from API 21, so older devices use the per-type NetworkInfo
        // queries instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //获取连接的服务
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            //获取wifi连接状态
            NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            //获取移动数据连接状态
            NetworkInfo dataNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A device without that radio (a Wi-Fi-only tablet) has no NetworkInfo for it: disconnected.
            boolean wifiConnected = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
            boolean dataConnected = dataNetworkInfo != null && dataNetworkInfo.isConnected();
            // Any state with at least one of the two connected goes to connetHandler; only both
            // disconnected goes to noNetTips.
            if (wifiConnected && dataConnected) {
                Toast.makeText(context, "WIFI已連接,移動數據已連接", Toast.LENGTH_SHORT).show();
                // enabled
                connetHandler();
            } else if (wifiConnected && !dataConnected) {
                Toast.makeText(context, "WIFI已連接,移動數據已斷開", Toast.LENGTH_SHORT).show();
                // enabled
                connetHandler();
            } else if (!wifiConnected && dataConnected) {
                Toast.makeText(context, "WIFI已斷開,移動數據已連接", Toast.LENGTH_SHORT).show();
                // enabled
                connetHandler();
            } else {
                Toast.makeText(context, "WIFI已斷開,移動數據已斷開", Toast.LENGTH_SHORT).show();
                //disabled
                noNetTips();
            }
        } else {
            System.out.println("API level 大于23");
            //获取连接的服务
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Counts as available as soon as at least one Network is listed, without looking at
            // that network's connection state.
            Network[] networks = connectivityManager.getAllNetworks();
            if (networks != null && networks.length > 0) {
                //enabled
                connetHandler();
            } else {
                //disabled
                noNetTips();
            }
        }
    }

    private void noNetTips() {
        System.out.println("當前檢測不到網路，請先連接網路!");
        // Set before the early return, so a later reconnect always sees that a loss happened, even
        // when no tip was shown.
        this.networkLost = true;
        // Once the platform SDK is initialised, the loss is recorded but no tip is pushed to the
        // JS side.
        if (XAiSdkHelper.getInstance().isInitPlaformSdk) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("當前檢測不到網路，請先連接網路!");
        // Without a main activity the tip is only printed, not shown.
        if (JSBridge.mMainActivity != null) {
            JSBridge.setTips(jsonArray);
        }

        System.out.println("當前檢測不到網路，請先連接網路!");
    }

    private void connetHandler() {
        System.out.println("检测到网络!!");
        // networkLost is cleared only when the activity exists, so a reconnect before the activity
        // is set leaves the pending state for a later broadcast.
        if (JSBridge.mMainActivity != null && this.networkLost) {
            networkLost = false;
            // The tip is cleared and initialisation retried only if the platform SDK has not already come up.
            if (!XAiSdkHelper.getInstance().isInitPlaformSdk) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("");
                JSBridge.setTips(jsonArray);
                SdkProxy.sdkInit(JSBridge.mMainActivity);
            }
        }
    }
}
