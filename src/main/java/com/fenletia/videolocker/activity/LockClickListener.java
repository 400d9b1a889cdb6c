package com.fenletia.videolocker.activity;

import android.view.View;

/**
 * Action 0 handles the toolbar navigation click; every other code does nothing.
 */
public final class LockClickListener implements View.OnClickListener {
    public final int action;

    public LockClickListener(int action) {
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                VideoFolderClassNew.callHandleToolbarNavigation(view);
                return;
            default:
                return;
        }
    }
}
