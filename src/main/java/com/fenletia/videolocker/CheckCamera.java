package com.fenletia.videolocker;

import android.hardware.Camera;

/** Looks for a front-facing camera without opening it. */
@SuppressWarnings("deprecation")
public class CheckCamera {

    /** The id of the first front-facing camera, or -1 when the device has none. */
    public int findFrontFacingCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }
}
