package com.fenletia.videolocker.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * One click listener shared by two screens. Type 0 expects a CalPassword with a String. Any other
 * type expects a ManageVideoNew with a MaterialDialog, and a mismatch throws ClassCastException.
 */
public final class ClickRouter implements View.OnClickListener {

    public final AppCompatActivity mDirectory;

    public final Object mFiles;

    public ClickRouter(
            AppCompatActivity directory,
            Object files,
            int type
    ) {

        this.mType = type;
        this.mDirectory = directory;
        this.mFiles = files;
    }

    public final int mType;

    @Override
    public final void onClick(View view) {
        switch (this.mType) {

            case 0: {
                CalPassword.handleEditDialogClick((CalPassword) this.mDirectory, (String) this.mFiles,
                        view);
            }
            break;

            default: {

                ManageVideoNew.handleEditDialogClick((ManageVideoNew) mDirectory, (MaterialDialog) this.mFiles,
                        view);
            }

        }

    }
}
