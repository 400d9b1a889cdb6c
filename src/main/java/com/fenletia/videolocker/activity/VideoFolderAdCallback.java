/*
 * Stores the result of an interstitial ad load on the VideoFolderClassNew screen. A loaded ad is
 * saved through the screen's setter, and a failure saves null, so after a failed load the screen
 * holds no ad instead of keeping an earlier one.
 */
package com.fenletia.videolocker.activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class VideoFolderAdCallback extends InterstitialAdLoadCallback {
    public final VideoFolderClassNew folder;

    public VideoFolderAdCallback(VideoFolderClassNew videoFolderClassNew) {
        this.folder = videoFolderClassNew;
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        VideoFolderClassNew.setInterstitialAd(this.folder, null);
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        VideoFolderClassNew.setInterstitialAd(this.folder, interstitialAd);
    }
}
