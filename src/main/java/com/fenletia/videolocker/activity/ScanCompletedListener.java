/*
 * Receives media scan completions. Mode 0 ends in an empty method and drops the path and URI,
 * while any other mode forwards both to ManageVideoNew.onMediaScanned. FileOperationTask registers
 * mode 0.
 */
package com.fenletia.videolocker.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final int mode;

    public ScanCompletedListener(int mode) {
        this.mode = mode;
    }

    private void onScanResult(String path, Uri uri) {
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        switch (this.mode) {
            case 0:
                onScanResult(path, uri);
                return;
            default:
                ManageVideoNew.onMediaScanned(path, uri);
                return;
        }
    }
}
