/*
 * Routes three callback interfaces to one IntruderActivity: a shake sends the activity home,
 * window insets go to its toolbar inset helper, and a loaded native ad goes to its native-ad
 * handler. Each callback only calls a static helper on the activity, so all behavior and state
 * live there.
 */
package com.fenletia.videolocker.activity;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import utils.ShakeListener;

public final class IntruderAdListener implements NativeAd.OnNativeAdLoadedListener, ShakeListener.OnShakeListener, OnApplyWindowInsetsListener {
    public final IntruderActivity activity;

    public IntruderAdListener(IntruderActivity intruderActivity) {
        this.activity = intruderActivity;
    }

    @Override // utils.ShakeListener.OnShakeListener
    public final void onShake() {
        IntruderActivity.goHome(this.activity);
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Returns whatever the activity's helper returns, so that helper decides which insets are
        // consumed.
        return IntruderActivity.applyToolbarInsets(this.activity, view, insets);
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        IntruderActivity.onNativeAdLoaded(this.activity, nativeAd);
    }
}
