/*
 * Facts about the app and the device for the game's app info. A value that the platform refuses
 * (phone identifiers without permission) or lacks is an empty string.
 */
package xai;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The suppressions only silence lint; at run time a missing permission shows up as a
 * SecurityException, which getImei and getIMSI catch as a RuntimeException.
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class DeviceUtil {
    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionCode(Context context) {
        try {
            // versionCode is an int turned into text, 12 giving "12"; a package that cannot be
            // found gives "".
            return String.valueOf(getPackageInfo(context).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            // versionName may be null when the package declares none, so it passes through
            // orEmpty.
            return orEmpty(getPackageInfo(context).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A new MemoryInfo is filled on each call, so the figures are a snapshot taken at that
        // moment.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info;
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemLanguage(Context context) {
        // The language code of the default locale only, such as "en", without the country.
        return Locale.getDefault().getLanguage();
    }

    /** The kind of the current connection: "wifi", "mobile", "other" or "none". */
    public static String getNetMode(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, both give "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        int type = info.getType();
        // Any type other than Wi-Fi or mobile, Ethernet for one, gives "other".
        return type == ConnectivityManager.TYPE_WIFI ? "wifi" : type == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    public static int deviceWidth(Context context) {
        // Pixels from the current display metrics, so width and height trade places when the
        // screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int deviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getDeviceId(Context context) {
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getIMEI(Context context) {
        return getImei(context, 0);
    }

    public static String getIMEI2(Context context) {
        return getImei(context, 1);
    }

    // Slot 0 is the first SIM. From API 26 the call is getImei(slot) and from API 23
    // getDeviceId(slot); below that only slot 0 can be read, so getIMEI2 on API 22 gives "".
    private static String getImei(Context context, int slot) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return orEmpty(manager.getImei(slot));
            }
            return orEmpty(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? manager.getDeviceId(slot) : slot == 0 ? manager.getDeviceId() : null);
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSubscriberId gives null when there is no SIM, which orEmpty turns into "".
            return orEmpty(manager.getSubscriberId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
