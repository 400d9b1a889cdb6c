package com.fenletia.videolocker.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for one intruder list row.
 */
public final class IntruderItemHolder {
    public ImageView icon;
    public TextView label;
    public TextView detail;
}
