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
            case 0: // ConfigureSecurityQuestionsActivity: leaving by Back is not leaving the app
                ((ConfigureSecurityQuestionsActivity) activity).answersSaved = 1;
                activity.finish();
                break;
            case 1: // GalleryActivity: same as its Up item
                activity.getSharedPreferences("finish", Activity.MODE_PRIVATE).edit().putInt("advideofoldernew", 1).putBoolean("cleartasknew", false).apply();
                activity.finish();
                break;
            case 4: // IntruderActivity: same as its Up item
                activity.getSharedPreferences("finish", Activity.MODE_PRIVATE).edit().putInt("intruderact", 1).apply();
                activity.finish();
                break;
            case 5: // VideoFolderClassNew
                VideoFolderClassNew.callShowRateExitDialog((VideoFolderClassNew) activity);
                break;
            default:
                activity.finish();
        }
    }
}
