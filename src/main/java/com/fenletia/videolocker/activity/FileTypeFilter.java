/*
 * Accepts only regular files when mode is 0, and only directories for any other mode, as a
 * java.io.FileFilter.
 */
package com.fenletia.videolocker.activity;

import java.io.File;
import java.io.FileFilter;

public final class FileTypeFilter implements FileFilter {
    public final int mode;

    public FileTypeFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean accept(File file) {
        switch (mode) {
            case 0:
                return file.isFile();
            default:
                return file.isDirectory();
        }
    }
}
