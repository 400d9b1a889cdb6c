/*
 * Clears the CalPassword display text when an animation ends or is cancelled; start and repeat do
 * nothing. It holds only the owning CalPassword and reaches the display through
 * CalPassword.getDisplay.
 */
package com.fenletia.videolocker.activity;

import android.animation.Animator;

public final class CalPasswordAnimatorListener implements Animator.AnimatorListener {
        public final CalPassword owner;

        public CalPasswordAnimatorListener(CalPassword owner) {
            this.owner = owner;
        }

        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public void onAnimationEnd(Animator animation) {
            // Clear the display once the animation ends
            CalPassword.getDisplay(owner).setDisplayText("");
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Clear the display when the animation is cancelled
            CalPassword.getDisplay(owner).setDisplayText("");
        }

        @Override
        public void onAnimationRepeat(Animator animation) {}
    }
