/*
 * Carries the shared state of one relocation of video files: the source paths, the matching
 * content URIs, the target folder name and the owning GalleryActivity. It also holds a
 * single-thread executor and a Handler bound to the main looper, through which FileOperationTask
 * posts its UI work. total is fixed at the size of paths when the context is built.
 */
package com.fenletia.videolocker.activity;

import android.os.Handler;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileOperationContext {
    public final GalleryActivity activity;
    public final ExecutorService executor;
    public final int total;
    /**
     * The only non-final field; FileOperationTask mode 1 dismisses it when it is non-null.
     */
    public MaterialDialog dialog;
    public final Handler handler;
    public final ArrayList paths;
    public final String folderName;
    public final ArrayList uris;

    public FileOperationContext(GalleryActivity galleryActivity, ArrayList paths, String folderName, ArrayList uris) {
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
        this.activity = galleryActivity;
        this.paths = paths;
        this.folderName = folderName;
        this.total = paths.size();
        this.uris = uris;
    }
}
