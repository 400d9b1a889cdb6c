/*
 * Ties a folder position to two dialog callbacks of VideoFolderClassNew. Text entered in an input
 * dialog goes to callRenameFolder, and a chosen list item goes to callHandleFolderOption, each
 * with the position captured at construction.
 */
package com.fenletia.videolocker.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class VideoFolderDialogCallback implements MaterialDialog.InputCallback, MaterialDialog.ListCallback {
    public final VideoFolderClassNew folder;
    /**
     * The position is fixed at construction, so each dialog needs its own callback for the folder
     * it was opened on.
     */
    public final int position;

    public VideoFolderDialogCallback(VideoFolderClassNew videoFolderClassNew, int position) {
        this.folder = videoFolderClassNew;
        this.position = position;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.InputCallback
    public void onInput(MaterialDialog dialog, CharSequence input) {
        VideoFolderClassNew.callRenameFolder(this.folder, this.position, dialog, input);
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.ListCallback
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        VideoFolderClassNew.callHandleFolderOption(this.folder, this.position, dialog, itemView, which, text);
    }
}
