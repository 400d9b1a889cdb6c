/*
 * Holds one grid cell's thumbnail, duration label, container and play icon views.
 */
package com.fenletia.videolocker.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class VideoGridHolder {
    public ImageView thumbnail;
    public TextView duration;
    public LinearLayout container;
    public ImageView playIcon;
}
