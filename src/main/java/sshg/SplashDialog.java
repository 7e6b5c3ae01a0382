/*
 * The splash screen that covers the game while it starts. It goes, once, when login is allowed
 * (canLogin), the opening video has ended (playEndCom) and the game has loaded (loadCom); then
 * the channel login starts.
 */
package sshg;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lorvelin.sshg.R;
import com.sdk.SdkProxy;

import org.json.JSONArray;

public class SplashDialog extends Dialog {
    public volatile boolean aleadyRemove = false;
    public volatile boolean canLogin = false;
    public volatile boolean playEndCom = false;
    public volatile boolean loadCom = false;

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        setContentView(R.layout.splash);
        setCancelable(false);
    }

    public synchronized void dismissSplash() {
        if (canLogin && playEndCom && loadCom && !aleadyRemove) {
            aleadyRemove = true;
            dismiss();
            SdkProxy.login();
        }
    }

    public void showTips(JSONArray tips) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tips.length(); i++) {
            text.append(i == 0 ? "" : "\n").append(tips.optString(i));
        }
        ((TextView) findViewById(R.id.splash_tips)).setText(text);
    }
}
