/*
 * Handles the confirm button of a MaterialDialog by passing the dialog and a Serializable extra to
 * a screen-specific method chosen by kind. Kind 0 treats the owner as ManageVideoNew and the extra
 * as the ArrayList of items to delete. Kind 1 treats them as VideoFolderClassNew and a backup path
 * string. Any other kind treats them as VideoListNew and a string of delete targets. The owner and
 * extra must match the kind, or the casts throw.
 */
package com.fenletia.videolocker.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.Serializable;
import java.util.ArrayList;

public final class ConfirmClickListener implements View.OnClickListener {
        public final int kind;
        public final androidx.appcompat.app.AppCompatActivity owner;
        public final MaterialDialog dialog;
        public final Serializable extra;

        public ConfirmClickListener(androidx.appcompat.app.AppCompatActivity target, MaterialDialog dialog, Serializable extra, int kind) {
            this.kind = kind;
            this.owner = target;
            this.dialog = dialog;
            this.extra = extra;
        }

        @Override
        public void onClick(View v) {
            switch (kind) {
                case 0:
                    ManageVideoNew manager = (ManageVideoNew) owner;
                    ArrayList targetsNew = (ArrayList) extra;
                    ManageVideoNew.confirmDeleteClick(manager, dialog, targetsNew, v);
                    break;
                case 1:
                    VideoFolderClassNew folderClassNew = (VideoFolderClassNew) owner;
                    String backupPath = (String) extra;
                    VideoFolderClassNew.callStartBackupPicker(folderClassNew, dialog, backupPath, v);
                    break;
                default:
                    VideoListNew videoListNew = (VideoListNew) owner;
                    String targets = (String) extra;
                    // Unlike the other two branches, the clicked view is not passed on here.
                    videoListNew.confirmDeleteVideo(dialog, targets);
                break;
            }
        }
    }
