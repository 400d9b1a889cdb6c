/*
 * Carries one folder row's position and its confirmation dialog into the delete button's click, so
 * confirming passes that row's delete to VideoFolderClassNew.callDeleteFolder.
 */
package com.fenletia.videolocker.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Positive button of the delete-folder dialog: deletes the folder at the row position.
 */
public final class FolderDeleteClickListener implements View.OnClickListener {
    /**
     * Index of the row the dialog was opened for, fixed at construction.
     */
    public final int position;
    public final MaterialDialog dialog;
    public final VideoFolderClassNew folder;

    public FolderDeleteClickListener(int position, MaterialDialog dialog, VideoFolderClassNew folder) {
        this.position = position;
        this.dialog = dialog;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        VideoFolderClassNew.callDeleteFolder(folder, position, dialog, view);
    }
}
