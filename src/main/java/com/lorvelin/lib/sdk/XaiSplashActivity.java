/*
 * A launcher that shows the splash screen for a short while, then hands over to onSplashFinish.
 * onSplashBefore runs first, before the splash shows.
 */
package com.lorvelin.lib.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvelin.sshg.R;

public abstract class XaiSplashActivity extends Activity {
    /** How long the splash shows, in milliseconds. */
    public static final long SPLASH_TIME = 1500;

    protected abstract void onSplashBefore(Context context, Bundle savedInstanceState);

    protected abstract void onSplashFinish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSplashBefore(this, savedInstanceState);
        setContentView(R.layout.splash);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashFinish();
            }
        }, SPLASH_TIME);
    }
}
