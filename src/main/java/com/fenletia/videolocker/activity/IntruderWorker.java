/*
 * Pairs an IntruderActivity with a single background thread, which runs tasks one at a time in
 * submission order, and with a handler on the main looper for posting UI work back.
 */
package com.fenletia.videolocker.activity;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class IntruderWorker {
    public final IntruderActivity activity;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public IntruderWorker(IntruderActivity intruderActivity) {
        this.activity = intruderActivity;
    }
}
