package com.fenletia.gdrive;

/**
 * Receives the percentage of a Drive upload, from any thread; 100 means finished.
 */
public interface GDriveUploadProgressListener {
    void uploadProgress(int progress);
}
