package com.fenletia.videolocker.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for one row of the folder list.
 */
public final class FolderRowHolder {
    public ImageView icon;
    public TextView label;
    public TextView detail;
}
