/*
 * Acts as the application object. It installs MultiDex, starts the Mobile Ads SDK unless ads are
 * disabled, and watches activity and process lifecycles to track the foreground activity. It also
 * keeps process-wide settings and the Drive progress listeners, which callers reach by casting
 * through get. onCreate must run before loadAd, onActivityStarted or showAdIfAvailable, because
 * all of them use the manager it creates.
 */
package com.fenletia.videolocker.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.fenletia.videolocker.activity.Splash1;
import com.fenletia.videolocker.activity.ConfigureSecurityListener;

import java.io.File;
import java.util.Date;

import t5.AppOpenAdFullScreenCallback;
import t5.AppOpenAdManager;
import t5.AppOpenAdShowCallback;

public class XCSApps extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    private AppOpenAdManager appOpenAdManager;
    private Activity currentActivity;
    private String fake;
    private boolean in_app;
    private File main_dir;
    private boolean shake_state;

    /**
     * Returns the tracked activity, which stays null until some activity has started.
     */
    public static Activity getCurrentActivity(XCSApps app) {
        return app.currentActivity;
    }

    /**
     * The cast succeeds only for an XCSApps instance; any other Application throws
     * ClassCastException.
     */
    public static XCSApps get(Application application) {
        return (XCSApps) application;
    }

    @Override // android.content.ContextWrapper
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Calling install after super.attachBaseContext loads the secondary dex files before
        // onCreate runs.
        MultiDex.install(this);
    }

    public String getFake() {
        return this.fake;
    }

    public File getMain_dir() {
        return this.main_dir;
    }

    public boolean isIn_app() {
        return this.in_app;
    }

    public boolean isShake_state() {
        return this.shake_state;
    }

    public void loadAd(Activity activity) {
        this.appOpenAdManager.loadAd(activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        // While the manager reports an ad on screen, a starting activity is not recorded, so
        // currentActivity keeps pointing at the screen beneath the ad.
        if (this.appOpenAdManager.isShowingAd) {
            return;
        }
        this.currentActivity = activity;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onResume(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    public void setFake(String fake) {
        this.fake = fake;
    }

    public void setIn_app(boolean in_app) {
        this.in_app = in_app;
    }

    public void setMain_dir(File main_dir) {
        this.main_dir = main_dir;
    }

    public void setShake_state(boolean shake_state) {
        this.shake_state = shake_state;
    }

    public void showAdIfAvailable(Activity activity, AppOpenAdShowCallback appOpenAdShowCallback) {
        if (appOpenAdManager.isShowingAd) {
            return;
        }
        // The loaded ad is only shown while it is younger than four hours.
        if (appOpenAdManager.appOpenAd == null || new Date().getTime() - appOpenAdManager.loadTime >= 14400000) {
            // When there is no usable ad, start-up continues at once: the callback is cast to
            // ConfigureSecurityListener and Splash1.runStartApp runs on its activity. A new load
            // is then requested for the current activity so that a later call has an ad to show.
            Splash1.runStartApp((Splash1) ((ConfigureSecurityListener) appOpenAdShowCallback).activity);
            appOpenAdManager.loadAd(appOpenAdManager.application.currentActivity);
            return;
        }
        // The callback is attached and isShowingAd is set before show, so dismissal and failure
        // events reach AppOpenAdFullScreenCallback, and lifecycle calls made during display see
        // the ad as showing.
        appOpenAdManager.appOpenAd.setFullScreenContentCallback(new AppOpenAdFullScreenCallback(appOpenAdManager, appOpenAdShowCallback, activity));
        appOpenAdManager.isShowingAd = true;
        appOpenAdManager.appOpenAd.setImmersiveMode(true);
        appOpenAdManager.appOpenAd.show(activity);
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // When ads are disabled the SDK is not initialized, but the manager is still created
        // below, so loadAd and showAdIfAvailable still find it.
        if (!v5.AdsConfig.disabled) {
            MobileAds.initialize(this, new v5.AdsInitListener());
        }
        registerActivityLifecycleCallbacks(this);
        // Observing ProcessLifecycleOwner gives onStart and onResume for the app as a whole, not
        // for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.appOpenAdManager = new AppOpenAdManager(this);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
    }

    // Google Drive backup progress goes to the screen registered here (GDriveBackupActivity).
    private com.fenletia.gdrive.GDriveUploadProgressListener gDriveUploadProgressListener;
    /**
     * Download counterpart of the upload listener, left null until a screen sets one.
     */
    private com.fenletia.gdrive.GDriveDownloadProgressListener gDriveDownloadProgressListener;

    public com.fenletia.gdrive.GDriveUploadProgressListener getgDriveUploadProgressListener() {
        return gDriveUploadProgressListener;
    }

    public void setgDriveUploadProgressListener(com.fenletia.gdrive.GDriveUploadProgressListener listener) {
        this.gDriveUploadProgressListener = listener;
    }

    public com.fenletia.gdrive.GDriveDownloadProgressListener getgDriveDownloadProgressListener() {
        return gDriveDownloadProgressListener;
    }

    public void setgDriveDownloadProgressListener(com.fenletia.gdrive.GDriveDownloadProgressListener listener) {
        this.gDriveDownloadProgressListener = listener;
    }
}
