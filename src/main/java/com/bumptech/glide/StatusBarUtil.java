package com.bumptech.glide;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;

/** Project helper (not Glide): dark status-bar icons on a light bar, or light icons. */
public class StatusBarUtil {
    public static void setLightStatusBar(Activity activity, boolean light) {
        Window window = activity.getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
