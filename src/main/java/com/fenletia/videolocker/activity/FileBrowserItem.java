package com.fenletia.videolocker.activity;

import androidx.annotation.NonNull;

/**
 * One row of FileBrowserActivity: the entry name and its icon, or -1 for no icon.
 */
public class FileBrowserItem {
    public String name;
    public int icon;

    public FileBrowserItem(String name, int icon, boolean canRead) {
        this.name = name;
        this.icon = icon;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
