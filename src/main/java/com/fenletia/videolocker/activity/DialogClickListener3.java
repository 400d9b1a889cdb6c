/*
 * Routes a click in a MaterialDialog to one of three VideoFolderClassNew actions chosen by mode: 0
 * grants storage permission, 1 grants camera permission, and any other value runs the skip-backup
 * action. Each action gets the folder activity, the dialog and the clicked view.
 */
package com.fenletia.videolocker.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogClickListener3 implements View.OnClickListener {
    public final MaterialDialog dialog;
    public final int mode;
    public final VideoFolderClassNew folder;

    public DialogClickListener3(int mode, MaterialDialog materialDialog, VideoFolderClassNew videoFolderClassNew) {
        this.mode = mode;
        this.folder = videoFolderClassNew;
        this.dialog = materialDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                VideoFolderClassNew.callGrantStoragePermission(this.folder, this.dialog, view);
                return;
            case 1:
                VideoFolderClassNew.callGrantCameraPermission(this.folder, this.dialog, view);
                return;
            default:
                VideoFolderClassNew.callSkipBackupAction(this.folder, this.dialog, view);
                return;
        }
    }
}
