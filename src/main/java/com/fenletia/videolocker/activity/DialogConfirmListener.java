package com.fenletia.videolocker.activity;

import android.content.DialogInterface;

/**
 * Buttons of the rate-on-exit dialog: 0 rates the app, any other value exits without rating.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final VideoFolderClassNew folder;
    public final int action;

    public DialogConfirmListener(VideoFolderClassNew folder, int action) {
        this.folder = folder;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action == 0) {
            VideoFolderClassNew.callRateApp(folder, dialog, which);
        } else {
            VideoFolderClassNew.callExitWithoutRating(folder, dialog, which);
        }
    }
}
