/*
 * Posted to the UI thread by RestoreBackupTask when extraction fails; shows the exception's
 * message as a short toast centred vertically over the task's activity, or nothing when the
 * message is null.
 */
package com.fenletia.videolocker.settings;

import android.view.Gravity;
import android.widget.Toast;

public final class RestoreErrorToastRunnable implements Runnable {
    public final Exception exception;
    public final RestoreBackupTask task;

    public RestoreErrorToastRunnable(RestoreBackupTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final void run() {
        if (exception.getMessage() != null) {
            Toast toast = Toast.makeText(this.task.owner.getActivity(), exception.getMessage(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }
}
