/*
 * Deletes the checked intruder photos and then refreshes the list, as two steps of one Runnable
 * chosen by mode. Mode 0 deletes each checked file, asks for a media rescan of its path, and posts
 * a mode-1 task to the worker's main-thread handler. Any other mode clears the shared image lists,
 * reloads the files and binds a new adapter.
 */
package com.fenletia.videolocker.activity;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class IntruderDeleteTask implements Runnable {
    public final int mode;
    public final IntruderWorker worker;

    public IntruderDeleteTask(IntruderWorker intruderWorker, int mode) {
        this.mode = mode;
        this.worker = intruderWorker;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                IntruderWorker intruderWorker = this.worker;
                IntruderActivity intruderActivity = intruderWorker.activity;
                // Index i is used for both the checkbox array and the path list, so both must hold
                // at least intruder_count entries in the same order.
                for (int i = 0; i < intruderActivity.intruder_count; i++) {
                    if (IntruderActivity.getCheckboxStatus(intruderActivity)[i]) {
                        File file = new File(IntruderActivity.getIntruderImageFile(intruderActivity).get(i));
                        boolean delete = file.delete();
                        System.out.println("isFileDeleted : " + delete);
                        intruderActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                    }
                }
                intruderWorker.handler.post(new IntruderDeleteTask(intruderWorker, 1));
                return;
            default:
                IntruderActivity intruderActivity2 = this.worker.activity;
                // The refresh runs only while the progress dialog is still showing; otherwise
                // nothing is reset.
                if (IntruderActivity.getProgressDialog(intruderActivity2).isShowing()) {
                    IntruderActivity.getProgressDialog(intruderActivity2).dismiss();
                    IntruderActivity.intruder_image_paths.clear();
                    IntruderActivity.getIntruderImageFile(intruderActivity2).clear();
                    IntruderActivity.intruder_image_details.clear();
                    intruderActivity2.intruder_count = 0;
                    IntruderActivity.reloadFiles(intruderActivity2);
                    IntruderActivity.setIadapter(intruderActivity2, null);
                    // This adapter is built after reloadFiles, so it takes the count left by the
                    // reload, not the zero set above.
                    IntruderActivity.setIadapter(intruderActivity2, new IntruderAdapter(intruderActivity2, intruderActivity2.intruder_count));
                    IntruderActivity.getIntruderList(intruderActivity2).setAdapter(IntruderActivity.getIadapter(intruderActivity2));
                    return;
                }
                return;
        }
    }
}
