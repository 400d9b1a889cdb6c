/*
 * Shows an exception's message as a short toast, centred vertically over the activity of the given
 * UriRestoreTask's settings fragment. The task is held only to reach that activity, and nothing is
 * shown when the message is null.
 */
package com.fenletia.videolocker.settings;

import android.view.Gravity;
import android.widget.Toast;

public final class BackupErrorToastRunnable implements Runnable {
    public final Exception exception;
    public final UriRestoreTask task;


    public BackupErrorToastRunnable(UriRestoreTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final void run() {
        if (exception.getMessage() != null) {
            Toast toast = Toast.makeText(this.task.settingsFragment.getActivity(), exception.getMessage(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }
}
