/*
 * Opens the item dialog of a VideoGridAdapter's activity for a fixed position. Both mode branches
 * make the same showMyDialogNew call, so mode has no effect. position is captured at construction,
 * not looked up at click time.
 */
package com.fenletia.videolocker.activity;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final VideoGridAdapter adapter;
    public final int mode;
    public final int position;

    public ItemClickListener(VideoGridAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                this.adapter.activity.showMyDialogNew(this.position);
                return;
            }
            default: {
                this.adapter.activity.showMyDialogNew(this.position);
                return;
            }
        }
    }
}
