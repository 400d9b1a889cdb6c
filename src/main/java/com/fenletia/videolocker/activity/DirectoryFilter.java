/*
 * Decides whether a file name is listed during a directory listing by calling the owning
 * activity's acceptFile. Kind 0 expects a ChoosePathForBackup and any other kind a
 * FileBrowserActivity. That method's answer alone decides whether the entry appears.
 */
package com.fenletia.videolocker.activity;

import java.io.File;
import java.io.FilenameFilter;

public final class DirectoryFilter implements FilenameFilter {
        public final int kind;
        public final androidx.appcompat.app.AppCompatActivity owner;

        public DirectoryFilter(androidx.appcompat.app.AppCompatActivity owner, int kind) {
            this.kind = kind;
            this.owner = owner;
        }

        @Override
        public boolean accept(File dir, String filename) {
            switch (kind) {
                case 0:
                    return ChoosePathForBackup.acceptFile((ChoosePathForBackup) owner, dir, filename);
                default:
                    return FileBrowserActivity.acceptFile((FileBrowserActivity) owner, dir, filename);
            }
        }
    }
