package com.fenletia.videolocker.activity;

import android.view.View;

/**
 * Both modes call showMyDialogNew with the position captured when the listener was created.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final VideoGridAdapter adapter;
    public final int mode;
    public final int position;

    public ItemClickListener(VideoGridAdapter videoListAdapter2, int position, int mode) {
        this.mode = mode;
        this.adapter = videoListAdapter2;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int position = this.position;
                this.adapter.activity.showMyDialogNew(position);
                return;
            }
            default: {
                int position = this.position;
                this.adapter.activity.showMyDialogNew(position);
                return;
            }
        }
    }
}
