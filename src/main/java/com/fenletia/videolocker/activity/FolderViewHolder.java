/*
 * Keeps the child views of one folder grid cell, so FolderGridAdapter can rebind a recycled view
 * from its tag without searching the layout. The fields are filled once, when the cell is
 * inflated.
 */
package com.fenletia.videolocker.activity;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eightbitlab.com.blurview.BlurView;

public final class FolderViewHolder {
        public TextView fileName;
        public TextView addedSize;
        public ImageView preview;
        public ImageButton optionButton;
        public LinearLayout contentLayout;
        public BlurView blurView;
    }
