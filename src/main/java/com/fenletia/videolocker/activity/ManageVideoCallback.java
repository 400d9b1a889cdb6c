/*
 * Bundles the activity-result, toolbar-menu, shake and window-inset callbacks for a ManageVideoNew
 * screen into one object that forwards each event to a static method on that screen. Only activity
 * results depend on the type code, so the screen can create one instance per result launcher and
 * tell their results apart.
 */
package com.fenletia.videolocker.activity;

import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import utils.ShakeListener;

public final class ManageVideoCallback implements

 ActivityResultCallback<ActivityResult>, Toolbar.OnMenuItemClickListener, ShakeListener.OnShakeListener,
                                           OnApplyWindowInsetsListener  {

    public final ManageVideoNew mManageVideo;

    public ManageVideoCallback(
            ManageVideoNew manageVideo,


            int type
    ) {
        this.mType = type;
        this.mManageVideo = manageVideo;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return ManageVideoNew.applyWindowInsets(this.mManageVideo,
                view, windowInsetsCompat);
    }
    @Override
    public final void onActivityResult(ActivityResult result) {
        // Type 0 goes to handleActivityResult and every other type goes to handleLauncherResult.
        switch (mType) {
            case 0: {

                ManageVideoNew.handleActivityResult(this.mManageVideo,
                        result);

            }

            break;
            default: {
                ManageVideoNew.handleLauncherResult(this.mManageVideo,
                        result);
            }

        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The returned boolean is the toolbar's consumed flag, so onToolbarMenuItemClick decides
        // it.
        return ManageVideoNew.onToolbarMenuItemClick(this.mManageVideo, menuItem);
    }

    /**
     * Set once in the constructor and read only by onActivityResult.
     */
    public final int mType;


    /**
     * A shake is routed to onHomePressed.
     */
    @Override
    public void onShake() {
        ManageVideoNew.onHomePressed(this.mManageVideo);
    }
}
