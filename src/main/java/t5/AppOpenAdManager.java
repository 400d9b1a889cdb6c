/*
 * Holds at most one app-open ad and its load state in public fields that XCSApps and
 * AppOpenAdFullScreenCallback read and write. loadAd starts a load only when none is running and
 * no ad is held. The SDK callback then stores the ad and its load time, or only clears the loading
 * flag on failure.
 */
package t5;

import android.app.Activity;
import android.util.Log;

import com.fenletia.videolocker.app.XCSApps;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/** Loads and keeps one app-open ad; XCSApps shows it. */
public class AppOpenAdManager {
    private static final String LOG_TAG = "AppOpenAdManager";
    private static final String AD_UNIT_ID = "app-open-ad-unit";

    public final XCSApps application;
    public AppOpenAd appOpenAd;
    public long loadTime;
    public boolean isLoadingAd;
    public boolean isShowingAd;

    public AppOpenAdManager(XCSApps application) {
        this.application = application;
    }

    /** Starts one load at a time; a loaded ad is kept with its load time. */
    public void loadAd(Activity activity) {
        // Stops duplicate requests: two calls before the first load finishes start just one load.
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                isLoadingAd = false;
                // Epoch milliseconds, so the age of the ad can be found by comparing with the
                // current time.
                loadTime = new Date().getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // appOpenAd stays null after a failure, so a later loadAd call tries again.
                isLoadingAd = false;
                Log.d(LOG_TAG, "app-open ad not loaded: " + loadAdError);
            }
        });
    }
}
