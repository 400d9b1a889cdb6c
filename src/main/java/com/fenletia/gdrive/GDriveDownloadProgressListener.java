package com.fenletia.gdrive;

/**
 * Receives the percentage of a Drive download, from any thread; 100 means finished.
 */
public interface GDriveDownloadProgressListener {
    void downloadProgress(int progress);
}
