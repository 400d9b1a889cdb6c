/*
 * Caches the child views of one video row, so a recycled row, found through its view tag, skips
 * repeated findViewById lookups.
 */
package com.fenletia.videolocker.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemViewHolder {
    public TextView addedSize;
    public CheckBox checkBox;
    public TextView duration;
    public TextView fileName;
    public ImageView imagePreview;
    public LinearLayout layout;
    public ImageView playIcon;
}
