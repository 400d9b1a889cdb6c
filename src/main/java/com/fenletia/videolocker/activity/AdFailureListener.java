/*
 * Forwards an ad-load failure to the screen that created the listener, choosing the handler by the
 * action code: 0 calls the IntruderActivity fallback, 1 calls the IntruderImageview one, and any
 * other code calls the SecurityAnswerActivity one.
 */
package com.fenletia.videolocker.activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdFailureListener extends AdListener {
    public final int action;
    public final androidx.appcompat.app.AppCompatActivity owner;

    public AdFailureListener(androidx.appcompat.app.AppCompatActivity owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    private final void noOp() {
    }

    private final void skip() {
    }

    private final void ignore() {
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdClicked() {
        switch (this.action) {
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Each branch casts owner to the class tied to its code, so owner must be of that class or
        // a ClassCastException is thrown.
        switch (this.action) {
            case 0:
                IntruderActivity.showAdaptiveAdsNow((IntruderActivity) this.owner);
                return;
            case 1:
                IntruderImageview.onAdLoadFailed((IntruderImageview) this.owner);
                return;
            default:
                SecurityAnswerActivity.triggerAdaptiveAds((SecurityAnswerActivity) this.owner);
                return;
        }
    }
}
