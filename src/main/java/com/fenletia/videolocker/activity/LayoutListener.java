/*
 * Dispatches a global layout callback to one of three activities by mode: 0 goes to
 * IntruderActivity's banner loader, 1 to IntruderImageview's layout handler, and any other value
 * to SecurityAnswerActivity's banner loader. The activity must be of the type its mode expects, or
 * the cast throws.
 */
package com.fenletia.videolocker.activity;

import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final AppCompatActivity activity;

    public LayoutListener(AppCompatActivity appCompatActivity, int mode) {
        this.mode = mode;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.mode) {
            case 0:
                IntruderActivity.loadAdaptiveBannerOnce((IntruderActivity) this.activity);
                return;
            case 1:
                IntruderImageview.handleGlobalLayout((IntruderImageview) this.activity);
                return;
            default:
                SecurityAnswerActivity.loadAdaptiveBannerIfNeeded((SecurityAnswerActivity) this.activity);
                return;
        }
    }
}
