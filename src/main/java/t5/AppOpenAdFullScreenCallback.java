/*
 * Ends an app-open ad whether it was dismissed or failed to show. finishAd clears the manager's ad
 * and showing flag, notifies the caller, and then starts the next load.
 */
package t5;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Ends a shown app-open ad: frees it, tells the caller and loads the next one. */
public class AppOpenAdFullScreenCallback extends FullScreenContentCallback {
    private final AppOpenAdManager manager;
    private final AppOpenAdShowCallback callback;
    private final Activity activity;

    public AppOpenAdFullScreenCallback(AppOpenAdManager manager, AppOpenAdShowCallback callback, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        finishAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        finishAd();
    }

    private void finishAd() {
        // The ad must be cleared before loadAd runs, because loadAd returns at once while an ad is
        // still held.
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        callback.onShowAdComplete();
        manager.loadAd(activity);
    }
}
