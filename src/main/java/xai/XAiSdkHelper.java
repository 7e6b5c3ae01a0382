/*
 * Keeps one shared XAiSdkHelper that collects app and device details, fetches a remote app config,
 * and decides when the game engine may start. init(MainActivity) must run first, because every
 * other path reads mainActivity. After the platform SDK reports success, onInitPlaformSdkSucc
 * starts a single background download of appconfig.txt. onGetAppConfig then stores the game entry
 * URL parts and the update info for this appid and calls checkApkUpdate. On the UI thread, that
 * step either starts the engine or sends the user through install permission and update. Other
 * helpers fill the login JSON, post report messages, pass the back key to game script and open
 * account binding.
 */
package xai;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGUserBindInfo;
import com.lorvelin.lib.sdk.XaiChannelSdk;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Currency;
import java.util.Random;
import java.util.UUID;

import layaair.autoupdateversion.DialogHelper;
import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

import sshg.MainActivity;

public class XAiSdkHelper {
    public MainActivity mainActivity;
    public String SDK_APPID;
    public String gameId = "";
    public String resDomain = "";
    public String enterFile = "";
    public String appDesc = "";
    /**
     * Stays at this non-empty default only until a config is parsed; a parse then sets it to the
     * config's "appExtInfo", or to "" when that key is absent.
     */
    public String appExtInfo = "附加信息";
    public String deeplink = "";
    public String upInfoPath = "";
    public long totalMemorySize = 0;
    public String versionCode;
    public String versionName;
    public String packageName = "";
    public String appProcessName = "";
    public String appName = "";
    /**
     * Static, and overwritten with the raw text on every onGetAppConfig call, even when that call
     * then returns early as a duplicate.
     */
    public static String appConfigJson = "";
    public String openId = "";
    public String newApkUrl;
    public String newApkShowVersion;
    public String newApkShowVersionCode;
    /**
     * The four flags are Boolean objects compared through unboxing. isSendGetAppConfig blocks a
     * second concurrent download and is cleared only when a fetch or parse fails.
     */
    public Boolean isInitPlaformSdk = false;
    public Boolean isInitLayaSdk = false;
    public Boolean isGetAppConfig = false;
    public Boolean isSendGetAppConfig = false;

    public static final String TAG = "XAiSdkHelper";

    private static XAiSdkHelper _instance;
    public XAiSdkHelper() {}
    /**
     * The instance is created on first call. The config results are written through getInstance(),
     * so the shared instance is the one that receives them.
     */
    public static XAiSdkHelper getInstance() {
        if (_instance == null) {
            _instance = new XAiSdkHelper();
        }
        return _instance;
    }

    /**
     * openId gets a new random UUID on each init, which lets sendAppMessage pass its openId check
     * once init has run.
     */
    public void init(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.versionCode = DeviceUtil.getVersionCode(mainActivity);
        this.versionName = DeviceUtil.getVersionName(mainActivity);
        this.packageName = DeviceUtil.getPackageName(mainActivity);
        this.appProcessName = getAppProcessName(this.mainActivity);
        this.appName = DeviceUtil.getAppName(mainActivity);
        this.openId = UUID.randomUUID().toString();
        this.totalMemorySize = DeviceUtil.getMemoryInfo(mainActivity).totalMem;
    }

    /**
     * The values are joined without encoding. Example: resDomain "R", enterFile
     * "/indexForApp.html", gameId "7" and appid "A" give
     * "R/indexForApp.html?xaGameid=7&appid=A&version=N", where N is a random int that may be
     * negative.
     */
    public String getGameUrl() {
        Random random = new Random();
        String appId = XAIDomain.get().getDomainInfo(mainActivity).appid;
        return this.resDomain + this.enterFile + "?xaGameid=" + gameId + "&appid=" + appId + "&version=" + random.nextInt();
    }

    public void onInitPlaformSdkSucc() {
        Log.d(TAG, "onInitPlaformSdkSucc");
        // Only the first success clears isGetAppConfig. Later calls fetch again only if no config
        // has been applied yet, for instance after a failed download.
        if (!isInitPlaformSdk) {
            isInitPlaformSdk = true;
            this.isGetAppConfig = false;
        }
        Log.d(TAG, "isGetAppConfig>>" + this.isGetAppConfig);
        if (!isGetAppConfig) {
            getAppConfig();
        }
    }

    private void getAppConfig() {
        // A download already in flight makes this a no-op.
        if (isSendGetAppConfig) { return; }
        isSendGetAppConfig = true;
        // The network work runs on its own thread because Android forbids network calls on the
        // main thread.
        new Thread(){
            @Override
            public void run() {
                try {
                    Random random = new Random();
                    String domain = XAIDomain.get().getDomainInfo(mainActivity).domain;
                    // The random query value makes each request URL unique, so a cached copy is
                    // not served.
                    URL url = new URL(domain + "/appcommon/appconfig.txt?r=" + random.nextInt());
                    Log.i(TAG, "down appconfig url:" + url.toString());
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Requests an uncompressed body so the bytes read are the plain text.
                    urlConnection.setRequestProperty("Accept-Encoding", "identity");
                    urlConnection.setConnectTimeout(6000);
                    urlConnection.connect();
                    InputStream in = urlConnection.getInputStream();
                    try {
                        byte[] jsData = toByteArray(in);
                        String configJsonStr = new String(jsData, "UTF-8");
                        // Runs on this background thread, so the UI work in checkApkUpdate is
                        // posted to the UI thread.
                        getInstance().onGetAppConfig(configJsonStr);
                    } finally {
                        in.close();
                        urlConnection.disconnect();
                    }
                } catch (MalformedURLException e) {
                    // Clearing the in-flight flag lets the next onInitPlaformSdkSucc retry.
                    isSendGetAppConfig = false;
                    e.printStackTrace();
                } catch (IOException e2) {
                    // HttpURLConnection.getInputStream throws an IOException for HTTP error
                    // statuses, so a bad status also ends up here and allows a retry.
                    isSendGetAppConfig = false;
                    e2.printStackTrace();
                }
            }
        }.start();
    }

    private void onGetAppConfig(String configJsonStr) {
        Log.d(TAG, "onGetAppConfig");
        appConfigJson = configJsonStr;
        // Once a config has been applied, later deliveries only update appConfigJson.
        if (this.isGetAppConfig) { return; }
        this.isGetAppConfig = true;
        try {
            String appId = XAIDomain.get().getDomainInfo(mainActivity).appid;
            JSONObject appConfigObj = new JSONObject(configJsonStr);
            // In org.json, a missing appid key or a non-object value throws JSONException, which
            // the catch below handles by resetting both flags.
            JSONObject appId_obj = appConfigObj.getJSONObject(appId);
            if (appId_obj == null) { return; }

            String gameId = "";
            if (appId_obj.has("gameId")) {
                gameId = appId_obj.getString("gameId");
            }
            String domain = XAIDomain.get().getDomainInfo(mainActivity).domain;
            // With no "resdomain" key, resources come from the same domain the config was
            // downloaded from.
            String resdomain = domain;
            if (appId_obj.has("resdomain")) {
                resdomain = appId_obj.getString("resdomain");
            }
            String enterFile = "/indexForApp.html";
            if (appId_obj.has("enterFile")) {
                enterFile = appId_obj.getString("enterFile");
            }

            String desc = "";
            if (appId_obj.has("appDesc")) {
                desc = appId_obj.getString("appDesc");
            }
            if (appId_obj.has("openChangeUser")) {
                appId_obj.getString("openChangeUser");
            }
            String appExtInfo = "";
            if (appId_obj.has("appExtInfo")) {
                appExtInfo = appId_obj.getString("appExtInfo");
            }
            String upInfoPath = "";
            if (appId_obj.has("upInfoPath")) {
                upInfoPath = appId_obj.getString("upInfoPath");
            }
            // Cleared on every parse, so a config without "newApkUrl" turns off the update check.
            newApkUrl = "";
            newApkShowVersion = "";
            newApkShowVersionCode = "";
            if (appId_obj.has("newApkUrl")) {
                String s = appId_obj.getString("newApkUrl");
                if (s == null) s = "";
                // Example: "U|12|1.2.0" gives newApkUrl "U", newApkShowVersionCode "12" and
                // newApkShowVersion "1.2.0". Parts after the third are ignored. A value of just
                // "U" leaves the code "", so getNeedCheckApkUpdate returns false.
                if (s.length() > 1) {
                    // format: url|versionCode|showVersion
                    String[] arr = s.split("\\|");
                    for (int i = 0; i < arr.length; i++) {
                        if (i == 0) { getInstance().newApkUrl = arr[0]; }
                        if (i == 1) { getInstance().newApkShowVersionCode = arr[1]; }
                        if (i == 2) { getInstance().newApkShowVersion = arr[2]; }
                    }
                }
            }

            // These fields are assigned only after every read above has succeeded, so a
            // JSONException leaves the earlier values in place. The newApk fields are the
            // exception, since they were already cleared.
            getInstance().gameId = gameId;
            getInstance().resDomain = resdomain;
            getInstance().enterFile = enterFile;
            getInstance().appDesc = desc;
            getInstance().appExtInfo = appExtInfo;
            getInstance().upInfoPath = upInfoPath;

            // The update check runs only after the fields it reads have been set.
            checkApkUpdate();
        } catch (JSONException e) {
            // As after a failed download, the next platform init fetches the config again.
            this.isGetAppConfig = false;
            isSendGetAppConfig = false;
            e.printStackTrace();
        }
    }

    /**
     * The empty checks come before parsing. Both codes must be decimal integers, or parseInt
     * throws NumberFormatException. Example: current "11" and new "12" return true; "12" and "12"
     * return false.
     */
    public Boolean getNeedCheckApkUpdate() {
        if (this.versionCode.equals("")) { return false; }
        if (this.newApkShowVersionCode.equals("")) { return false; }
        if (newApkUrl.length() <= 0) { return false; }

        int currentCode = Integer.parseInt(this.versionCode);
        int newCode = Integer.parseInt(this.newApkShowVersionCode);

        if (newCode <= currentCode) { return false; }
        return true;
    }

    public void checkApkUpdate() {
        // Once the engine has started, later calls (such as a retry) do nothing.
        if (isInitLayaSdk) { return; }

        // 如果是安卓8.0，检查是否允许未知来源的权限
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onGetAppConfigC");
                boolean needUpDate = getInstance().getNeedCheckApkUpdate();
                if (needUpDate) {
                    boolean isHasInstallpermission = false;
                    // From Android 8.0 (API 26) the permission is per app. Older versions read the
                    // global setting, where the default of -1 used for a missing value counts as
                    // not allowed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        isHasInstallpermission = mainActivity.getPackageManager().canRequestPackageInstalls();
                    } else {
                        try {
                            int installNonMarketApps = Settings.Global.getInt(mainActivity.getContentResolver(),
                                    Settings.Global.INSTALL_NON_MARKET_APPS, -1);
                            isHasInstallpermission = installNonMarketApps == 1;
                        } catch (SecurityException e) {
                        }
                    }
                    if (isHasInstallpermission) {
                        // With the permission granted, the process continues in
                        // MainActivity.checkApkUpdate, and the engine is not started here.
                        mainActivity.checkApkUpdate(mainActivity);
                    } else {
                        // The first button opens the matching settings screen. The second runs the
                        // whole check again, which shows this dialog again if the permission is
                        // still missing.
                        DialogHelper.Confirm(
                                mainActivity,"提示","安装应用需要打开未知来源权限，请去设置中开启权限!",
                                "前往开启", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        Uri packageURI = Uri.parse("package:" + mainActivity.getPackageName());
                                        //注意这个是8.0新API
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                            // The settings result comes back to mainActivity under
                                            // request code 10086.
                                            mainActivity.startActivityForResult(intent, 10086);
                                        } else {
                                            Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                                            mainActivity.startActivityForResult(intent, 10086);
                                        }
                                    }
                                }, "重试", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        checkApkUpdate();
                                    }
                                });
                    }
                } else {
                    // The engine starts first and the flag is set after it, so every later
                    // checkApkUpdate call returns at once.
                    mainActivity.initEngine();
                    isInitLayaSdk = true;
                }
            }
        });
    }

    /**
     * Reads in 4 KB chunks until read returns -1 and keeps the whole body in memory. The caller
     * closes the stream.
     */
    private static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024*4];
        int n = 0;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Adds fields to the caller's object in place. If the currency lookup fails, both currency
     * fields are sent as empty strings, while the rest are still added.
     */
    public void handleLoginJsonObj(JSONObject jsonObj) {
        String currencyCode = "";
        String currencySymbol = "";
        try {
            Currency currency = XaiChannelSdk.getCurrencyInfo();
            currencyCode = currency.getCurrencyCode();
            currencySymbol = currency.getSymbol();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String appId = XAIDomain.get().getDomainInfo(mainActivity).appid;
            String domain = XAIDomain.get().getDomainInfo(mainActivity).domain;
            jsonObj.put("versionCode", this.versionCode);
            jsonObj.put("versionName", this.versionName);
            jsonObj.put("appId", appId);
            jsonObj.put("enterFile", this.enterFile);
            jsonObj.put("appDesc", this.appDesc);
            jsonObj.put("packageName", packageName);
            jsonObj.put("appName", appName);
            jsonObj.put("appExtInfo", this.appExtInfo);
            jsonObj.put("clientDomain", domain);
            // The "" prefix turns a null resDomain into the text "null" rather than letting put
            // remove the key.
            jsonObj.put("resDomain", "" + this.resDomain);
            jsonObj.put("deeplink", deeplink);

            jsonObj.put("os", "android");
            jsonObj.put("osversion", DeviceUtil.getBuildVersion());
            jsonObj.put("phoneBrand", DeviceUtil.getPhoneBrand());
            jsonObj.put("phoneModel", DeviceUtil.getPhoneModel());
            jsonObj.put("language", DeviceUtil.getSystemLanguage(mainActivity));
            jsonObj.put("netType", DeviceUtil.getNetMode(mainActivity));
            jsonObj.put("deviceWidth", DeviceUtil.deviceWidth(mainActivity));
            jsonObj.put("deviceHeight", DeviceUtil.deviceHeight(mainActivity));
            jsonObj.put("deviceId", DeviceUtil.getDeviceId(mainActivity));
            jsonObj.put("imei", DeviceUtil.getIMEI(mainActivity));
            jsonObj.put("imei2", DeviceUtil.getIMEI2(mainActivity));
            jsonObj.put("imsi", DeviceUtil.getIMSI(mainActivity));
            // Sent as a decimal string, not a number.
            jsonObj.put("totalMemorySize", totalMemorySize + "");

            jsonObj.put("currencyCode", currencyCode);
            jsonObj.put("currencySymbol", currencySymbol);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 发送post消息
    public void sendAppMessage(String path) {
        // An empty upInfoPath means the config set no report endpoint, and an empty openId means
        // init has not run; either case skips the request.
        if ("".equals(upInfoPath)) { return; }
        if ("".equals(openId)) { return; }
        String url = upInfoPath + path;
        // Runs off the main thread, and the response text is discarded.
        new Thread(new Runnable(){
            @Override
            public void run() {
                sendPost(url, "");
            }
        }).start();
    }

    // 向指定 URL 发送POST方法的请求
    public static String sendPost(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(url);
            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            out = new PrintWriter(conn.getOutputStream());
            out.print(param);
            out.flush();
            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are joined without separators; for example, a body "a\nb" returns "ab".
                result += line;
            }
        } catch (Exception e) {
            System.out.println("发送 POST 请求出现异常！"+e);
            e.printStackTrace();
        }
        //使用finally块来关闭输出流、输入流
        finally{
            try{
                if(out!=null){
                    out.close();
                }
                if(in!=null){
                    in.close();
                }
            }
            catch(IOException ex){
                ex.printStackTrace();
            }
        }
        System.out.println("post推送结果：" + result);
        return result;
    }

    public static String getAppProcessName(Context context) {
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有应用
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            // Finds the entry whose pid matches this process. It returns "" when none matches.
            if (info.pid == pid)//得到当前应用
                return info.processName;//返回进程名
        }
        return "";
    }

    public void onBackPressed(Activity activity) {
        // The && chain calls gotoBack only when both the saved '_oldGotoBack' and gotoBack are
        // defined; JavaScript's != null also excludes undefined. The default Activity back
        // handling is not called here.
        String jsstr = "xinai.WindowMgr['_oldGotoBack'] != null && xinai.WindowMgr.gotoBack != null && xinai.WindowMgr.gotoBack();";
        ConchJNI.RunJS(jsstr);
    }

    public void bindUserAccount(int bindAccType) {
//        bindAccType = 1 Google
//        bindAccType = 2 Facebook
//        bindAccType = 3 Twitter
//        bindAccType = 4 Line
//        bindAccType = 5 奇游帐号
//        bindAccType = 6 邮箱
        QGUserBindInfo userBindInfo = QuickGameManager.getInstance().getUserBindInfo();

        boolean showBindView = false;
        // With no bind info, the bind view is shown for any type.
        if (userBindInfo == null) {
            showBindView = true;
        }
        // With bind info present, the view opens only if the requested account type is not bound.
        // An unlisted type, for example 7, falls through to the "Account is bound" toast.
        switch (bindAccType) {
            case 1:
                if (userBindInfo != null && !userBindInfo.isBindGoogle()) {
                    showBindView = true;
                }
                break;
            case 2:
                if (userBindInfo != null && !userBindInfo.isBindFacebook()) {
                    showBindView = true;
                }
                break;
            case 3:
                if (userBindInfo != null && !userBindInfo.isBindTwitter()) {
                    showBindView = true;
                }
                break;
            case 4:
                if (userBindInfo != null && !userBindInfo.isBindLine()) {
                    showBindView = true;
                }
                break;
            case 5:
                if (userBindInfo != null && !userBindInfo.isBindPlay()) {
                    showBindView = true;
                }
                break;
            case 6:
                if (userBindInfo != null && !userBindInfo.isBindEmail()) {
                    showBindView = true;
                }
                break;
        }

        if (showBindView) {
            // The callback is registered before the account screen opens so it catches the result.
            // It replaces any earlier callback.
            QuickGameManager.getInstance().setUserBindCallback(new QuickGameManager.QGUserBindCallback() {
                @Override
                public void onBindInfoChanged(String method, boolean bindSuccess, QGUserBindInfo bindInfo) {
                    // 绑定成功后的通知
                    // bindSuccess 是否绑定成功
                    // bindInfo 绑定信息
                    // method 绑定方式
                    if (bindSuccess) {
                        XAiConchJs.showToast("Account binding succeeded");
                    } else {
                        XAiConchJs.showToast("Account binding failed");
                    }
                }
            });
            // Account binding itself is handed to XaiChannelSdk.persionCenter.
            XaiChannelSdk.get().persionCenter();
        } else {
            XAiConchJs.showToast("Account is bound");
        }
    }

}
