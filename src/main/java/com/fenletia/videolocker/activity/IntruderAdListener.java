package com.fenletia.videolocker.activity;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

import r0.f2_2;

/**
 * Adapter that forwards ad-loaded, action and inset callbacks to static methods of the one
 * IntruderActivity it was built with.
 */
public final class IntruderAdListener implements NativeAd.OnNativeAdLoadedListener, v5.ActionCallback, r0.x_2 {
    public final IntruderActivity activity;

    public IntruderAdListener(IntruderActivity intruderActivity) {
        this.activity = intruderActivity;
    }

    @Override // v5.ActionCallback
    public final void onAction() {
        IntruderActivity.goHome(this.activity);
    }

    @Override // r0.x_2
    public final f2_2 k(View view, f2_2 insets) {
        return IntruderActivity.applyToolbarInsets(this.activity, view, insets);
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        IntruderActivity.onNativeAdLoaded(this.activity, nativeAd);
    }
}
