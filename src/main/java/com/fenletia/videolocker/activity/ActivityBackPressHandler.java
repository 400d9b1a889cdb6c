package com.fenletia.videolocker.activity;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/** The back-press callback of several screens; {@code kind} picks the screen whose back action runs. */
public final class ActivityBackPressHandler extends OnBackPressedCallback {

    public final Activity activity;
    public final int kind;

    public ActivityBackPressHandler(Activity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 0: // ConfigureSecurityQuestionsActivity
                break;
            case 1: // GalleryActivity
                break;
            case 4: // IntruderActivity
                break;
            case 5: // VideoFolderClassNew
                break;
            default:
                activity.finish();
        }
    }
}
