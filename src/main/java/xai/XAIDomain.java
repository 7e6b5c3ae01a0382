/*
 * This app's id and the game server's address, read once from xaidomain.properties in the app's
 * assets.
 */
package xai;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class XAIDomain {
    public static final String CONFIG_FILE = "xaidomain.properties";
    private static XAIDomain instance;
    private DomainInfo domainInfo;

    public static synchronized XAIDomain get() {
        if (instance == null) {
            instance = new XAIDomain();
        }
        return instance;
    }

    public synchronized DomainInfo getDomainInfo(Context context) {
        if (domainInfo == null) {
            Properties config = new Properties();
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                config.load(in);
            } catch (IOException e) {
                Log.e("XAIDomain", "no " + CONFIG_FILE, e);
            }
            domainInfo = new DomainInfo();
            domainInfo.appid = config.getProperty("appid", "");
            domainInfo.domain = config.getProperty("domain", "");
        }
        return domainInfo;
    }

    public static class DomainInfo {
        /** This app's entry in appconfig.txt. */
        public String appid;
        /** The game server, as scheme://host[:port], that serves /appcommon/appconfig.txt. */
        public String domain;
    }
}
