package com.fenletia.videolocker.activity;

import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.k3_2;

import com.afollestad.materialdialogs.MaterialDialog;

import imageview.ImageViewCallback;

import r0.f2_2;

/**
 * One object serves several callback interfaces for VideoFolderClassNew. Only b() depends on mode:
 * 0 finishes the activity, any other value goes to the home screen.
 */
public final class FolderCallback implements ImageViewCallback, e.a_2, k3_2, r0.x_2, MaterialDialog.InputCallback {
    public final int mode;
    public final VideoFolderClassNew folder;

    public FolderCallback(VideoFolderClassNew videoFolderClassNew, int mode) {
        this.mode = mode;
        this.folder = videoFolderClassNew;
    }

    @Override
    public final void a(Object obj) {
        VideoFolderClassNew.onBackupResult(this.folder, (ActivityResult) obj);
    }

    @Override
    public final void b() {
        int mode = this.mode;
        VideoFolderClassNew videoFolderClassNew = this.folder;
        switch (mode) {
            case 0:
                videoFolderClassNew.finish();
                return;
            default:
                VideoFolderClassNew.goToHomeScreen(videoFolderClassNew);
                return;
        }
    }

    /**
     * Delegates window-inset handling and returns the insets from applyToolbarInsets.
     */
    @Override
    public final f2_2 k(View view, f2_2 windowInsets) {
        return VideoFolderClassNew.applyToolbarInsets(this.folder, view, windowInsets);
    }

    @Override
    public final void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
        VideoFolderClassNew.onNewFolderInput(this.folder, materialDialog, charSequence);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return VideoFolderClassNew.onBottomMenuItem(this.folder, menuItem);
    }
}
