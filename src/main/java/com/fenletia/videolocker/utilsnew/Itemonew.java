package com.fenletia.videolocker.utilsnew;

/** One entry of an options list: a string resource and its icon drawable. */
public class Itemonew {
    public final int text;
    public final int icon;

    public Itemonew(int text, int icon) {
        this.text = text;
        this.icon = icon;
    }
}
