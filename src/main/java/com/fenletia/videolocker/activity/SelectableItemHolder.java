/*
 * Holds references to one selectable row's checkbox, label and image views.
 */
package com.fenletia.videolocker.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class SelectableItemHolder {
    public CheckBox checkBox;
    public TextView label;
    public ImageView image;
}
