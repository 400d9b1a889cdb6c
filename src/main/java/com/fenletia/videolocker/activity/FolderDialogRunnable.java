package com.fenletia.videolocker.activity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Hands the progress dialog of VideoFolderClassNew to one step of its start-up: 0 ends the vault
 * backup (UI thread), 1 creates the vault folders (executor), 2 applies the loaded folder (UI
 * thread).
 */
public final class FolderDialogRunnable implements Runnable {
    public final int step;
    public final MaterialDialog dialog;
    public final VideoFolderClassNew folder;

    public FolderDialogRunnable(int step, MaterialDialog dialog, VideoFolderClassNew folder) {
        this.step = step;
        this.dialog = dialog;
        this.folder = folder;
    }

    @Override
    public void run() {
        switch (step) {
            case 0:
                VideoFolderClassNew.callFinishVaultBackupWork(folder, dialog);
                return;
            case 1:
                VideoFolderClassNew.callCreateVaultDirectories(folder, dialog);
                return;
            default:
                VideoFolderClassNew.callApplyLoadedDirectory(folder, dialog);
        }
    }
}
