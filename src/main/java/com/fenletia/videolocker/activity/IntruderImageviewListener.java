/*
 * Lets one object act as the shake, window-inset and native-ad-loaded callback of an
 * IntruderImageview. That screen can register the same instance with each source, while the
 * handling code stays in static methods that take the screen as their first argument.
 */
package com.fenletia.videolocker.activity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.nativead.NativeAd;

import utils.ShakeListener;

/**
 * Forwards shake, window inset and native ad events to static handlers on
 * IntruderImageview, passing the instance it holds.
 */
public final class IntruderImageviewListener implements
                                             ShakeListener.OnShakeListener,
                                             NativeAd.OnNativeAdLoadedListener,
                                             OnApplyWindowInsetsListener {
    /**
     * The screen every callback is forwarded to, fixed at construction.
     */
    public final IntruderImageview intruderImageview;

    public IntruderImageviewListener(IntruderImageview intruderImageview) {
        this.intruderImageview = intruderImageview;
    }

    @Override // utils.ShakeListener.OnShakeListener
    public final void onShake() {
        IntruderImageview.goHome(this.intruderImageview);
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // The returned insets come straight from applyWindowInsets, so that method decides whether
        // child views still receive them.
        return IntruderImageview.applyWindowInsets(this.intruderImageview, view,
                windowInsetsCompat);
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        IntruderImageview.onNativeAdLoaded(this.intruderImageview,
                nativeAd);
    }
}
