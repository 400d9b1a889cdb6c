/*
 * Runs an action after a global layout pass, chosen by kind. Kinds 0 and 1 scroll the CalPassword
 * display's scroll view fully left or right, and any other kind watches the GalleryActivity
 * toolbar. Kinds 0 and 1 unregister at once; the default branch unregisters only once the
 * toolbar's first child is a TextView.
 */
package com.fenletia.videolocker.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final int kind;
        public final androidx.appcompat.app.AppCompatActivity target;

        public LayoutReadyListener(androidx.appcompat.app.AppCompatActivity target, int kind) {
            this.kind = kind;
            this.target = target;
        }

        @Override
        public void onGlobalLayout() {
            switch (kind) {
                case 0:
                    // Scroll the display fully to the left once laid out
                    CalPassword calPassword = (CalPassword) target;
                    // Removing the listener before scrolling makes the scroll happen only once,
                    // after the first layout; this branch and the next use the older
                    // removeGlobalOnLayoutListener name.
                    CalPassword.getScrollView(calPassword).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    CalPassword.getScrollView(calPassword).fullScroll(View.FOCUS_LEFT);
                    break;
                case 1:
                    // Scroll the display fully to the right once laid out
                    calPassword = (CalPassword) target;
                    CalPassword.getScrollView(calPassword).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    CalPassword.getScrollView(calPassword).fullScroll(View.FOCUS_RIGHT);
                    break;
                default:
                    GalleryActivity activity = (GalleryActivity) target;
                    View toolbarChild = activity.toolbar.getChildAt(0);
                    // Until the toolbar's first child is a TextView, the listener stays registered
                    // and runs on every layout; this branch does nothing except this removal.
                    if (toolbarChild instanceof TextView) {
                        activity.toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                break;
            }
        }
    }
