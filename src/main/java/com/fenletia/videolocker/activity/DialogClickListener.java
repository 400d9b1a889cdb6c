/*
 * Turns a click on a MaterialDialog button into a dismiss or cancel helper: kinds 0 and 1 call
 * ManageVideoNew helpers, and kinds 2 to 8 call VideoFolderClassNew helpers. Each helper receives
 * the held dialog and the clicked view. Kind 9 and any unlisted kind call no helper and cancel the
 * dialog directly.
 */
package com.fenletia.videolocker.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogClickListener implements View.OnClickListener {
        public final int kind;
        public final MaterialDialog dialog;

        public DialogClickListener(MaterialDialog dialog, int kind) {
            this.kind = kind;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            switch (kind) {
                case 0:
                    ManageVideoNew.cancelDialog(dialog, v);
                    break;
                case 1:
                    ManageVideoNew.cancelDialogAction(dialog, v);
                    break;
                case 2:
                    VideoFolderClassNew.callCancelStorageDialog(dialog, v);
                    break;
                case 3:
                    VideoFolderClassNew.callCancelCameraDialog(dialog, v);
                    break;
                case 4:
                    VideoFolderClassNew.callDismissRenameAction(dialog, v);
                    break;
                case 5:
                    VideoFolderClassNew.callDismissFolderOptionAction(dialog, v);
                    break;
                case 6:
                    VideoFolderClassNew.callDismissDeleteAction(dialog, v);
                    break;
                case 7:
                    VideoFolderClassNew.callDismissOptionsDialog(dialog, v);
                    break;
                case 8:
                    VideoFolderClassNew.callCancelDialog(dialog, v);
                    break;
                case 9:
                    // Kind 9 and the default branch do the same thing, so a kind outside 0 to 9
                    // still just cancels.
                    dialog.cancel();
                    break;
                default:
                    dialog.cancel();
                    break;
            }
        }
    }
