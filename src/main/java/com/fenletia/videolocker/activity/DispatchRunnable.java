/*
 * Wraps one deferred call in a Runnable, with the kind choosing which call. Kind 0 shows a video
 * duration in a TextView through ManageVideoNew, and kind 1 does the same through VideoListNew.
 * Kind 2 appends a batch of videos to a VideoListNew, and any other kind delivers an activity
 * result through an ActivityResultRegistry.
 */
package com.fenletia.videolocker.activity;

import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry;

import java.util.ArrayList;

public final class DispatchRunnable implements Runnable {
        public final int kind;
        public final Object target;
        public final Object payload;
        public final int position;

        /**
         * Shortcut for the batch case: kind is fixed at 2, so run calls appendVideoBatch with
         * these videos and count.
         */
        public DispatchRunnable(VideoListNew target, ArrayList videos, int count) {
            this.kind = 2;
            this.target = target;
            this.payload = videos;
            this.position = count;
        }

        public DispatchRunnable(Object target, int position, Object payload, int kind) {
            this.kind = kind;
            this.target = target;
            this.position = position;
            this.payload = payload;
        }

        @Override
        public void run() {
            switch (kind) {
                case 0:
                    ManageVideoNew.showDuration((ManageVideoNew) target, position, (TextView) payload);
                    break;
                case 1:
                    ((VideoListNew) target).showDurationOnUi(position, (TextView) payload);
                    break;
                case 2:
                    ((VideoListNew) target).appendVideoBatch((ArrayList) payload, position);
                    break;
                default:
                    // Any kind other than 0 to 2 needs an ActivityResultRegistry target.
                    ((ActivityResultRegistry) target).dispatchResult(position, payload);
                    break;
            }
        }
    }
