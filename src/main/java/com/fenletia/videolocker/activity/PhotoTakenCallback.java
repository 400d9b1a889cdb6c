package com.fenletia.videolocker.activity;

import android.hardware.Camera;

import app.dispatch.ActionRunnable;

/** Hands the intruder photo to a background save (ActionRunnable op 6) and restarts the preview. */
public class PhotoTakenCallback implements Camera.PictureCallback {
    public final PassWordEntry passwordEntry;

    public PhotoTakenCallback(PassWordEntry passwordEntry) {
        this.passwordEntry = passwordEntry;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        PassWordEntry.getBitmapExecutor(passwordEntry).submit(new ActionRunnable(6, this, data));
        camera.startPreview();
    }
}
