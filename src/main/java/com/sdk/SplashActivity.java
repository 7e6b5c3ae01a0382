/*
 * Shows the splash screen inherited from XaiSplashActivity, then opens MainActivity and finishes
 * itself so that Back cannot return to the splash.
 */
package com.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvelin.lib.sdk.XaiSplashActivity;

import sshg.MainActivity;

public class SplashActivity extends XaiSplashActivity {
    @Override
    protected void onSplashBefore(Context context, Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSplashFinish() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
