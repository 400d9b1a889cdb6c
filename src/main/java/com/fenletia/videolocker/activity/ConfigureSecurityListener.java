package com.fenletia.videolocker.activity;

import android.app.Activity;

import t5.AppOpenAdShowCallback;

/** Splash1's app-open ad callback: once the ad is over, the app starts. */
public class ConfigureSecurityListener implements AppOpenAdShowCallback {
    public final Activity activity;

    public ConfigureSecurityListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowAdComplete() {
        Splash1.runStartApp((Splash1) activity);
    }
}
