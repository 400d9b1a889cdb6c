package com.fenletia.videolocker.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Mode 0 ignores the scan result; any other mode forwards it to ManageVideoNew.onMediaScanned.
 */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final int mode;

    public ScanCompletedListener(int mode) {
        this.mode = mode;
    }

    private void onScanResult(String str, Uri uri) {
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        switch (this.mode) {
            case 0:
                onScanResult(str, uri);
                return;
            default:
                ManageVideoNew.onMediaScanned(str, uri);
                return;
        }
    }
}
