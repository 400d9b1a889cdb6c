/*
 * Adapts five callback interfaces to static helpers on VideoFolderClassNew, passing along the
 * folder activity with each event. Every callback except onShake ignores mode, so one instance can
 * be registered for backup results, toolbar menu clicks, window insets and folder-name input at
 * once.
 */
package com.fenletia.videolocker.activity;

import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import utils.ShakeListener;

/**
 * One object serves several callback interfaces for VideoFolderClassNew. Only onShake() depends on mode:
 * 0 finishes the activity, any other value goes to the home screen.
 */
public final class FolderCallback implements ShakeListener.OnShakeListener, ActivityResultCallback<ActivityResult>, Toolbar.OnMenuItemClickListener, OnApplyWindowInsetsListener, MaterialDialog.InputCallback {
    public final int mode;
    public final VideoFolderClassNew folder;

    public FolderCallback(VideoFolderClassNew videoFolderClassNew, int mode) {
        this.mode = mode;
        this.folder = videoFolderClassNew;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // Hands the launched activity's result on unchanged, to the activity instance this
        // callback was built with.
        VideoFolderClassNew.callHandleBackupResult(this.folder, result);
    }

    @Override
    public final void onShake() {
        switch (mode) {
            case 0:
                folder.finish();
                return;
            default:
                VideoFolderClassNew.callGoToHomeScreen(folder);
                return;
        }
    }

    /**
     * Delegates window-inset handling and returns the insets from callApplyBottomInsetHeight.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        return VideoFolderClassNew.callApplyBottomInsetHeight(this.folder, view, windowInsets);
    }

    @Override
    public final void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
        // Passes the text typed in the dialog, together with the dialog itself, to
        // callCreateFolder. No trimming or empty check happens here.
        VideoFolderClassNew.callCreateFolder(this.folder, materialDialog, charSequence);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The Toolbar treats the returned flag as whether the click was handled.
        return VideoFolderClassNew.callHandleMenuItem(this.folder, menuItem);
    }
}
