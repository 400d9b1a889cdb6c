/*
 * Keeps the child views of one ManageVideoAdapter row; the holder is stored as the row's tag, so a
 * recycled row is rebound without new view lookups.
 */
package com.fenletia.videolocker.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class VideoViewHolder {
        public TextView fileName;
        public TextView addedSize;
        public ImageView preview;
        public CheckBox checkBox;
        public TextView duration;
    }
