/*
 * Passes a DialogInterface click, with the dialog and its which index, to the VideoGralleryIntent
 * screen given at construction. Kind 0 goes to onIndexDialogClick and any other kind to
 * onShareDialogClick.
 */
package com.fenletia.videolocker.activity;

import android.content.DialogInterface;

public final class GalleryDialogClickListener implements DialogInterface.OnClickListener {
        public final int kind;
        public final VideoGalleryIntent intent;

        public GalleryDialogClickListener(VideoGalleryIntent intent, int kind) {
            this.kind = kind;
            this.intent = intent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (kind) {
                case 0:
                    VideoGalleryIntent.onIndexDialogClick(intent, dialog, which);
                    break;
                default:
                    VideoGalleryIntent.onShareDialogClick(intent, dialog, which);
                break;
            }
        }
    }
